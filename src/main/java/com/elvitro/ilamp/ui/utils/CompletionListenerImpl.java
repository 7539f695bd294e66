/*
 * Restarts playback when a clip finishes. VideoPlayerUtils.setupVideo installs one of these on its
 * video view, and each completion calls startPlayback, which starts that same view again, so the
 * clip loops.
 */
package com.elvitro.ilamp.ui.utils;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListenerImpl implements IMediaPlayer.OnCompletionListener {
    private final IjkVideoView videoView;

    private CompletionListenerImpl(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public static IMediaPlayer.OnCompletionListener create(IjkVideoView videoView) {
        return new CompletionListenerImpl(videoView);
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        VideoPlayerUtils.startPlayback(videoView, player);
    }
}
