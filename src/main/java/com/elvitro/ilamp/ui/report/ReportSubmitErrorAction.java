package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of submitReport; it logs the throwable and posts what=16.
 */
final class ReportSubmitErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private ReportSubmitErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new ReportSubmitErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyReportFailed(handler,(Throwable) o);
    }
}
