package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of sendSmsCode; the emitted value must be a ResponseWrapper or the cast throws.
 */
final class SmsCodeSentAction implements rx.functions.Action1{
    private final Handler handler;

    private SmsCodeSentAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new SmsCodeSentAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendSmsCodeSent(handler,(ResponseWrapper) o);
    }
}
