package ilog.license;

/**
 * A wildcard check that found keys usable by the registered application.
 */
class JlmDeploySuccess extends JlmResult {
	/**
	 * Both values are kept as given. Neither is checked for null.
	 */
	JlmDeploySuccess(String applicationName, Jlm2 keys) {
		this.applicationName = applicationName;
		this.keys = keys;
	}

	final String applicationName;
	final Jlm2 keys;
}
