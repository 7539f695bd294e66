/*
 * Success callback for loadFriendList that holds the Context needed to open FriendDao and the
 * Handler to notify, and hands the emitted value, cast to ResultsFriendMainBean, to
 * handleFriendListSuccess.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

final class FriendListSuccessAction implements rx.functions.Action1 {
    private final Context context;
    private final Handler handler;

    private FriendListSuccessAction(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Context context, Handler value) {
        return new FriendListSuccessAction(context,value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.handleFriendListSuccess(context,handler,(ResultsFriendMainBean) o);
    }
}
