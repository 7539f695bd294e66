/*
 * An RxJava Action1 that casts each value to ResponseWrapper and passes it to onPublishDone on the
 * captured PublishClickListener.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class InnerLaunchDataCallback implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchDataCallback(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchDataCallback(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException for any non-ResponseWrapper value, while null passes
        // through to onPublishDone.
        this.listener.onPublishDone((ResponseWrapper) obj);
    }
}
