/*
 * Wraps a Handler in an RxJava Action1 so that a search result is handed to
 * FriendRequests.notifyUsersFound together with that handler.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

/**
 * Success callback of searchUsers; the emitted value must be a ResultsFriendMainBean.
 */
final class UsersFoundAction implements rx.functions.Action1{
    private final Handler handler;

    private UsersFoundAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new UsersFoundAction(value);
    }

    @Override
    public void call(Object o) {
        // Action1 is used without a type argument, so the compiler does not check this cast; any
        // other emitted type fails only at run time.
        FriendRequests.notifyUsersFound(handler,(ResultsFriendMainBean) o);
    }
}
