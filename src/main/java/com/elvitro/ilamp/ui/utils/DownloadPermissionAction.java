/*
 * Carries a video view and its downloaded file until the storage-permission request emits its
 * Boolean result. It then passes all three to VideoPlayerUtils.playIfReady, which binds the file
 * to the view only when permission was granted.
 */
package com.elvitro.ilamp.ui.utils;

import java.io.File;

import rx.functions.Action1;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

final class DownloadPermissionAction implements Action1 {
    private final IjkVideoView videoView;
    private final File localFile;

    private DownloadPermissionAction(IjkVideoView videoView, File localFile) {
        this.videoView = videoView;
        this.localFile = localFile;
    }

    public static Action1 create(IjkVideoView videoView, File localFile) {
        return new DownloadPermissionAction(videoView, localFile);
    }

    @Override
    public void call(Object granted) {
        VideoPlayerUtils.playIfReady(videoView, localFile, (Boolean) granted);
    }
}
