/*
 * Null-tolerant emptiness checks, plus string-to-number parsers that return -1 instead of
 * throwing.
 */
package com.elvitro.ilamp.common.app;

import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

public final class ValueUtils {
    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(Object obj) {
        return (obj instanceof CharSequence) ? isEmpty((CharSequence) obj)
                : (obj instanceof Collection) ? isEmpty((Collection) obj)
                : (obj == null);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isMissing(File file) {
        return file == null || !file.exists();
    }

    /**
     * Returns -1 for null, empty or unparsable input, so a parsed "-1" looks the same as a
     * failure; both " 5" and "3000000000" give -1.
     */
    public static int toInt(CharSequence str) {
        int v = -1;
        if (!isEmpty(str)) {
            try {
                v = Integer.parseInt(str.toString());
            } catch (Exception ignored) {
            }
        }
        return v;
    }

    public static long toLong(CharSequence str) {
        long v = -1;
        if (!isEmpty(str)) {
            try {
                v = Long.parseLong(str.toString());
            } catch (Exception ignored) {
            }
        }
        return v;
    }

    /**
     * Unlike the integer parsers, parseDouble trims surrounding whitespace, so " 5" gives 5.0.
     */
    public static double toDouble(CharSequence str) {
        double v = -1;
        if (!isEmpty(str)) {
            try {
                v = Double.parseDouble(str.toString());
            } catch (Exception ignored) {
            }
        }
        return v;
    }
}
