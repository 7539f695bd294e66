package com.elvitro.ilamp.ui.utils;

import java.io.File;

import rx.c.b_2;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * Turns the storage-permission result into playback of the downloaded file; a null or non-Boolean
 * value throws on cast or unboxing.
 */
final class DownloadPermissionAction implements b_2 {
    private final IjkVideoView videoView;
    private final File localFile;

    private DownloadPermissionAction(IjkVideoView videoView, File localFile) {
        this.videoView = videoView;
        this.localFile = localFile;
    }

    public static b_2 create(IjkVideoView videoView, File localFile) {
        return new DownloadPermissionAction(videoView, localFile);
    }

    @Override
    public void call(Object granted) {
        VideoPlayerUtils.playIfReady(videoView, localFile, (Boolean) granted);
    }
}
