package ilog.license;

/**
 * Keeps licence type 1 out of the check.
 */
class PlainEntry extends Entry {
	PlainEntry() {
		super();
	}
}
