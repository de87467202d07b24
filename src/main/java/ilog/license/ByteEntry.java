package ilog.license;

/**
 * Carries key file text that is checked in place of the key file.
 */
class ByteEntry extends Entry {
	/**
	 * The array is kept as given, not copied, so later changes show here.
	 */
	ByteEntry(byte[] bytes) {
		super();
		this.bytes = bytes;
	}

	final byte[] getBytes() {
		return bytes;
	}

	private final byte[] bytes;
}
