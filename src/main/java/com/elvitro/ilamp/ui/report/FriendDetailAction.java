package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

/**
 * Success callback of queryFriendStatus; the emitted value must be a ResultsFriendMainBean.
 */
final class FriendDetailAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendDetailAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendDetailAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendDetail(handler,(ResultsFriendMainBean) o);
    }
}
