/*
 * An RxJava Action1 that passes a ResponseWrapper to addFilteredPublishes on the captured
 * SocialSelfActivity, unlike SelfDataCallback, which calls addPublishes.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class SelfRefreshCallback implements Action1 {
    private final SocialSelfActivity activity;

    private SelfRefreshCallback(SocialSelfActivity socialSelfActivity) {
        this.activity = socialSelfActivity;
    }

    public static Action1 create(SocialSelfActivity socialSelfActivity) {
        return new SelfRefreshCallback(socialSelfActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any other type throws ClassCastException.
        this.activity.addFilteredPublishes((ResponseWrapper) obj);
    }
}
