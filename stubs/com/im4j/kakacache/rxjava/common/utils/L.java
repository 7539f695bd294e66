/* Stand-in for KakaCache-RxJava's log helper L (not served): hands the cache's log lines to the
 * Printer the app installs, only while debug is on. */
package com.im4j.kakacache.rxjava.common.utils;

public final class L {

    /**
     * Receives each log line of the cache.
     */
    public interface Printer {
        void print(int priority, StackTraceElement element, String tag, Object message);
    }

    private static final String TAG = "KakaCache";

    private static volatile Printer printer;
    private static volatile boolean debug;

    private L() {
    }

    public static void setPrinter(Printer p) {
        printer = p;
    }

    public static void setDebug(boolean d) {
        debug = d;
    }

    public static void log(int priority, Object message) {
        Printer p = printer;
        if (debug && p != null) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            p.print(priority, trace.length > 1 ? trace[1] : null, TAG, message);
        }
    }
}
