/*
 * Stores and reads simple values in one private preferences file. All methods share a lazily
 * opened static SharedPreferences, so the Context matters only on the first call to any of them;
 * later calls reuse the same instance.
 */
package com.elvitro.ilamp.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsUtils {
    private static SharedPreferences sharedPreferences;

    /**
     * 存放Boolean Float, Integer, Long, String类型数据到本地
     */
    public static boolean putValue(Context context, String key, Object object) {
        boolean result = false;
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("user_zsl",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously and returns whether it succeeded. A null or other
        // unsupported value, Set included, writes nothing and returns false.
        if (object instanceof String) {
            result = editor.putString(key, (String) object).commit();
        } else if (object instanceof Boolean) {
            result = editor.putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Float) {
            result = editor.putFloat(key, (Float) object).commit();
        } else if (object instanceof Integer) {
            result = editor.putInt(key, (Integer) object).commit();
        } else if (object instanceof Long) {
            result = editor.putLong(key, (Long) object).commit();
        } else if (object instanceof Set<?>) {
            new IllegalArgumentException("Value can not be Set object!");
        }
        return result;
    }

    /**
     * 拿到存放在本地的数值
     */
    public static boolean getBoolean(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("user_zsl",
                    Context.MODE_PRIVATE);
        // A missing key reads as false here; the getters below default to "" and 0.
        return sharedPreferences.getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("user_zsl",
                    Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("user_zsl",
                    Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }
}
