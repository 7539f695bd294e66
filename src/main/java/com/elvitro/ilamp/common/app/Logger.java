package com.elvitro.ilamp.common.app;

import android.util.Log;

/**
 * 日志
 * Static log facade over android.util.Log. Throwables are written with their stack trace, any
 * other message through String.valueOf.
 */
public final class Logger {
    private static final String TAG = "ILamp";

    private Logger() {
    }

    public static void d(Object message) {
        log(Log.DEBUG, null, null, message);
    }

    public static void debug(Object message) {
        log(Log.DEBUG, null, null, message);
    }

    public static void info(Object message) {
        log(Log.INFO, null, null, message);
    }

    public static void e(Object message) {
        log(Log.ERROR, null, null, message);
    }

    public static void error(Object message) {
        log(Log.ERROR, null, null, message);
    }

    public static void log(Object message) {
        log(Log.DEBUG, null, null, message);
    }

    public static void logMessage(String message) {
        log(Log.INFO, null, null, message);
    }

    public static void logError(Throwable throwable) {
        log(Log.ERROR, null, null, throwable);
    }

    /**
     * A null tag falls back to the app tag; a non-null element prefixes the text with its
     * "(File:line)" location.
     */
    public static void log(int priority, StackTraceElement element, String tag, Object message) {
        String text = message instanceof Throwable
                ? Log.getStackTraceString((Throwable) message)
                : String.valueOf(message);
        if (element != null) {
            text = "(" + element.getFileName() + ":" + element.getLineNumber() + ") " + text;
        }
        Log.println(priority, tag == null ? TAG : tag, text);
    }
}
