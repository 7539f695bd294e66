package com.elvitro.ilamp.ui.utils;

public class StringValidator {

    public static boolean isBlankString(String string) {
        return com.blankj.utilcode.utils.RegexUtils.isMobileSimple(string);
    }

    public static boolean isValidAccount(String account) {
        // Accepts 6–18 digits, letters or commas; null throws NullPointerException.
        return !account.isEmpty() && account.matches("[0-9,a-z,A-Z]{6,18}");
    }

}
