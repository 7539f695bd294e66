package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of the first addGroupMembers subscription; it posts what=18.
 */
final class GroupErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private GroupErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupErrorAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendAddMembersError(handler,(Throwable) o);
    }
}
