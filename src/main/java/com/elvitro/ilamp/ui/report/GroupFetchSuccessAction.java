package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of fetchGroup; the emitted value must be a ResponseWrapper or the cast throws.
 */
final class GroupFetchSuccessAction implements rx.functions.Action1{
    private final Handler handler;

    private GroupFetchSuccessAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupFetchSuccessAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendGroupSuccess(handler,(ResponseWrapper) o);
    }
}
