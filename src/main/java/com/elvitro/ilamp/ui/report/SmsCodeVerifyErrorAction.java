package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of verifySmsCode; it logs the throwable and posts what=5.
 */
final class SmsCodeVerifyErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private SmsCodeVerifyErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new SmsCodeVerifyErrorAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendSmsCodeVerifyError(handler,(Throwable) o);
    }
}
