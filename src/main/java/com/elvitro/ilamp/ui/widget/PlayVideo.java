/*
 * Activity that plays a local video file full-screen on a black background, with a MediaController
 * for seeking and pausing. play passes the file path under "VIDEO_URL", and onCreate reads it
 * back. Playback starts when the player is prepared, and the activity finishes when the video
 * completes.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.ui.BaseActivity;

import java.io.File;

public class PlayVideo extends BaseActivity {
    /**
     * Opens the player on a local video file; started from the application context, so in a new task.
     */
    public static void play(File file) {
        // Started from the application context rather than an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = AppUtils.getContext();
        Intent intent = new Intent(context, PlayVideo.class);
        intent.putExtra("VIDEO_URL", file.getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        relativeLayout.setLayoutParams(parentLayoutParams);
        relativeLayout.setBackgroundColor(Color.BLACK);
        setContentView(relativeLayout);

        VideoView videoView = new VideoView(this);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The params passed to addView replace the WRAP_CONTENT ones set above, so the VideoView
        // is MATCH_PARENT in both directions and centered.
        parentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(videoView, parentLayoutParams);

        MediaController controller = new MediaController(this);
        controller.setBackgroundColor(Color.parseColor("#9197A3"));

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        videoView.setVideoPath(videoUrl);

        // The controller and the VideoView are linked both ways so the controller's buttons drive
        // this view.
        videoView.setMediaController(controller);
        controller.setMediaPlayer(videoView);
        videoView.requestFocus();

        //准备完毕后播放
        videoView.setOnPreparedListener(PlayVideo::startPlayback);
        //停播后关闭活动
        videoView.setOnCompletionListener(this::onPlaybackCompleted);
    }

    /**
     * Static so it fits OnPreparedListener as a method reference; playback waits until preparation
     * is done.
     */
    static void startPlayback(MediaPlayer player) {
        player.start();
    }

    void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        finish();
    }
}
