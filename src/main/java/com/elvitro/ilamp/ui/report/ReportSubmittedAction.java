package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Success callback of submitReport; the String result is discarded after the cast.
 */
final class ReportSubmittedAction implements rx.functions.Action1{
    private final Handler handler;

    private ReportSubmittedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new ReportSubmittedAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyReportSubmitted(handler,(String) o);
    }
}
