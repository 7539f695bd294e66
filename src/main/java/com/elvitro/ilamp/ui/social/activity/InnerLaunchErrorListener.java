/*
 * An RxJava Action1 that passes an error value to onAudioPublishFailed on the captured
 * PublishClickListener. It pairs with InnerLaunchDataListener, which handles the result side.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class InnerLaunchErrorListener implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchErrorListener(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchErrorListener(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and a non-Throwable value throws ClassCastException here.
        this.listener.onAudioPublishFailed((Throwable) obj);
    }
}
