/*
 * Decides whether license keys held in a Jlm2 key base cover a requested module and version on a
 * given day, and keeps the registered application name and deployment list as static state.
 * checkLicense turns option entries into a search-flag bitmask and key sources, may first try the
 * shared key base when applications are registered, then loads local keys and passes them to
 * evaluateKeys. evaluateKeys tests every key, builds a JlmSuccess from the passing ones, or merges
 * per-key error bitmasks through mergeFacts into a JlmError. A wildcard module "*" needs
 * registerApplication to have set a name first, and ends in filterByApplication and a
 * JlmDeploySuccess. All state-touching entry points synchronize on the class.
 */
package ilog.license;

import ilog.views.util.annotation.NoWarning;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

@SuppressWarnings("nls")
final class LogMessages implements JlmParameters {
	private static HashSet<String> knownModuleNames;
	/**
	 * Set by checkLicense to the key base it last loaded, even one that failed to load, so getKeys
	 * reflects the most recent check.
	 */
	private static Jlm2 currentJlm = null;

	/**
	 * Shared parser for the yyyyMMdd integer dates in keys; only daysUntil uses it, and that runs
	 * inside the synchronized checkLicense.
	 */
	private static final DateFormat dateFormat = createDateFormat();

	/**
	 * 24 * 60 * 60 * 1000 milliseconds.
	 */
	private static final int millisPerDay = 86400000;

	// Rotates the letters A-Z by nine places, keeping the case bit of each character.
	static String shiftLetters(String s) {
		StringBuffer buffer = new StringBuffer(s);
		for (int idx = 0; idx < buffer.length(); ++idx) {
			char c = buffer.charAt(idx);
			// The case bit is 0x20, so clearing it maps lowercase ASCII letters to uppercase; for
			// non-letters the bit is ORed back, leaving them unchanged.
			int caseBit = c & 0x20;
			int upper = c & ~caseBit;
			if (upper >= 'A' && upper <= 'Z') {
				// Wraps around the alphabet: 'z' gives (25 + 9) % 26 = 8, which is 'I', and the
				// case bit turns it back into 'i'.
				upper = 'A' + (((upper - 'A') + 9) % 26);
			}
			buffer.setCharAt(idx, (char) (upper | caseBit));
		}
		return buffer.toString();
	}

	/**
	 * Computed once at class load through shiftLetters.
	 */
	private static final String defaultConfigName = shiftLetters("bvpj.acd");

	static private String configName = defaultConfigName;

	static final synchronized String getConfigName() {
		return configName;
	}

	static final synchronized void setConfigName(String newConfigName) {
		configName = newConfigName;
	}
    
	/**
	 * Becomes true at the start of registerApplication and false only when it succeeds, so it
	 * stays true after a rejected registration until reset.
	 */
	private static boolean registrationFailed = false;
	/**
	 * The single registered name; a later registration must match it, and
	 * checkLicenseForApplication swaps it temporarily.
	 */
	private static String applicationName = null;

	static final synchronized String getApplicationName() {
		return applicationName;
	}

	static final private class RegisteredApplication {
		private final String name;

		RegisteredApplication(String name) {
			this.name = name;
		}

		final String getName() {
			return name;
		}
	};

	/**
	 * Grows by one on every successful registration, including repeats of the same name; reset
	 * does not clear it, and checkLicense only tests whether it is empty.
	 */
	static private LinkedList<RegisteredApplication> deployedApps = new LinkedList<RegisteredApplication>();

	@SuppressWarnings("unused")
	private LogMessages() {
	}

	static final synchronized JlmKey[] getKeys() {
		return currentJlm.getKeyArray();
	}

	@NoWarning("java.text.SimpleDateFormat.<init>(java.lang.String, java.util.Locale)")
	private static DateFormat createDateFormat() {
		return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
	}
    
	@NoWarning("java.text.DateFormat.parse(java.lang.String)")
	private static final int daysUntil(int date) {
		// A date counts as valid until the end of its day.
		if (date == 0)
			return Integer.MAX_VALUE;
		try {
			Date maintDate = dateFormat.parse(Integer.toString(date));
			Calendar calendar = new GregorianCalendar(Locale.US);
			calendar.setTime(maintDate);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			maintDate = calendar.getTime();
			Date today = new Date();
			// Math.floor rather than truncation: at 10:00 the same day gives 13h59m59s, so 0 days,
			// while the previous day gives -10 hours, so floor(-0.42) = -1.
			return (int) Math.floor((maintDate.getTime() - today.getTime()) / (double) millisPerDay);
		} catch (ParseException e) {// Badly formed date in JLM key
			return Integer.MAX_VALUE;
		} catch (NumberFormatException e) {// Badly formed date in JLM key
			return Integer.MAX_VALUE;
		}
	}

