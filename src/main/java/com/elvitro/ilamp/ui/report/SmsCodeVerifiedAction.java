package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of verifySmsCode; the emitted value must be a ResponseWrapper or the cast throws.
 */
final class SmsCodeVerifiedAction implements rx.functions.Action1{
    private final Handler handler;

    private SmsCodeVerifiedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new SmsCodeVerifiedAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendSmsCodeVerified(handler,(ResponseWrapper) o);
    }
}
