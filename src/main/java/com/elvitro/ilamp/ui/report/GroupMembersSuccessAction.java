package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

/**
 * Success callback of the first addGroupMembers subscription; the emitted value must be a
 * ResponseWrapper.
 */
final class GroupMembersSuccessAction implements rx.functions.Action1 {
    private final Handler handler;

    private GroupMembersSuccessAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupMembersSuccessAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendAddMembersSuccess(handler,(ResponseWrapper) o);
    }
}
