// Stand-in for the framework's locale helper of the same name, which can't be had here.
package ilog.views.util;

import com.ibm.icu.util.ULocale;

import java.util.Locale;

/**
 * Answers the locale of an applet; with no applet host here, the default locale.
 */
public final class IlvLocaleUtil {
	private IlvLocaleUtil() {
	}

	public static Locale getCurrentLocale() {
		return Locale.getDefault();
	}

	public static ULocale getCurrentULocale() {
		return ULocale.getDefault();
	}
}
