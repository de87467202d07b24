/*
 * Tests LogMessages checks with key text that comes from temporary files or from ByteEntry
 * options, and asserts the JlmError fields of each refusal. Before each test, setUp resets the
 * registration state and names a key file that is never created. Each test therefore starts with
 * no key base until useKeyFile writes one. The check helper appends a ByteEntry, so its key text
 * is checked in place of the file.
 */
package ilog.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every key written here is refused: each is unregistered or of an old format.
 */
@SuppressWarnings("nls")
public class LogMessagesTest {
	/**
	 * Every check gets this fixed yyyyMMdd day, so results don't follow the clock. Each
	 * maintenance or expiration value below is set relative to it.
	 */
	private static final int TODAY = 20261212;
	/**
	 * An unregistered format-2 key of type 1 for Charts 8.0. When checked for Charts 8.0, it gives
	 * the base code 0x40000 alone.
	 */
	private static final String CHARTS = key("Charts", "8.0", 1, "");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		LogMessages.reset();
		// Because this file is never created, file-based checks report 8192 with this path until
		// useKeyFile names a real file.
		LogMessages.setConfigName(new File(folder.getRoot(), "missing.ini").getPath());
	}

	/**
	 * Builds one section in the form Jlm2.load reads. The text of more is appended as it is, so it
	 * must end in a newline; otherwise the next key's header would join its last line.
	 */
	private static String key(String module, String version, int type, String more) {
		return "[" + module + "]\nmodule = " + module + "\nversion = " + version + "\ntype = " + type + "\nformat = 2\nregistered = false\n" + more;
	}

	/**
	 * Each call creates a new file, so earlier files remain in the folder but are no longer named.
	 */
	private void useKeyFile(String text) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		LogMessages.setConfigName(file.getPath());
	}

	/**
	 * The cast assumes a refusal; any other result throws ClassCastException. The ByteEntry goes
	 * after the given options.
	 */
	private static JlmError check(String keys, String module, double version, boolean technical, Entry... options) {
		List<Entry> entries = new ArrayList<Entry>(Arrays.asList(options));
		entries.add(new ByteEntry(keys.getBytes(StandardCharsets.UTF_8)));
		return (JlmError) LogMessages.checkLicense(module, version, TODAY, technical, entries);
	}

	@Test
	public void checkLicenseRefusesTheKeysOfTheKeyFile() throws IOException {
		// The loader skips the comment line, which leaves one key. A searchFlag of 31 is
		// 1+2+4+8+16, meaning every licence type is searched when there are no options.
		useKeyFile("# one key\n" + CHARTS);
		JlmError error = (JlmError) LogMessages.checkLicense("Charts", 8.0, TODAY, false, null);
		assertEquals(0x40000L, error.errorCode);
		assertEquals(31, error.searchFlag);
		assertEquals(TODAY, error.today);
		assertEquals(1, error.keys.getKeyArray().length);
		assertEquals(1, LogMessages.getKeys().length);
	}

	@Test
	public void checkLicenseReportsMissingAndEmptyKeyFiles() throws IOException {
		String missing = LogMessages.getConfigName();
		JlmError error = (JlmError) LogMessages.checkLicense("Charts", 8.0, TODAY, false, null);
		assertEquals(8192L, error.errorCode);
		assertEquals(missing, error.details);
		useKeyFile("# no keys\n; none\n");
		// A file holding only comment lines gives no keys and code 65536, not the 8192 of a
		// missing file.
		assertEquals(65536L, ((JlmError) LogMessages.checkLicense("Charts", 8.0, TODAY, false, null)).errorCode);
	}

	@Test
	public void checkLicenseReadsTheKeysOfAByteEntryInPlaceOfTheFile() {
		JlmError error = check(CHARTS, "Charts", 8.0, false);
		assertEquals(0x40000L, error.errorCode);
		assertEquals("Charts", error.keys.getKeyArray()[0].getModuleName());
	}

	@Test
	public void mergeFactsDropsEachFactThatHoldsAnotherAndJoinsTheRest() {
		String oldFormat = "[old]\nmodule = Charts\nversion = 8.0\ntype = 1\nformat = 1\nregistered = true\n";
		// Adding a registered key of format 1 adds 0x8000 and 1L<<40 to the base code. Adding a
		// Gantt key changes nothing, because only Charts keys are checked.
		assertEquals(0x40000L | 0x8000L | (1L << 40), check(CHARTS + oldFormat, "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L, check(CHARTS + key("Gantt", "8.0", 1, ""), "Charts", 8.0, false).errorCode);
	}

	@Test
	public void versionsAreWidenedToTheTopOfTheirMajorVersion() {
		// For a 7.2 key, a 7.9 request adds no bit, but an 8.0 request adds 0x80000.
		assertEquals(0x40000L, check(key("Charts", "7.2", 1, ""), "Charts", 7.9, false).errorCode);
		assertEquals(0x40000L | 0x80000L, check(key("Charts", "7.2", 1, ""), "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L | 0x80000L, check(key("Charts", "8.5", 1, ""), "Charts", 8.7, false).errorCode);
		assertEquals(0x40000L, check(key("Charts", "8.7", 1, ""), "Charts", 8.9, false).errorCode);
	}

	@Test
	public void technicalChecksRefuseType1AndOtherChecksAcceptOnlyType1() {
		// A technical check adds bits for a type-1 key, and a plain check adds them for a type-2
		// key. A technical check of a type-2 key gives the base code alone.
		assertEquals(0x40000L | 0x8000000L | (1L << 48), check(CHARTS, "Charts", 8.0, true).errorCode);
		assertEquals(0x40000L | 0x4000000L | (2L << 48), check(key("Charts", "8.0", 2, ""), "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L, check(key("Charts", "8.0", 2, ""), "Charts", 8.0, true).errorCode);
	}

	@Test
	public void endedMaintenanceAndExpirationAreRefused() {
		// Shifting the maintenance end left 38 bits places it in the code's high bits. With strict
		// = true, bit 0x10000000 replaces 0x200000. A maintenance end equal to TODAY adds nothing.
		long ended = 20200101L << 38;
		assertEquals(0x40000L | 0x200000L | ended, check(key("Charts", "8.0", 1, "maintenance = 20200101\n"), "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L | 0x10000000L | ended,
				check(key("Charts", "8.0", 1, "maintenance = 20200101\nstrict = true\n"), "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L, check(key("Charts", "8.0", 1, "maintenance = " + TODAY + "\n"), "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L | 0x8000L | (1L << 40), check(key("Charts", "8.0", 1, "expiration = 20000101\n"), "Charts", 8.0, false).errorCode);
	}

	@Test
	public void keysThatCannotBeReadAreSkipped() {
		// The three keys fail in different ways: "eight" is not a number, the second section has
		// no module, and "soon" is not a yyyyMMdd date. All three are skipped, so the result is
		// the 65536 of an empty key base.
		String unreadable = key("Charts", "eight", 1, "") + "[none]\nversion = 8.0\ntype = 1\n" + key("Charts", "8.0", 1, "expiration = soon\n");
		assertEquals(65536L, check(unreadable, "Charts", 8.0, false).errorCode);
	}

	@Test
	public void optionsNarrowTheLicenceTypesAndNameTheCaller() {
		String type2 = key("Charts", "8.0", 2, "");
		JlmError error = check(type2, "Charts", 8.0, true, new KeepFlag8Option(), new ApplicationNameOption("Caller"), new NamedEntry("Structure"));
		// Besides the two names, KeepFlag8Option narrows the flag to 8 alone. HiddenEntry and
		// ClearFlag3Option both give 31-8=23, and PlainEntry gives 31-1=30.
		assertEquals(8, error.searchFlag);
		assertEquals(0x40000L | 0x2000000L | (2L << 32), error.errorCode);
		assertEquals("Caller", error.from);
		assertEquals("Structure", error.structureName);
		assertEquals(23, check(type2, "Charts", 8.0, true, new HiddenEntry()).searchFlag);
		assertEquals(0x40000L | 0x2000000L | (2L << 32), check(type2, "Charts", 8.0, true, new ReadOnlyEntry()).errorCode);
		assertEquals(30, check(type2, "Charts", 8.0, true, new PlainEntry()).searchFlag);
		assertEquals(23, check(type2, "Charts", 8.0, true, new ClearFlag3Option()).searchFlag);
	}

	@Test
	public void shortcutsAddTheirOption() throws IOException {
		useKeyFile(CHARTS);
		// Each shortcut adds one option. For ReadOnlyEntry this gives 31-1-2=28, for HiddenEntry
		// 23, and for KeepFlag8Option 8.
		assertEquals(28, ((JlmError) LogMessages.checkLicenseWithReadOnlyEntry("Charts", 8.0, TODAY, false, null)).searchFlag);
		assertEquals(23, ((JlmError) LogMessages.checkLicenseWithHiddenEntry("Charts", 8.0, TODAY, false, null)).searchFlag);
		assertEquals(8, ((JlmError) LogMessages.checkLicenseWithKeepFlag8Option("Charts", 8.0, TODAY, false, null)).searchFlag);
		assertEquals(30, ((JlmError) LogMessages.checkLicenseWithOption("Charts", 8.0, TODAY, false, new PlainEntry())).searchFlag);
	}

	@Test
	public void keysOfAnotherApplicationAreRefusedUnlessDeploymentIsOff() throws JlmRegisterApplicationException {
		LogMessages.registerApplication(new Throwable(), 0, "Test", "MyApp");
		String other = key("Charts", "8.0", 1, "application = Other\n");
		// Once MyApp is registered, a key restricted to Other adds 0x100000. NoDeploymentOption
		// removes that bit.
		assertEquals(0x40000L | 0x100000L, check(other, "Charts", 8.0, false).errorCode);
		assertEquals(0x40000L, check(other, "Charts", 8.0, false, new NoDeploymentOption()).errorCode);
	}

	@Test
	public void wildcardChecksNeedAnApplicationAndIgnoreTheModule() throws IOException {
		// A wildcard check with no key file gives 65536 rather than 8192, and carries null keys.
		JlmError error = (JlmError) LogMessages.checkLicense("*", 0, TODAY, true, null);
		assertEquals(65536L, error.errorCode);
		assertNull(error.keys);
		useKeyFile(key("Gantt", "9.0", 2, ""));
		// The check reports MyApp as its application name but does not register it.
		error = (JlmError) LogMessages.checkLicenseForApplication("MyApp");
		assertEquals(0x40000L, error.errorCode);
		assertEquals("MyApp", error.applicationName);
		assertNull(LogMessages.getApplicationName());
	}

	@Test
	public void registrationFixesTheFirstNameAndRefusesAnother() throws JlmRegisterApplicationException {
		LogMessages.registerApplication(new Throwable(), 0, "Test", "  My \t App ");
		// The name is trimmed and each white-space run becomes one space. That is why the later
		// "My App" counts as the same name and registration does not fail.
		assertEquals("My App", LogMessages.getApplicationName());
		LogMessages.registerApplication(new Throwable(), 0, "Test", "My App");
		assertFalse(LogMessages.isRegistrationFailed());
		try {
			LogMessages.registerApplication(new Throwable(), 0, "Test", "Other");
			fail();
		} catch (JlmRegisterApplicationException e) {
			assertEquals("Test: Another application name \"My App\" was already registered before.", e.getMessage());
		}
		assertTrue(LogMessages.isRegistrationFailed());
		LogMessages.reset();
		assertNull(LogMessages.getApplicationName());
		assertFalse(LogMessages.isRegistrationFailed());
	}

	@Test
	public void collectModuleNamesListsTheModulesOfTheKeyBase() throws IOException {
		Set<String> modules = new HashSet<String>();
		// A missing key file gives null here instead of an error, and so does an empty ByteEntry.
		// The file with three keys gives 0x800000, and its duplicate Charts module appears once in
		// the set.
		assertNull(LogMessages.collectModuleNames(modules, null));
		useKeyFile(CHARTS + key("Gantt", "8.0", 1, "") + CHARTS);
		assertEquals(0x800000L, LogMessages.collectModuleNames(modules, null).errorCode);
		assertArrayEquals(new Object[] {"Charts", "Gantt"}, new TreeSet<String>(modules).toArray());
		assertNull(LogMessages.collectModuleNames(modules, Arrays.<Entry>asList(new ByteEntry(new byte[0]))));
	}
}
