package ilog.license;

import com.ibm.icu.util.ULocale;

import ilog.views.util.IlvLocaleUtil;
import ilog.views.util.IlvResourceUtil;
import ilog.views.util.annotation.NoWarning;
import ilog.views.util.internal.IlvEnvironmentUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

@SuppressWarnings("nls")
final class Messages {
    /**
     * Paired with resourceBundle; both are read and replaced only inside getBundle under the class
     * lock.
     */
    private static transient Locale currentLocale;

    /**
     * The resource bundle of the current locale.
     */
    private static transient ResourceBundle resourceBundle;
    
    /**
     * Get a localized message.
     * 
     * @param format
     *                a non-localized format string which parameters will be
     *                substituted
     * @param parameters
     *                the parameters for the format string.
     */
    static String format(String format, String[] parameters) {
        String localizedPattern = localize(format);
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in a localized
        // pattern must be written as two.
        return MessageFormat.format(localizedPattern, (Object[]) parameters);
    }

    /**
     * Localize a message using the resource bundle corresponding to the current
     * locale.
     * 
     * @param key
     *                property searched in the resource bundle and used as a
     *                message if missing.
     * @return the localized string, corresponding to <code>key</code>, <code>key</code> if no such property exists.
     */
    static String localize(String key) {
        return lookup(key, key);
    }

    /**
     * Lookup a string in the current resource bundle.
     * 
     * @param key
     *                property searched in the resource bundle.
     * @param defaultString
     *                returned if there is no such property
     * @return The string associated to the key or the defaultString provided as
     *         a parameter if there is no such key.
     * @throws NullPointerException
     *                 if <code>key==null</code>
     */
    static String lookup(String key, String defaultString) {
        try {
            // ResourceBundle.getString throws MissingResourceException for an absent key. That
            // path and a null value both fall back to defaultString.
            String results = getBundle().getString(key);
            if (results == null) {
                return defaultString;
            }
            return results;
        } catch (MissingResourceException x) {
            return defaultString;
        }
    }

    /**
     * Get the resource bundle for the current locale.
     */
    private static synchronized ResourceBundle getBundle() {
        final Locale locale = getCurrentLocale();
        // Reloads whenever the current locale changes, e.g. when an applet switches locale between
        // calls.
        if (resourceBundle == null || !locale.equals(currentLocale)) {
            resourceBundle = IlvResourceUtil.getBundle("messages2", Messages.class, locale);
            currentLocale = locale;
        }
        return resourceBundle;
    }

    /**
     * Get the current locale: inside an applet the current locale of the
     * applet environment, otherwise the default locale.
     */
    @NoWarning("java.util.Locale.getDefault()")
    static Locale getCurrentLocale() {
        return IlvEnvironmentUtil.isInApplet() ? IlvLocaleUtil.getCurrentLocale() : Locale.getDefault();
    }

    /**
     * Returns the current ICU locale.
     * 
     * @see #getCurrentLocale()
     */
    static ULocale getCurrentULocale() {
        return IlvEnvironmentUtil.isInApplet() ? IlvLocaleUtil.getCurrentULocale() : ULocale.getDefault();
    }

    static int displayWidth(String cs) {
        int result = 0;
        final int strlen = cs.length();
        // Advances by Character.charCount, so a supplementary code point stored as two chars is
        // measured once. For example, U+20000 adds 2, not one width per char.
        for (int i = 0; i < strlen; i += (Character.charCount(Character.codePointAt(cs, i)))) {
            result += charWidth(Character.codePointAt(cs, i));
        }
        return result;
    }

