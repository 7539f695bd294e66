package com.elvitro.ilamp.ui.utils;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.c_2;

/**
 * On completion, playback restarts on the same view, so the video loops.
 */
final class CompletionListenerImpl implements c_2.b_2 {
    private final IjkVideoView videoView;

    private CompletionListenerImpl(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public static c_2.b_2 create(IjkVideoView videoView) {
        return new CompletionListenerImpl(videoView);
    }

    @Override
    public void a(c_2 player) {
        VideoPlayerUtils.startPlayback(videoView, player);
    }
}
