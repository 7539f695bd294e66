/* Stand-in for AndroidUtilCode 1.x's RegexUtils (com.blankj:utilcode 1.x, not served): only the
   mobile-number checks the app calls. */
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    // 11 digits starting with 1
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    // 11 digits with a mainland-China mobile prefix (13x, 14x, 15x, 16x, 17x, 18x, 19x)
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