	// Evaluates the given keys and decides whether at least one "good" key can be found. If so, returns a JlmSuccess object.
	// If no valid key can be found, fills a JlmError object and returns it.
	private static final JlmResult evaluateKeys(Jlm2 jlm, String wantedModuleName, double wantedMinModuleVersion,
			int today, boolean doCheckTechnicalLicense, String appName, String from, String structureName, int searchFlag,
			boolean doCheckAll, boolean doCheckApplicationName) {
		// The function will collect the errors. If at least one key is valid, they will be forgotten.
		// If no single key is valid, the collected facts are merged into the resulting JLM error.
		final long facts_noError = 0;

		int maintSoonestToExpire = -1; // 0 means no end of maintenance; otherwise the latest end date
		long durationSoonestToExpire = -1; // Rule: max of all
		// Names of the application restrictions on passing keys; set to null for good once a
		// passing key has no restriction, after which the null test at the add step skips it.
		LinkedList<String> recursiveForAppsNames = new LinkedList<String>();
		// Distinct per-key error bitmasks; a set, so keys failing identically count once.
		HashSet<Long> facts = new HashSet<Long>(); // Long

		long errorFacts = facts_noError;
		boolean logoAllowed = true;
        
		boolean gotOKKey = false;
		// Collects only the passing keys; they travel in the JlmSuccess.
		Jlm2 remainingKeys = jlm.getEmptyCopy();

		JlmKey[] keys = jlm.getKeyArray();
		// Only needed for expiry checks inside the loop, which never runs when there are no keys.
		Date today2 = keys.length > 0 ? (new Date()) : null;

		for (int i = 0; i < keys.length; i++) {
			long errorFact_forThisTest = 0;
			JlmKey k = keys[i];

			// An inapplicable key records only 0x800; the else block skips every other test for
			// it.
			if (!k.isApplicable()) {
				errorFact_forThisTest |= 0x800L;
			} else {

			if (!k.isCurrentFormat())
				errorFact_forThisTest |= 0x8000L | ((long)k.getLicenseType() << 40);
			// The key type must share a bit with searchFlag: with the default 31 every type from 1
			// to 31 passes, but after ReadOnlyEntry (31 & ~3 = 28) types 1 and 2 fail here.
			if ((k.getLicenseType() & searchFlag) == 0) {
				errorFact_forThisTest |= 0x2000000L | ((long)k.getLicenseType() << 32);
			} else if (doCheckTechnicalLicense) {
				// A technical check rejects type 1 keys, while a non-technical check accepts only
				// type 1.
				if (k.getLicenseType() == 1) {
					errorFact_forThisTest |= 0x8000000L | ((long)k.getLicenseType() << 48);
				}
			} else {
				if (k.getLicenseType() != 1) {
					errorFact_forThisTest |= 0x4000000L | ((long)k.getLicenseType() << 48);
				}

			}
			if (!doCheckAll) { // checks that are done when not doing a wildcard check
				if (!wantedModuleName.equals(k.getModuleName())) {
					errorFact_forThisTest |= 0x800000L; // not even the right module
				} else if (normalizeModuleVersion(k.getModuleVersion()) < wantedMinModuleVersion) {
					errorFact_forThisTest |= 0x80000L; // module version is less than requested version
				}
			}

			String restrictedApp = k.getApplicationName();
			// checkLicense passes doNotDeploy here; keys without an application restriction pass
			// in every case.
			if (doCheckApplicationName) {
				if (appName != null) {
					if ((restrictedApp != null) && !restrictedApp.equals(appName)) {
						errorFact_forThisTest |= 0x100000L; // mismatch app name key vs searched
					}
				} else {
					if (restrictedApp != null)
						errorFact_forThisTest |= 0x1000000L; // key restricted to an application, but no app name known
				}
			}

			if (!k.isRegistered()) {
				errorFact_forThisTest |= 0x40000L;
			}

			{
				int maint = k.getMaintenanceEnd();
				// Dates are yyyyMMdd integers, so numeric comparison follows calendar order; 0
				// means no end, and the end date is packed into bits from 38 upward.
				if ((maint != 0) && (maint < today)) {
					errorFact_forThisTest |= k.isStrictMaintenance() ? 0x10000000L : 0x200000L; // maintenance has ended
					errorFact_forThisTest |= ((long)maint << 38);
				}
			}
			{
				Date et = k.getExpirationDate();
				// An expiration at or before the current instant reuses the 0x8000 flag used for
				// keys not in the current format.
				if ((et != null) && !et.after(today2)) {
					errorFact_forThisTest |= 0x8000L | ((long)k.getLicenseType() << 40);
				}
			}


			// Any set bit fails the key; failing keys never stop the loop, so every fact is
			// collected.
			if (errorFact_forThisTest != facts_noError) {
				facts.add(new Long(errorFact_forThisTest));
				errorFacts |= errorFact_forThisTest;
			} else {
				// Types 1 and 2 never add their restricted application to the list.
				if ((k.getLicenseType() != 1) && (k.getLicenseType() != 2) && (restrictedApp != null) && (recursiveForAppsNames != null)) {
					if (recursiveForAppsNames.contains(restrictedApp) == false) {
						recursiveForAppsNames.add(restrictedApp);
					}
				}

				gotOKKey = true;
				if (restrictedApp == null) {
					// no app restriction, no list of recursively usable app names needed
					recursiveForAppsNames = null;
				}
				remainingKeys.add(k);

				// Keeps the latest maintenance end among passing keys, with 0 winning outright:
				// ends A < B give B, and any 0 gives 0.
				if (maintSoonestToExpire == 0) {
					// no end of maintenance, cannot get any later
				} else if (k.getMaintenanceEnd() == 0) {
					maintSoonestToExpire = 0;
				} else if (k.getMaintenanceEnd() > maintSoonestToExpire) {
					maintSoonestToExpire = k.getMaintenanceEnd();
				}
				if (k.getBannerFlag() == false) {
					logoAllowed = false; // not all keys allow it to be logo-free
				}
				// Despite its name, this keeps the largest number of days left; a passing key with
				// no expiration pins it at Integer.MAX_VALUE, which no later key exceeds.
				if (k.getExpirationDate() == null) {
					durationSoonestToExpire = Integer.MAX_VALUE;
				} else {
					// Passing keys have not expired, so the floored day count is 0 or more.
					long l = (long) Math.floor((k.getExpirationDate().getTime() - today2.getTime()) / (double) millisPerDay);
					if (durationSoonestToExpire < l) {
						durationSoonestToExpire = l;
					}
				}

				// no return for success: we need to look at all keys to know which fails have occurred
			}
		}
		} // for a JLM keys

		if (gotOKKey) {
			// Safe to cast because the value is at most Integer.MAX_VALUE; maintSoonestToExpire is
			// 0 or a real date here, as at least one key passed.
			return new JlmSuccess((int) durationSoonestToExpire, daysUntil(maintSoonestToExpire), recursiveForAppsNames, logoAllowed, remainingKeys);
		} else {
			// all failed:
			long realError;
			// Every failing key adds a nonzero fact, so this case arises only when the key base
			// holds no keys.
			if (errorFacts == facts_noError) {
				realError = 65536L;
			} else {
				realError = mergeFacts(facts);
			}
			return new JlmError(realError, searchFlag, today, jlm, null, appName, from, structureName);
		}

	}

