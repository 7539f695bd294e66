/*
 * An RxJava Action1 that casts each value to ResponseWrapper and passes it to addPublishes on the
 * captured SocialSelfActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class SelfDataCallback implements Action1 {
    private final SocialSelfActivity activity;

    private SelfDataCallback(SocialSelfActivity socialSelfActivity) {
        this.activity = socialSelfActivity;
    }

    public static Action1 create(SocialSelfActivity socialSelfActivity) {
        return new SelfDataCallback(socialSelfActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any other type throws ClassCastException.
        this.activity.addPublishes((ResponseWrapper) obj);
    }
}
