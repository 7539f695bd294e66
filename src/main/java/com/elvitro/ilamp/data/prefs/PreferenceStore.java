/*
 * Static shortcuts over PrefsUtils: each method passes the application context from
 * AppEnvironment.getAppContext() along with the key, so callers can read or write preferences
 * without holding a Context; putValue returns PrefsUtils' boolean result.
 */
package com.elvitro.ilamp.data.prefs;

import com.elvitro.ilamp.data.AppEnvironment;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

/**
 * SharedPreferences 键值对存储
 *
 */
public class PreferenceStore {

    public static boolean putValue(String key, Object value) throws IllegalArgumentException {
        return PrefsUtils.putValue(AppEnvironment.getAppContext(), key, value);
    }

    public static String getString(String key) {
        return PrefsUtils.getString(AppEnvironment.getAppContext(), key);
    }

    public static boolean contains(String key) {
        return PrefsUtils.getBoolean(AppEnvironment.getAppContext(), key);
    }

    public static int getInt(String key) {
        return PrefsUtils.getInt(AppEnvironment.getAppContext(), key);
    }

}
