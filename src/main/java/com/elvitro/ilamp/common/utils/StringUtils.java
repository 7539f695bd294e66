package com.elvitro.ilamp.common.utils;

import android.text.TextUtils;

import java.util.Collection;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Any other value counts as empty only when it is null.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null;
    }

    /**
     * Two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
