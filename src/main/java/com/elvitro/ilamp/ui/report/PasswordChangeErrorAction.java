/*
 * Error callback that holds a Handler and passes each emitted object, cast to Throwable, to
 * AccountRequests.sendPasswordChangeError.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of the first changePassword subscription; it posts what=18.
 */
final class PasswordChangeErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private PasswordChangeErrorAction(Handler handler) {
        this.handler = handler;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static rx.functions.Action1 create(Handler value) {
        return new PasswordChangeErrorAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendPasswordChangeError(handler,(Throwable) o);
    }
}
