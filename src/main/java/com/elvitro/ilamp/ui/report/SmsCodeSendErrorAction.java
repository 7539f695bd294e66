package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of sendSmsCode; it logs the throwable and posts what=3.
 */
final class SmsCodeSendErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private SmsCodeSendErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new SmsCodeSendErrorAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendSmsCodeSendError(handler,(Throwable) o);
    }
}
