package ilog.license;

final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Trims s and turns each run of white space in it into one space.
	 */
	static String collapseWhitespace(String s) {
		// \s matches only ASCII white space, so a no-break space stays. "  My \t App " gives "My
		// App".
		return s.trim().replaceAll("\\s+", " ");
	}
}
