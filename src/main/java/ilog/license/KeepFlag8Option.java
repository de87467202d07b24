/*
 * Marker option entry; when present, checkLicense keeps only bit 8 of the search flag.
 */
package ilog.license;

@SuppressWarnings("nls")
class KeepFlag8Option extends Entry {
   
   KeepFlag8Option() {
      super();
   }

}
