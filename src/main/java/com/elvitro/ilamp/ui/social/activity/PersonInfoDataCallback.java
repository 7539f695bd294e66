/*
 * An RxJava Action1 that casts each value to ResultsFriendMainBean and hands it to bindFriendInfo
 * on the captured SocialPersonInfoActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

import rx.functions.Action1;

final class PersonInfoDataCallback implements Action1 {
    private final SocialPersonInfoActivity activity;

    private PersonInfoDataCallback(SocialPersonInfoActivity socialPersonInfoActivity) {
        this.activity = socialPersonInfoActivity;
    }

    public static Action1 create(SocialPersonInfoActivity socialPersonInfoActivity) {
        return new PersonInfoDataCallback(socialPersonInfoActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value reaches bindFriendInfo unchanged, and any other type throws
        // ClassCastException here.
        this.activity.bindFriendInfo((ResultsFriendMainBean) obj);
    }
}
