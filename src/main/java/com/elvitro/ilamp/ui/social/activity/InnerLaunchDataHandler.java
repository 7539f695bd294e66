/*
 * An RxJava Action1 that delivers a ResponseWrapper to onVideoPublishDone on the captured
 * PublishClickListener. Its siblings route to onAudioPublishDone, onPhotoPublishDone and
 * onPublishDone instead.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class InnerLaunchDataHandler implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchDataHandler(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchDataHandler(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any non-ResponseWrapper fails here with
        // ClassCastException.
        this.listener.onVideoPublishDone((ResponseWrapper) obj);
    }
}
