package ilog.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * One key: one section of a key file.
 */
@SuppressWarnings("nls")
final class JlmKey {
	/**
	 * Reads the entries of one section. A number or date that can't be read makes the key not
	 * applicable.
	 */
	JlmKey(Map<String, String> entries) {
		moduleName = entries.get("module");
		applicationName = entries.get("application");
		// parseBoolean gives false for a missing entry and for any text but "true", in any case.
		registered = Boolean.parseBoolean(entries.get("registered"));
		strictMaintenance = Boolean.parseBoolean(entries.get("strict"));
		bannerFlag = Boolean.parseBoolean(entries.get("banner"));
		double version = 0;
		int type = 0, format = 0, maintenance = 0;
		Date expiration = null;
		boolean readable = true;
		try {
			// Without version or type the parse fails, so the key is not applicable. Format and
			// maintenance fall back to 0.
			version = Double.parseDouble(value(entries, "version", ""));
			type = Integer.parseInt(value(entries, "type", ""));
			format = Integer.parseInt(value(entries, "format", "0"));
			maintenance = Integer.parseInt(value(entries, "maintenance", "0"));
			// SimpleDateFormat is lenient by default and reads only a leading date. So 20261332
			// rolls into the next month and trailing text is ignored. Only text such as "soon"
			// fails. The date is midnight in the default time zone.
			if (entries.containsKey("expiration"))
				expiration = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(entries.get("expiration"));
		} catch (NumberFormatException e) {
			readable = false;
		} catch (ParseException e) {
			readable = false;
		}
		moduleVersion = version;
		licenseType = type;
		// Any other format, including a missing one (0), counts as old.
		currentFormat = format == 2;
		maintenanceEnd = maintenance;
		expirationDate = expiration;
		// A key with no module, or an empty one, is never applicable.
		applicable = readable && moduleName != null && moduleName.length() > 0;
	}

	private static String value(Map<String, String> entries, String name, String absent) {
		return entries.containsKey(name) ? entries.get(name) : absent;
	}

	final boolean isApplicable() {
		return applicable;
	}

	final String getModuleName() {
		return moduleName;
	}

	final double getModuleVersion() {
		return moduleVersion;
	}

	/**
	 * One bit: 1, 2, 4, 8 or 16.
	 */
	final int getLicenseType() {
		return licenseType;
	}

	/**
	 * True for format 2, the format Jlm2 reads.
	 */
	final boolean isCurrentFormat() {
		return currentFormat;
	}

	final boolean isRegistered() {
		return registered;
	}

	/**
	 * The application the key is restricted to, or null.
	 */
	final String getApplicationName() {
		return applicationName;
	}

	/**
	 * The end of maintenance as yyyyMMdd, or 0.
	 */
	final int getMaintenanceEnd() {
		return maintenanceEnd;
	}

	final boolean isStrictMaintenance() {
		return strictMaintenance;
	}

	/**
	 * The start of the day the key expires, or null.
	 */
	final Date getExpirationDate() {
		return expirationDate;
	}

	final boolean getBannerFlag() {
		return bannerFlag;
	}

	private final boolean applicable;
	private final String moduleName;
	private final double moduleVersion;
	private final int licenseType;
	private final boolean currentFormat;
	private final boolean registered;
	private final String applicationName;
	private final int maintenanceEnd;
	private final boolean strictMaintenance;
	private final Date expirationDate;
	private final boolean bannerFlag;
}
