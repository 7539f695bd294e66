/*
 * Forwards system UI visibility changes of the video view to VideoPlayerUtils.handleVisibility.
 * setupVideo registers one listener per view, and only a nonzero visibility value triggers any
 * work there.
 */
package com.elvitro.ilamp.ui.utils;

import android.view.View;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

final class SystemUiVisibilityListenerImpl implements View.OnSystemUiVisibilityChangeListener {
    private final IjkVideoView videoView;

    private SystemUiVisibilityListenerImpl(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public static View.OnSystemUiVisibilityChangeListener create(IjkVideoView videoView) {
        return new SystemUiVisibilityListenerImpl(videoView);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        VideoPlayerUtils.handleVisibility(videoView, visibility);
    }
}
