/*
 * Success callback for the download that VideoPlayerUtils.setupVideo subscribes to on the main
 * thread. It keeps the video view and the list item view, and when the repository emits the saved
 * File it forwards all three to onDownloadSuccess.
 */
package com.elvitro.ilamp.ui.utils;

import android.view.View;

import java.io.File;

import rx.functions.Action1;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

final class DownloadSuccessAction implements Action1 {
    private final IjkVideoView videoView;
    private final View itemView;

    private DownloadSuccessAction(IjkVideoView videoView, View v) {
        this.videoView = videoView;
        this.itemView = v;
    }

    public static Action1 create(IjkVideoView videoView, View itemView) {
        return new DownloadSuccessAction(videoView, itemView);
    }

    @Override
    public void call(Object file) {
        VideoPlayerUtils.onDownloadSuccess(videoView, itemView, (File) file);
    }
}