	private static double normalizeModuleVersion(double moduleVersion) {
		// Example: 8.3 becomes 8.699 and 9.2 becomes 9.999, so a key satisfies any request up to
		// the top of its band.
		if (moduleVersion >= 8 && moduleVersion <= 8.699)
			return 8.699;
		else
			return Math.floor(moduleVersion) + 0.999;
	}

	static private Jlm2 filterByApplication(Jlm2 jlm, String appName) {
		// Keeps keys with no application restriction or one equal to appName; a null appName keeps
		// only unrestricted keys.
		Jlm2 remainingKeys = jlm.getEmptyCopy();
		for (JlmKey key : jlm.getKeys()) {
			String restrictedApp = key.getApplicationName();
			if ((restrictedApp == null) || restrictedApp.equals(appName)) {
				remainingKeys.add(key);
			}
		}
		return remainingKeys;
	}

	// Drops every collected error fact whose bits contain all bits of another, different fact,
	// then ORs together the remaining facts.
	private static long mergeFacts(Collection<Long> facts) {
		// Removals go to this copy while both loops walk the untouched input, so iteration never
		// sees concurrent changes.
		HashSet<Long> errors = new HashSet<Long>(facts);

		for (Iterator<Long> e1 = facts.iterator(); e1.hasNext(); ) {
			Long arg = e1.next();
			if (!errors.contains(arg)) {
				continue;
			}
			// if errors doesn't contain arg, it has been removed already, so do nothing
			for (Iterator<Long> e2 = facts.iterator(); e2.hasNext(); ) {
				Long arg2 = e2.next();
				if (!errors.contains(arg2)) {
					continue;
				}
				if (arg.longValue() == arg2.longValue()) {
					continue;
				}
				// remove arg2 if it contains all bits of arg
				{
					long intersection = arg & arg2;
					if (intersection == 0)
						continue;
					// Example: facts 0x40000 and 0x240000 intersect in 0x40000, which equals the
					// first, so the superset 0x240000 is dropped and only the narrower explanation
					// stays.
					if (arg == intersection) {
						// remove all occurrences
						while (errors.remove(arg2));
						continue;
					}
				}
			}
		}
		// OR together all errors remaining in the set
		long res = 0;
		for (Iterator<Long> e3 = errors.iterator(); e3.hasNext(); ) {
			long err = e3.next().longValue();
			res |= err;
		}

		return res;
	}

