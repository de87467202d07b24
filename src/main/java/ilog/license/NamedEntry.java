package ilog.license;

/**
 * Carries the structure name that checkLicense passes on in its errors.
 */
class NamedEntry extends Entry {
	NamedEntry(String name) {
		super();
		// Kept as given; null is not refused.
		this.name = name;
	}

	final String getName() {
		return name;
	}

	private final String name;
}
