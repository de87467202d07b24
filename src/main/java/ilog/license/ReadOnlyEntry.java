package ilog.license;

/**
 * Keeps licence types 1 and 2 out of the check.
 */
class ReadOnlyEntry extends Entry {
	ReadOnlyEntry() {
		super();
	}
}
