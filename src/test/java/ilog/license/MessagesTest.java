/*
 * Tests Messages: locale lookup, bundle lookup with a fallback value, pattern formatting, and the
 * display widths of strings and code points.
 */
package ilog.license;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import com.ibm.icu.util.ULocale;

@SuppressWarnings("nls")
public class MessagesTest {
	private static final String PATTERN = "{0}: Another application name \"{1}\" was already registered before.";

	@Test
	public void messagesComeFromTheBundleOfTheCurrentLocale() {
		assertEquals(Locale.getDefault(), Messages.getCurrentLocale());
		assertEquals(ULocale.getDefault(), Messages.getCurrentULocale());
		// The pattern is a bundle key that maps to itself, so it is returned; an absent key gives
		// the fallback, and localize returns the key.
		assertEquals(PATTERN, Messages.lookup(PATTERN, "absent"));
		assertEquals("absent", Messages.lookup("no such key", "absent"));
		assertEquals("no such key", Messages.localize("no such key"));
		assertEquals("a: Another application name \"b\" was already registered before.", Messages.format(PATTERN, new String[] {"a", "b"}));
	}

	@Test
	public void displayWidthCountsEachCodePointOnce() {
		// The surrogate pair counts as one code point of width 2. The combining mark and the tab
		// each count 0.
		assertEquals(1 + 2 + 0 + 0 + 2, Messages.displayWidth("a\u4e2d\u0300\t\ud840\udc00"));
	}

	@Test
	public void charWidthFollowsTheTablesBounds() {
		// Each pair of checks fixes the last value of one range and the first of the next: 0x9F
		// and 0xA0, then 917999 and 918000.
		assertEquals(0, Messages.charWidth(0));
		assertEquals(0, Messages.charWidth(0x9F));
		assertEquals(1, Messages.charWidth(0xA0));
		assertEquals(0, Messages.charWidth(768));
		assertEquals(0, Messages.charWidth(917999));
		assertEquals(1, Messages.charWidth(918000));
		assertEquals(1, Messages.charWidth(0x303F));
		assertEquals(2, Messages.charWidth(0xAC00));
		assertEquals(1, Messages.charWidth(0x3FFFE));
	}
}
