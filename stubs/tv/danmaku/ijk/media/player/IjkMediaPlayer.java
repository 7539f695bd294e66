/*
 * Stand-in for ijkplayer's IjkMediaPlayer (not served): a plain stand-in that decodes nothing. It keeps its
 * data source, reports "prepared" on the main looper after prepareAsync, and "completed" one clip length
 * after start. The native library hooks do nothing.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Nominal clip length: no media is decoded, so playback "ends" after this long. */
    static final long CLIP_MS = 1000L;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, COMPLETED, STOPPED, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private Uri dataSource;
    private float leftVolume = 1f, rightVolume = 1f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private final Runnable prepared = this::onPrepared;
    private final Runnable completed = this::onCompleted;

    /**
     * Empty in this stub, so no native library is loaded; ijkplayer's own version loads its native
     * libraries here.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        dataSource = uri;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        // Prepared is reported on the next main-looper turn without opening the Uri, so even a
        // source that cannot be read reaches onPrepared.
        handler.post(prepared);
    }

    private void onPrepared() {
        state = State.PREPARED;
        if (preparedListener != null) preparedListener.onPrepared(this);
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.COMPLETED) {
            state = State.STARTED;
            handler.postDelayed(completed, CLIP_MS);
        }
    }

    private void onCompleted() {
        state = State.COMPLETED;
        if (completionListener != null) completionListener.onCompletion(this);
    }

    @Override
    public void stop() {
        if (state == State.RELEASED || state == State.IDLE) return;
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
        state = State.STOPPED;
    }

    @Override
    public void release() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
        preparedListener = null;
        completionListener = null;
        state = State.RELEASED;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only kept for toString; nothing is played, so volume has no effect here.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public String toString() {
        return "IjkMediaPlayer{" + state + ", " + dataSource + ", volume=" + leftVolume + "/" + rightVolume + '}';
    }
}
