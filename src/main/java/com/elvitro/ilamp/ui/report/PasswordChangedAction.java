package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of the first changePassword subscription; the emitted value must be a
 * ResponseWrapper.
 */
final class PasswordChangedAction implements rx.functions.Action1 {
    private final Handler handler;

    private PasswordChangedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new PasswordChangedAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendPasswordChanged(handler,(ResponseWrapper) o);
    }
}