    /**
     * Gets the display width of the character represented by the given code point.
     *
     * @param  codePoint  the unicode code point
     *
     * @return  control codes and zero-width code points return 0, wide East Asian
     *          code points return 2, and all other code points return 1.
     */
    static int charWidth(int codePoint) {
        // NUL takes no column.
        if (codePoint == 0) {
            return 0;
        }

        // Control characters have no width.
        if (codePoint < 0x20 || (codePoint >= 0x7F && codePoint < 0xA0)) {
            return 0;
        }

        // Binary search in the table of zero-width ranges.
        int min = 0;
        // max is the index of the last pair. The bounds pre-check skips the search for code points
        // outside the whole table.
        int max = zeroWidthRanges.length / 2 - 1;
        if (codePoint >= zeroWidthRanges[0] && codePoint <= zeroWidthRanges[2 * max + 1]) {
            while (max >= min) {
                int mid = (min + max) / 2;
                // The binary search requires the pairs to be sorted ascending and not to overlap.
                if (codePoint > zeroWidthRanges[2 * mid + 1]) {
                    min = mid + 1;
                } else if (codePoint < zeroWidthRanges[2 * mid]) {
                    max = mid - 1;
                } else {
                    return 0;
                }
            }
        }
        
        // These must be displayed as 2 columns.
        if (
            // Hangul Jamo
            (codePoint >= 0X1100 && codePoint <= 0X115F) ||

            // BMP 8-bit punctuation
            codePoint == 0X2329 || codePoint == 0X232A ||

            // CJK..Yi
            (codePoint >= 0X2E80 && codePoint <= 0XA4CF && codePoint != 0X303F) ||

            // AC00-D7A3 Hangul Syllables
            (codePoint >= 0XAC00 && codePoint <= 0XD7A3) ||

            // F900-FAFF CJK Compatibility Ideographs
            (codePoint >= 0XF900 && codePoint <= 0XFAFF) ||

            // FE30-FE6F CJK Compatibility Forms and small form variants
            (codePoint >= 0XFE30 && codePoint <= 0XFE6F) ||

            // FF00-FF60 fullwidth forms
            // FFE0-FFE6 fullwidth symbols and won
            (codePoint >= 0XFF00 && codePoint <= 0XFF60) || 
            (codePoint >= 0XFFE0 && codePoint <= 0XFFE6) || 

            // SIP, TIP, SSP characters
            (codePoint >= 0X20000 && codePoint <= 0X2FFFD) || (codePoint >= 0X30000 && codePoint <= 0X3FFFD)) {

            return 2;
        }

        return 1;
    }
    
    /**
     * Code point ranges of zero display width, as pairs of inclusive bounds [r1, r2, r3, r4, ...].
     */
    private static final int[] zeroWidthRanges = {768, 855, 861, 879, 1155, 1158, 1160, 1161, 1425, 1441, 1443, 1465, 1467, 1469,
            1471, 1471, 1473, 1474, 1476, 1476, 1536, 1539, 1552, 1557, 1611, 1624, 1648, 1648, 1750, 1764, 1767, 1768,
            1770, 1773, 1807, 1807, 1809, 1809, 1840, 1866, 1958, 1968, 2305, 2306, 2364, 2364, 2369, 2376, 2381, 2381,
            2385, 2388, 2402, 2403, 2433, 2433, 2492, 2492, 2497, 2500, 2509, 2509, 2530, 2531, 2561, 2562, 2620, 2620,
            2625, 2626, 2631, 2632, 2635, 2637, 2672, 2673, 2689, 2690, 2748, 2748, 2753, 2757, 2759, 2760, 2765, 2765,
            2786, 2787, 2817, 2817, 2876, 2876, 2879, 2879, 2881, 2883, 2893, 2893, 2902, 2902, 2946, 2946, 3008, 3008,
            3021, 3021, 3134, 3136, 3142, 3144, 3146, 3149, 3157, 3158, 3260, 3260, 3263, 3263, 3270, 3270, 3276, 3277,
            3393, 3395, 3405, 3405, 3530, 3530, 3538, 3540, 3542, 3542, 3633, 3633, 3636, 3642, 3655, 3662, 3761, 3761,
            3764, 3769, 3771, 3772, 3784, 3789, 3864, 3865, 3893, 3893, 3895, 3895, 3897, 3897, 3953, 3966, 3968, 3972,
            3974, 3975, 3984, 3991, 3993, 4028, 4038, 4038, 4141, 4144, 4146, 4146, 4150, 4151, 4153, 4153, 4184, 4185,
            4448, 4607, 5906, 5908, 5938, 5940, 5970, 5971, 6002, 6003, 6068, 6069, 6071, 6077, 6086, 6086, 6089, 6099,
            6109, 6109, 6155, 6157, 6313, 6313, 6432, 6434, 6439, 6440, 6450, 6450, 6457, 6459, 8203, 8207, 8234, 8238,
            8288, 8291, 8298, 8303, 8400, 8426, 12330, 12335, 12441, 12442, 64286, 64286, 65024, 65039, 65056, 65059,
            65279, 65279, 65529, 65531, 119143, 119145, 119155, 119170, 119173, 119179, 119210, 119213, 917505, 917505,
            917536, 917631, 917760, 917999};
}
