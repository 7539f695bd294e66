/*
 * Stand-in for IjkVideoView from ijkplayer's example app (not served): a plain stand-in. A FrameLayout that
 * takes a Uri, opens a player from createPlayer() at once (no surface is needed, nothing is drawn), reports
 * "prepared" to its listener, starts playing once prepared if start() was called, and reports completion.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    private enum State { IDLE, PREPARING, PREPARED, PLAYING, COMPLETED }

    private Uri uri;
    private IMediaPlayer player;
    private State state = State.IDLE;
    private boolean startWhenPrepared;
    // Background play is a setting of ijk's example app; nothing here turns it on.
    private boolean backgroundPlayEnabled;
    private boolean inBackground;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public IMediaPlayer createPlayer() {
        return new IjkMediaPlayer();
    }

    private void openVideo() {
        if (uri == null) return;
        release(false);
        player = createPlayer();
        player.setOnPreparedListener(this::onPlayerPrepared);
        player.setOnCompletionListener(this::onPlayerCompleted);
        try {
            player.setDataSource(getContext(), uri);
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + uri, e);
            release(true);
            return;
        }
        player.prepareAsync();
        state = State.PREPARING;
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        state = State.PREPARED;
        if (preparedListener != null) preparedListener.onPrepared(mp);
        if (startWhenPrepared && state == State.PREPARED) start();
    }

    private void onPlayerCompleted(IMediaPlayer mp) {
        state = State.COMPLETED;
        startWhenPrepared = false;
        if (completionListener != null) completionListener.onCompletion(mp);
    }

    public void start() {
        if (player != null && (state == State.PREPARED || state == State.COMPLETED || state == State.PLAYING)) {
            player.start();
            state = State.PLAYING;
        }
        startWhenPrepared = true;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            state = State.IDLE;
            startWhenPrepared = false;
        }
    }

    /** Drops the player; with clearTargetState a pending start() is forgotten too. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
            state = State.IDLE;
        }
        if (clearTargetState) startWhenPrepared = false;
    }

    /**
     * Obfuscated no-arg member as the callers name it. They call it before a new source and when the
     * view is hidden: it drops the current player and keeps the Uri and a pending start().
     */
    public void a() {
        release(false);
    }

    public boolean isBackgroundPlayEnabled() {
        return backgroundPlayEnabled;
    }

    /** Keeps the player running while the view is gone. */
    public void enterBackground() {
        inBackground = true;
    }

    public void stopBackgroundPlay() {
        inBackground = false;
    }
}
