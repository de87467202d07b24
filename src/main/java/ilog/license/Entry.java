package ilog.license;

/**
 * The base of the option entries that narrow a licence check.
 */
abstract class Entry {
	/**
	 * The class is package-private, so every option entry is one of the subclasses in this
	 * package.
	 */
	Entry() {
	}
}
