// Stand-in for the framework's resource helper of the same name, which can't be had here.
package ilog.views.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles beside a class.
 */
public final class IlvResourceUtil {
	private IlvResourceUtil() {
	}

	/**
	 * Returns the resource bundle <code>name</code> in the package of <code>c</code>, loaded through the
	 * class loader of <code>c</code>.
	 */
	public static ResourceBundle getBundle(String name, Class<?> c, Locale locale) {
		String packageName = c.getName().substring(0, c.getName().lastIndexOf('.') + 1);
		return ResourceBundle.getBundle(packageName + name, locale, c.getClassLoader());
	}
}
