package com.elvitro.ilamp.common.utils;

import com.elvitro.ilamp.common.app.Logger;

/**
 * Log calls of the common.utils side; each verb is passed on to Logger.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(Object message) {
        Logger.d(message);
    }

    public static void debug(Object message) {
        Logger.debug(message);
    }

    public static void info(Object message) {
        Logger.info(message);
    }

    public static void error(Object message) {
        Logger.error(message);
    }
}
