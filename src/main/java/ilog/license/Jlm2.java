package ilog.license;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A key base: the keys read from key file text (INI, UTF-8), one key a section.
 */
@SuppressWarnings("nls")
final class Jlm2 {
	static final Logger logger = Logger.getLogger("ilog.license");

	private static Jlm2 instance = null;

	private Jlm2() {
	}

	/**
	 * Reads the keys of content, which came from source. With isDefault, the result becomes the key
	 * base that getInstance answers.
	 */
	static synchronized Jlm2 load(URL source, byte[] content, boolean isDefault) {
		Jlm2 jlm = new Jlm2();
		Map<String, String> section = null;
		// Splits on \n, \r\n or a lone \r, so key files read the same whatever their line ends.
		for (String line : new String(content, StandardCharsets.UTF_8).split("\r?\n|\r")) {
			line = line.trim();
			// equals > 0 drops lines that start with '=', which have no name.
			int equals = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]")) {
				// A header closes the section before it. Lines before the first header belong to
				// no key and are dropped.
				if (section != null)
					jlm.add(new JlmKey(section));
				section = new HashMap<String, String>();
			} else if (section != null && equals > 0 && !line.startsWith("#") && !line.startsWith(";")) {
				// Only the first '=' splits, so a value may hold '='. A name given twice keeps its
				// last value.
				section.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
			}
		}
		// The last section has no header after it, so it is added here. Text with no header gives
		// no keys.
		if (section != null)
			jlm.add(new JlmKey(section));
		// A load that is not the default leaves the base that getInstance answers as it was.
		if (isDefault)
			instance = jlm;
		return jlm;
	}

	/**
	 * Returns the key base of the file that LogMessages.getConfigName() names, read again when
	 * reload is true. A file that can't be read gives a key base with no keys and error 8192.
	 */
	static synchronized Jlm2 getInstance(boolean reload) {
		if (reload || instance == null) {
			File file = new File(LogMessages.getConfigName());
			try {
				load(file.toURI().toURL(), Files.readAllBytes(file.toPath()), true);
			} catch (IOException e) {
				// The old base is replaced, so a reload that fails drops the keys read before.
				instance = new Jlm2();
				instance.errorCode = 8192;
				instance.errorDetails = file.getPath();
			}
		}
		return instance;
	}

	/**
	 * The result has no keys and error code 0, whatever this base holds.
	 */
	final Jlm2 getEmptyCopy() {
		return new Jlm2();
	}

	final void add(JlmKey key) {
		keys.add(key);
	}

	/**
	 * This is the list itself, so keys added later show through it.
	 */
	final Iterable<JlmKey> getKeys() {
		return keys;
	}

	/**
	 * A new array on each call, so changing it leaves the keys as they are.
	 */
	final JlmKey[] getKeyArray() {
		return keys.toArray(new JlmKey[keys.size()]);
	}

	/**
	 * 0 when the keys were read, 8192 when the file could not be.
	 */
	final int getErrorCode() {
		return errorCode;
	}

	final String getErrorDetails() {
		return errorDetails;
	}

	private final List<JlmKey> keys = new ArrayList<JlmKey>();
	private int errorCode = 0;
	private String errorDetails = null;
}
