/*
 * An RxJava Action1 that delivers a ResponseWrapper to onPhotoPublishDone on the captured
 * PublishClickListener, the photo entry among the publish-result callbacks.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class InnerLaunchDataReceiver implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchDataReceiver(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchDataReceiver(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any other type fails with ClassCastException before
        // onPhotoPublishDone runs.
        this.listener.onPhotoPublishDone((ResponseWrapper) obj);
    }
}
