/*
 * Error callback that keeps only the caller's Handler and forwards the emitted Throwable to
 * AccountRequests, adding no logic of its own.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback that posts what=18 through sendRemoveMembersError.
 */
final class GroupAddErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private GroupAddErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupAddErrorAction(value);
    }

    @Override
    public void call(Object o) {
        AccountRequests.sendRemoveMembersError(handler,(Throwable) o);
    }
}