	static final synchronized JlmResult checkLicense(String moduleName, double minVersion, int today,
			boolean doCheckTechnicalLicense, List<Entry> optionEntries) {
		byte[] iniContent = null;
		// 31 sets the five lowest type bits; each marker entry narrows it, and since only ANDs
		// apply, the order of entries does not matter, except that KeepFlag8Option keeps bit 8
		// only if nothing cleared it.
		int searchFlagResolved = 31;
		// -1 masks nothing; ClearFlag3Option changes it to ~8, and it applies only to the local
		// evaluation, not to the shared-base attempt.
		int filterSearchFlag = -1;
		String from = null;
		String structureName = null;
		// True keeps application-name checks on in evaluateKeys; NoDeploymentOption or the lack of
		// a registered name turns them off.
		boolean doNotDeploy = true;

		if (optionEntries != null)
			for (Iterator<Entry> it = optionEntries.iterator(); it.hasNext(); ) {
				Entry entry = it.next();
				if (entry instanceof KeepFlag8Option) {
					searchFlagResolved &= 8;
				} else if (entry instanceof HiddenEntry) {
					searchFlagResolved &= ~8;
				} else if (entry instanceof ReadOnlyEntry) {
					searchFlagResolved &= ~3;
				} else if (entry instanceof PlainEntry) {
                    searchFlagResolved &= ~1;
				} else if (entry instanceof ClearFlag3Option) {
					filterSearchFlag = ~8;
				} else if (entry instanceof NoDeploymentOption) {
					doNotDeploy = false;
				} else if (entry instanceof ApplicationNameOption) {
					// For from, structureName and iniContent, the last matching entry in the list
					// wins.
					from = ((ApplicationNameOption) entry).getApplicationName();
				} else if (entry instanceof NamedEntry) {
					structureName = ((NamedEntry) entry).getName();
				} else if (entry instanceof ByteEntry) {
					iniContent = ((ByteEntry) entry).getBytes();
				}
			}
		boolean doCheckAll = false;
		if (moduleName.equals("*")) {
			// A wildcard check needs a registered application, otherwise it fails at once with no
			// key base attached.
			if (LogMessages.applicationName == null) {
				return new JlmError(65536L, searchFlagResolved, today, null, null, LogMessages.applicationName, from, structureName);
			} else {
				doCheckAll = true;
			}
		}

		JlmResult resultRecursive = null;
		int fileExistence = 1;

		if (iniContent == null && deployedApps.size() == 0) {
			Jlm2.logger.log(Level.FINER, shiftLetters("ef uvgcfpvu ari wzcvj riv ivxzjkvivu jf wri"));
		}
		// With no embedded bytes and at least one registered application, the shared key base is
		// tried first and a success ends the check; otherwise evaluation continues with the local
		// base.
		if (!doCheckAll && (iniContent == null)) {
			if (deployedApps.size() == 0) {
				fileExistence = 1;
			} else {
				resultRecursive = evaluateKeys(Jlm2.getInstance(true), moduleName,
						minVersion, today, doCheckTechnicalLicense, LogMessages.applicationName, from, structureName, searchFlagResolved,
						doCheckAll, doNotDeploy);
				if (resultRecursive instanceof JlmSuccess) {
					return resultRecursive;
				}
			}
		} else {
			// fileExistence becomes 0 for wildcard checks and for embedded key content.
			fileExistence = 0;
		}

		Jlm2 localKeyBase;
		// Embedded bytes are parsed under a fixed file: URL; otherwise the shared instance from
		// Jlm2.getInstance(true) is used.
		if (iniContent != null) {
			URL embeddedJLMUrl = null;
			try {
				embeddedJLMUrl = new URL("file:embedded.jlm");
			} catch (MalformedURLException e) {}
			localKeyBase = Jlm2.load(embeddedJLMUrl, iniContent, false);
		} else {
			localKeyBase = Jlm2.getInstance(true);
		}
		currentJlm = localKeyBase;

		if (localKeyBase.getErrorCode() != 0) {
			if (localKeyBase.getErrorCode() == 8192 && resultRecursive != null && fileExistence == 0) {
				return resultRecursive;
			} else {
				return new JlmError(localKeyBase.getErrorCode(), searchFlagResolved, today, null, localKeyBase.getErrorDetails(), LogMessages.applicationName, from, structureName);
			}
		}

		if (LogMessages.applicationName == null) {
			doNotDeploy = false;
		}
		// Only here is filterSearchFlag applied, so ClearFlag3Option affects local keys alone.
		JlmResult resultRegular = evaluateKeys(localKeyBase, moduleName, minVersion, today, doCheckTechnicalLicense, LogMessages.applicationName, from,
				structureName, searchFlagResolved & filterSearchFlag, doCheckAll, doNotDeploy);

		if (!doCheckAll || !(resultRegular instanceof JlmSuccess)) {
			// single search, or wildcard returns an error
			return resultRegular;
		} else {
			// Wildcard success: the passing keys are narrowed to those usable by the registered
			// application and returned as a deployment result.
			Jlm2 keyBase = ((JlmSuccess) resultRegular).getRemainingKeys();
			Jlm2 deployKeys = filterByApplication(keyBase, LogMessages.applicationName);
			if (deployKeys == null) {
				return new JlmError(65536L, searchFlagResolved, today, keyBase, null, LogMessages.applicationName, from, structureName);
			} else {
				return new JlmDeploySuccess(LogMessages.applicationName, deployKeys);
			}
		}
	}

