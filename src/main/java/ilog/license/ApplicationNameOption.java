/*
 * Marker option entry holding an application name; checkLicense and collectModuleNames read it as
 * the caller name that goes into error results.
 */
package ilog.license;

class ApplicationNameOption extends Entry {
	ApplicationNameOption(String applicationName) {
		super();
		this.applicationName = applicationName;
	}
	
	final void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	final String getApplicationName() {
		return applicationName;
	}
	
	private String applicationName = null;
	
}
