package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of searchUsers; it logs the throwable and posts what=22.
 */
final class UserSearchErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private UserSearchErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new UserSearchErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyUserSearchFailed(handler,(Throwable) o);
    }
}
