package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of renameGroup; the emitted value must be a ResponseWrapper or the cast throws.
 */
final class GroupRenameSuccessAction implements rx.functions.Action1{
    private final Handler handler;

    private GroupRenameSuccessAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupRenameSuccessAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendRenameSuccess(handler,(ResponseWrapper) o);
    }
}
