/*
 * Marker option entry; when present, checkLicense turns off the application-name checks on keys.
 */
package ilog.license;

@SuppressWarnings("nls")
class NoDeploymentOption extends Entry {
   
   NoDeploymentOption() {
      super();
   }

}
