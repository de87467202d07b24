package ilog.license;

/**
 * Keeps licence type 8 out of the check.
 */
class HiddenEntry extends Entry {
	/**
	 * With every type searched (flag 31), the tests get 23, which is 31 minus 8.
	 */
	HiddenEntry() {
		super();
	}
}
