/*
 * Wraps IjkVideoView so the player returned by createPlayer and the Uri passed to setVideoURI are
 * kept in fields and can be read later. When the kept player is an IjkMediaPlayer, start loads the
 * native libraries and begins native profiling, and releasePlayer ends it. When the view is
 * detached from its window, it either releases the player or enters background mode, depending on
 * isBackgroundPlayEnabled.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于 IjkVideoView 的视频控件，记录当前创建的播放器和播放的 Uri
 */
public class VideoView extends IjkVideoView {

    /**
     * Set only in createPlayer, so it is null until the base class has created a player. While it
     * is null, the instanceof checks in start and releasePlayer fail and profiling is skipped.
     */
    private IMediaPlayer mymediaPlayer;

    private Uri uri;

    public VideoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    public IMediaPlayer createPlayer() {
        mymediaPlayer = super.createPlayer();
        return mymediaPlayer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isBackgroundPlayEnabled()) {
            releasePlayer();
        } else {
            enterBackground();
        }
    }

    @Override
    public void start() {
        if (mymediaPlayer instanceof IjkMediaPlayer) { // 如果是 ffmpeg 播放器
            // The libraries are loaded before native_profileBegin is called, because a JNI native
            // method cannot be called until its library has been loaded.
            IjkMediaPlayer.loadLibrariesOnce(null);
            profileBegin();
        }
        super.start();
    }

    public void releasePlayer() {
        // Playback is stopped and released before background play is stopped; profiling is ended
        // last, and only for the ffmpeg player.
        stopPlayback();
        release(true);
        stopBackgroundPlay();
        if (mymediaPlayer instanceof IjkMediaPlayer) { // 如果是 ffmpeg 播放器
            profileEnd();
        }
    }

    @Override
    public void enterBackground() {
        super.enterBackground();
        // Profiling is ended here whatever the player type; profileEnd swallows the
        // UnsatisfiedLinkError thrown when the native side is absent.
        profileEnd();
    }

    public static void profileBegin() {
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public static void profileEnd() {
        try {
            IjkMediaPlayer.native_profileEnd();
        } catch (UnsatisfiedLinkError e) { // native 库不可用时忽略该异常
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        // The Uri is stored before delegating, so getUri returns the last value passed in,
        // including null.
        this.uri = uri;
        super.setVideoURI(this.uri);
    }

    public Uri getUri() {
        return uri;
    }
}
