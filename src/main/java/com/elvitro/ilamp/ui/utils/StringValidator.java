/*
 * Checks phone numbers through RegexUtils.isMobileSimple, and passwords as 6 to 18 characters from
 * the allowed class; a password must not be null.
 */
package com.elvitro.ilamp.ui.utils;

public class StringValidator {

    public static boolean isMobileNumber(String phone) {
        return com.blankj.utilcode.utils.RegexUtils.isMobileSimple(phone);
    }

    public static boolean isValidPassword(String password) {
        return !password.isEmpty() && password.matches("[0-9,a-z,A-Z]{6,18}");
    }

}