	/**
	 * Adds the module name of every key in the embedded or shared base to the caller's set;
	 * returns null when the base fails to load or is empty, otherwise an error with code 8388608
	 * (0x800000, the wrong-module bit) carrying the base.
	 */
	static final synchronized JlmError collectModuleNames(Set<String> modNames, List<Entry> optionEntries) {
		String from = null;
		byte[] iniContent = null;

		if (optionEntries != null) {
			for (Iterator<Entry> it = optionEntries.iterator(); it.hasNext(); ) {
				Entry entry = it.next();
				if (entry instanceof ApplicationNameOption) {
					from = ((ApplicationNameOption) entry).getApplicationName();
				} else if (entry instanceof ByteEntry) {
					iniContent = ((ByteEntry) entry).getBytes();
				}
			}
		}

		if (iniContent == null && deployedApps.size() == 0) {
			Jlm2.logger.log(Level.FINER, shiftLetters("ef uvgcfpvu ari wzcvj riv ivxzjkvivu jf wri"));
		}
		Jlm2 localKeyBase;
		if (iniContent != null) {
			URL embeddedJLMUrl = null;
			try {
				embeddedJLMUrl = new URL("file:embedded.jlm");
			} catch (MalformedURLException e) {}
			localKeyBase = Jlm2.load(embeddedJLMUrl, iniContent, false);
		} else {
			localKeyBase = Jlm2.getInstance(true);
		}

		if (localKeyBase.getErrorCode() != 0) {
			return null;
		}
		JlmKey[] keys = localKeyBase.getKeyArray();
		if (keys.length == 0) {
			return null;
		}
		for (int i = 0; i < keys.length; i++) {
			modNames.add(keys[i].getModuleName());
		}
		return new JlmError(8388608L, 0, 0, localKeyBase, null, LogMessages.applicationName, from, null);
	}

