// Stand-in for the framework's environment helper of the same name; no applet host exists here.
package ilog.views.util.internal;

/**
 * Tells what environment the code runs in.
 */
public final class IlvEnvironmentUtil {
	private IlvEnvironmentUtil() {
	}

	/**
	 * Returns false: nothing here runs inside an applet.
	 */
	public static boolean isInApplet() {
		return false;
	}
}
