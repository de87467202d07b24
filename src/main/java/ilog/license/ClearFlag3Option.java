/*
 * Marker option entry; when present, checkLicense clears bit 8 of the search flag used for local
 * keys.
 */
package ilog.license;

@SuppressWarnings("nls")
class ClearFlag3Option extends Entry {
   
   ClearFlag3Option() {
      super();
   }

}
