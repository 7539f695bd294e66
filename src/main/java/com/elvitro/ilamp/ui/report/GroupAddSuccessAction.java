/*
 * Success callback that casts the emitted value to ResponseWrapper and hands it, with the held
 * Handler, to AccountRequests, where the response content itself is not read.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback that posts what=17 through sendRemoveMembersSuccess.
 */
final class GroupAddSuccessAction implements rx.functions.Action1{
    private final Handler handler;

    private GroupAddSuccessAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupAddSuccessAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendRemoveMembersSuccess(handler,(ResponseWrapper) o);
    }
}
