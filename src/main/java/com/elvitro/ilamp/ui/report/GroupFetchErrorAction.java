package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of fetchGroup; it logs the throwable and posts what=3.
 */
final class GroupFetchErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private GroupFetchErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupFetchErrorAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendGroupError(handler,(Throwable) o);
    }
}
