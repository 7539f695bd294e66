/*
 * Error callback for loadFriendList that keeps the Context and Handler and passes the emitted
 * Throwable to FriendRequests.handleFriendListError, which may clear the local friend cache.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;

final class FriendListErrorAction implements rx.functions.Action1{
    private final Context context;
    private final Handler handler;

    private FriendListErrorAction(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Context context, Handler value) {
        return new FriendListErrorAction(context,value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.handleFriendListError(context,handler,(Throwable) o);
    }
}
