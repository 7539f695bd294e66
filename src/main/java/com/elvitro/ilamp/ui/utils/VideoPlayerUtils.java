/*
 * Wires a list item's video view to a download and playback chain. setupVideo installs the looping
 * and visibility listeners, downloads the source to the output file, and on the main thread hands
 * the result to onDownloadSuccess. That method requests storage read permission, whose result
 * reaches playIfReady, and makes the item clickable. The small callback classes in this package
 * route these events back into the static methods here.
 */
package com.elvitro.ilamp.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.data.repository.DownloadRepository;
import com.elvitro.ilamp.ui.widget.PlayVideo;

import java.io.File;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerUtils {
    public static void setupVideo(View aDoorVideoItemGroup, String in,
                                  String out) {
        IjkVideoView videoView = (IjkVideoView) aDoorVideoItemGroup
            .findViewById(R.id.videoView);
        ImageView playImageView = (ImageView) aDoorVideoItemGroup
            .findViewById(R.id.play_imageViwe);
        ProgressBar progressBar = (ProgressBar) aDoorVideoItemGroup
            .findViewById(R.id.progressBar);

        videoView
            .setOnCompletionListener(CompletionListenerImpl.create(videoView));
        videoView
            .setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListenerImpl.create(videoView));

        // Because of observeOn, success and failure both arrive on the main thread, which the view
        // calls in the success path need.
        DownloadRepository.downloadTo(in, new File(out))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(DownloadSuccessAction.create(videoView, aDoorVideoItemGroup), ThrowableLogAction.getInstance());
    }

    static void startPlayback(IjkVideoView videoView, IMediaPlayer mp) {
        videoView.start();
    }

    static void handleVisibility(IjkVideoView videoView, int visibility) {
        if (visibility == 0) {

        } else {
            videoView.a();
            videoView.destroyDrawingCache();
        }
    }

    static void onDownloadSuccess(IjkVideoView videoView, View itemView, File localFile) {
        Logger.log("视频下载成功" + localFile.getAbsolutePath());
        // Playback is bound only after READ_EXTERNAL_STORAGE is granted, but the click listener is
        // set whatever the permission result.
        PermissionRequester.request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(
                DownloadPermissionAction.create(videoView, localFile)
            );
        itemView.setOnClickListener(
            ViewFileClickListener.create(itemView, localFile)
        );
    }

    static void playIfReady(IjkVideoView videoView, File localFile, Boolean opend) {
        if (opend) {
            // A denied permission leaves the view untouched. When permission is granted, the view
            // is pointed at the local file, shown, and given the shared prepared listener.
            videoView.setVideoURI(Uri.fromFile(
                localFile));
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(
                PlayerStateListener.getInstance()
            );
        }
    }

    static void onDownloadError(Throwable throwable) {
        Logger.log("视频下载失败" + throwable);
    }

    static void muteAndStop(IMediaPlayer mp) {
        mp.setVolume(0, 0);
        mp.stop();
    }

    static void openPlayer(View v, File localFile,
                           View clickedView) {
        Intent intent = new Intent(v.getContext(), PlayVideo.class);
        intent.putExtra("VIDEO_URL", localFile.getAbsolutePath());
        v.getContext().startActivity(intent);
    }
}
