package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

/**
 * Success callback of loadFriend; the emitted value must be a ResultsFriendMainBean with a
 * non-empty friend list.
 */
final class FriendLoadedAction implements rx.functions.Action1 {
    private final Handler handler;

    private FriendLoadedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendLoadedAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendLoaded(handler,(ResultsFriendMainBean) o);
    }
}
