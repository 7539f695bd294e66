/*
 * Singleton adapter that forwards every KakaCache log call to Logger.log, passing priority, caller
 * frame, tag and message unchanged.
 */
package com.elvitro.ilamp.common.app;

import com.im4j.kakacache.rxjava.common.utils.L;

final class LogPrinter implements L.Printer {
    private static final LogPrinter INSTANCE = new LogPrinter();

    private LogPrinter() {
    }

    public static L.Printer getInstance() {
        return INSTANCE;
    }

    @Override
    public void print(int priority, StackTraceElement elements, String tag, Object message) {
        Logger.log(priority, elements, tag, message);
    }
}
