/*
 * An RxJava Action1 that delivers a ResponseWrapper to onAudioPublishDone on the captured
 * PublishClickListener, the audio entry among the publish-result callbacks.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class InnerLaunchDataListener implements Action1 {
    private final SocialLaunchActivity.PublishClickListener listener;

    private InnerLaunchDataListener(SocialLaunchActivity.PublishClickListener publishClickListener) {
        this.listener = publishClickListener;
    }

    public static Action1 create(SocialLaunchActivity.PublishClickListener publishClickListener) {
        return new InnerLaunchDataListener(publishClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any other type fails with ClassCastException before
        // onAudioPublishDone runs.
        this.listener.onAudioPublishDone((ResponseWrapper) obj);
    }
}
