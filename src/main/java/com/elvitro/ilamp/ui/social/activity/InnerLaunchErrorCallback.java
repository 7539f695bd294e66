/*
 * An RxJava Action1 that casts each error value to Throwable and passes it to onPublishFailed on
 * the captured PublishClickListener.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class InnerLaunchErrorCallback implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchErrorCallback(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchErrorCallback(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and a non-Throwable value throws ClassCastException here.
        this.listener.onPublishFailed((Throwable) obj);
    }
}
