/*
 * An RxJava Action1 that passes an error value to onPhotoPublishFailed on the captured
 * PublishClickListener. It pairs with InnerLaunchDataReceiver, which handles the result side.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class InnerLaunchErrorReceiver implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchErrorReceiver(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchErrorReceiver(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and a non-Throwable value throws ClassCastException here.
        this.listener.onPhotoPublishFailed((Throwable) obj);
    }
}