	static final synchronized void reset() {
		// Leaves deployedApps as it is, so later checks still see earlier registrations.
		applicationName = null;
		registrationFailed = false;
	}

	static final synchronized void registerApplication(Throwable fromToCheck, int filterCommonStackFrames, String from, String newApplicationName)
			throws JlmRegisterApplicationException {
		filterCommonStackFrames++;
		Jlm2.logger.log(Level.FINER, shiftLetters(">> ivxzjkviRggcztrkzfe wfi rggcztrkzfe {0}"), newApplicationName);
		registrationFailed = true;
		// Normalized with StringUtil.collapseWhitespace before the comparison.
		newApplicationName = StringUtil.collapseWhitespace(newApplicationName);
		// The first registration sets the name; the same name again succeeds and adds another
		// deployedApps entry, while a different name throws and leaves registrationFailed true.
		if (applicationName == null) {
			applicationName = newApplicationName;
		} else if (!applicationName.equals(newApplicationName)) {
			Jlm2.logger.log(Level.FINER, shiftLetters("<< ivxzjkviRggcztrkzfe: wrzcvu: refkyvi rggcztrkzfe erdv nrj ivxzjkvivu svwfiv"));
			throw new JlmRegisterApplicationException(Messages.format("{0}: Another application name \"{1}\" was already registered before.", new String[] {from,
				applicationName}));
		}
		deployedApps.add(new RegisteredApplication(newApplicationName));
		registrationFailed = false;
		Jlm2.logger.log(Level.FINER, shiftLetters("<< ivxzjkviRggcztrkzfe: jlttvjj"));
	}

	static final synchronized boolean isRegistrationFailed() {
		return registrationFailed;
	}

	/**
	 * Never changes the caller's list: it returns a new LinkedList with the entry added at the
	 * end, or a one-element list when given null.
	 */
	private static final List<Entry> appendOption(List<Entry> optionEntries, Entry optionEntry) {
		List<Entry> copy;
		if (optionEntries == null) {
			copy = new LinkedList<Entry>();
		} else {
			copy = new LinkedList<Entry>(optionEntries);

		}
		copy.add(optionEntry);
		return copy;
	}

	static final JlmResult checkLicenseWithOption(String modName, double w, int mirg, boolean ese, Entry optionEntry) {
		return checkLicense(modName, w, mirg, ese, appendOption(null, optionEntry));
	}

	/**
	 * Adds a ReadOnlyEntry, which removes types 1 and 2 from the search flag.
	 */
	static final JlmResult checkLicenseWithReadOnlyEntry(String modName, double w, int mirg, boolean ese, List<Entry> optionEntries) {
		optionEntries = appendOption(optionEntries, new ReadOnlyEntry());
		return checkLicense(modName, w, mirg, ese, optionEntries);
	}

	/**
	 * Adds a HiddenEntry, which clears bit 8 of the search flag.
	 */
	static final JlmResult checkLicenseWithHiddenEntry(String modName, double w, int mirg, boolean ese, List<Entry> optionEntries) {
		optionEntries = appendOption(optionEntries, new HiddenEntry());
		return checkLicense(modName, w, mirg, ese, optionEntries);
	}

	/**
	 * Adds a KeepFlag8Option, which narrows the search flag to bit 8.
	 */
	static final JlmResult checkLicenseWithKeepFlag8Option(String modName, double w, int mirg, boolean ese, List<Entry> optionEntries) {
		optionEntries = appendOption(optionEntries, new KeepFlag8Option());
		return checkLicense(modName, w, mirg, ese, optionEntries);
	}

	/**
	 * Runs a wildcard check as if applicationName were registered and restores the previous name
	 * in finally, even when the check throws. Passing today 0 means no maintenance end fails,
	 * since the test is maint < 0, and the technical flag rejects type 1 keys.
	 */
	static final JlmResult checkLicenseForApplication(String applicationName) {
		String saveApplicationName = LogMessages.applicationName;
		try {
			LogMessages.applicationName = applicationName;
			return checkLicense("*", 0, 0, true, (List<Entry>)null);
		} finally {
			LogMessages.applicationName = saveApplicationName;
		}
	}

}
