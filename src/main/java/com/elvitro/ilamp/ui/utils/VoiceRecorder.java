/*
 * Implements press-to-talk voice recording plus playback of voice clips. Touches on the record
 * button reach handleTouch: a press requests storage and microphone permissions, and a granted
 * result makes startRecordingIfPermitted build a second VoiceRecorder that owns the MediaRecorder
 * and writes an AMR file named after the current time. A background thread counts time and samples
 * loudness every 150 ms to animate a dialog, and release stops everything and hands the file and
 * length to the RecordCallback unless the finger slid up to cancel. playVoice toggles playback,
 * and the audio-manager methods switch speakerphone and call volume.
 */
package com.elvitro.ilamp.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.data.repository.DownloadRepository;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Title: VoiceRecorder.java
 * @Package com.elvitro.ilamp.ui.utils
 * @Description: VoiceRecorder类
 */

public class VoiceRecorder {
    /**
     * Only the (Activity, String) constructor creates one, so recording and amplitude sampling go
     * through the recorder instance rather than the one handling touches.
     */
    private MediaRecorder mediaRecorder;
    private Activity activity;
    private String filePath;
    /**
     * 1 while recording, 0 otherwise; volatile because the amplitude thread polls it.
     */
    private volatile int recordState = 0;
    /**
     * Static, so the touch-handling instance and the recorder instance share the name; getFilePath
     * and deleteRecordFile on either resolve to the file being written.
     */
    private static String recordName = "";
    private static int threshold = 8000;
    /**
     * Length estimated by the amplitude thread in 0.15-second steps, not read from the recorder.
     */
    private volatile float recordSeconds = 0.00f;
    private volatile double amplitude = 0;
    private boolean playing = false;
    private Dialog recordDialog;
    private ImageView dialogImage;
    private AudioManager audioManager;
    private TextView dialogText;
    /**
     * True while the finger is slid far enough up to cancel; read by the amplitude thread and by
     * the release handling.
     */
    private volatile boolean cancelled = false;
    private boolean hasPermission = false;
    /**
     * Voice-call volume saved before enableSpeakerphone raises it; -1 means nothing is saved.
     */
    private int savedVolume = -1;

    /**
     * Bound to the constructing thread's looper, so updateDialogImage runs there rather than on
     * the amplitude thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateDialogImage();
        }
    };

    /**
     * Counts time and samples loudness until recordState leaves 1. Example: holding about 1.05 s
     * gives 7 ticks, 1.05 s; after 6 ticks (0.9 s) the release would reject the clip as too short.
     */
    private Runnable amplitudeTask = new Runnable() {

        @Override
        public void run() {
            recordSeconds = 0.00f;
            while (recordState == 1) {
                try {
                    Thread.sleep(150);
                    recordSeconds += 0.15;
                    if (!cancelled) {
                        // Samples the recorder instance, which owns the MediaRecorder; while
                        // cancelled, no updates are sent, so the dialog keeps its cancel image.
                        amplitude = recorder.getAmplitude();
                        uiHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    // The release interrupts this loop: it ends here, so it can't count on into
                    // a recording that a new press starts before it wakes.
                    break;
                }
            }
        }
    };
    private Thread amplitudeThread;

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public VoiceRecorder(final Activity activity, final TextView btnRecord,
                         final TextView txtDialog) {
        this.activity = activity;

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        btnRecord.setOnTouchListener(TouchHandler.create(this, btnRecord, activity, txtDialog));
    }

    /**
     * Returns true for every action. Down only asks for permissions; recording starts when the
     * permission result arrives, so Up and Move act only after hasPermission was set.
     */
    final boolean handleTouch(TextView btnRecord, Activity activity, TextView txtDialog, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PermissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                        .subscribe(BooleanResultAction.create(this, btnRecord, activity));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasPermission) {
                    btnRecord.setText("按住说话 松开发送");
                    // Only a running recording is finished; recordState is reset first so the
                    // amplitude loop stops at its next check.
                    if (recordState == 1) {
                        recordState = 0;
                        if (recordDialog.isShowing()) {
                            recordDialog.dismiss();
                        }
                        try {
                            recorder.stopRecording();
                            // Interrupting wakes the amplitude thread from its sleep.
                            amplitudeThread.interrupt();
                            amplitude = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!cancelled) {
                            // Under one second of counted ticks the file is discarded; otherwise
                            // the length is truncated to whole seconds, so 2.85 is reported as 2.
                            if (recordSeconds < 1f) {
                                showToast("时间太短  录音失败");
                                deleteRecordFile();
                            } else {
                                if (txtDialog != null) {
                                    txtDialog.setText("录音时间：" + (int) recordSeconds + "s(点击播放)");
                                }
                                if (listener != null) {
                                    listener.onRecordFinished(getFilePath(), (int) recordSeconds);
                                }
                            }
                        }

                        // Reset so the next press starts uncancelled.
                        cancelled = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasPermission) {
                    float y = event.getY();
                    // Cancels when the touch is 200 px or more above the button's y, e.g. button y
                    // 1000 and touch y 790 gives -210; sliding back below that line restores
                    // sending. The flag checks keep the dialog from being redrawn on every move.
                    if (!cancelled && y - btnRecord.getY() <= -200) {
                        cancelled = true;
                        btnRecord.setText("松开 取消");
                        showRecordDialog(1);
                    } else if (cancelled && y - btnRecord.getY() > -200) {
                        cancelled = false;
                        btnRecord.setText("松开 发送");
                        showRecordDialog(0);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Takes the permission result. A new recorder instance is built only when no recording runs,
     * since a released MediaRecorder cannot be started again.
     */
    final void startRecordingIfPermitted(TextView btnRecord, Activity activity, Boolean hasPermission) {
        this.hasPermission = hasPermission;
        if (this.hasPermission) {
            btnRecord.setText("松开 发送");
            recordName = Long.toString(System.currentTimeMillis());
            if (recordState != 1) {
                // Removes any file already present under the new name before recording into it.
                deleteRecordFile();
                recorder = new VoiceRecorder(activity, recordName);
                recordState = 1;
                try {
                    recorder.startRecording();
                    startAmplitudeMonitor();
                    showRecordDialog(0);
                } catch (IOException e) {
                    recordState = 0;
                    recorder.stopRecording();
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(activity, "请开启录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    public interface RecordCallback {
        void onRecordFinished(String path, int duration);
    }

    public RecordCallback listener;

    public void setCallback(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Switches to in-call mode with speakerphone. The voice-call volume is saved only once, so
     * repeated calls keep the first value until restoreAudioMode; volume is raised to the maximum
     * only when the speaker was off.
     */
    public void enableSpeakerphone() {
        try {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (savedVolume < 0) savedVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {

                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.FX_KEY_CLICK);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes enableSpeakerphone: speaker off, the saved volume restored and cleared to -1, then
     * communication mode. An exception stops the remaining steps and is only printed.
     */
    public void restoreAudioMode() {
        // 恢复使设置
        try {
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            audioSystemClass.getMethod("setForceUse",
                    Integer.TYPE, Integer.TYPE);
            audioManager.setSpeakerphoneOn(false);
            if (savedVolume >= 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
                savedVolume = -1;
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer player;

    /**
     * Toggles: a call while playing stops playback instead of starting again. A null path plays
     * the last recording from getFilePath; otherwise the clip is downloaded and started by the
     * subscriber actions. Each start releases the previous player first.
     */
    public void playVoice(String path) {
        if (!playing) {
            playing = true;

            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            try {
                if (path == null) {
                    player.setDataSource(getFilePath());
                    player.prepareAsync();
                    player.setOnPreparedListener(MediaPreparedListener.getInstance());
                } else {
                    DownloadRepository.download(path)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(FileSaveAction.create(this), ErrorAction.create(this, path));

                }
                player.setOnCompletionListener(PlaybackCompletionListener.create(this));
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        playing = false;
                        Log.e("this", "播放错误：" + what);
                        return false;    //设置成true,OnCompletionListener不会调用
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // playing is cleared in both branches, so the next call starts a new playback.
            if (player.isPlaying()) {
                player.stop();
                playing = false;
            } else {
                playing = false;
            }
        }

    }

    static void startPlayerOnPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Loads a file into the player that playVoice created; playVoice has to run first so the
     * player exists.
     */
    void playFile(File file) {
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepareAsync();
            player.setOnPreparedListener(PreparedSeekListener.getInstance());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void startPlayerAfterLoad(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Logs the download error, then tries to stream the given path directly.
     */
    final void playFromPath(String path, Throwable e) {
        Logger.log("语音下载失败" + e);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            player.setOnPreparedListener(PreparedStartListener.getInstance());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    static void startPlayerAfterDownload(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Acts only while playing is set: it clears the flag and puts the audio manager back in normal
     * mode with the speaker on.
     */
    final void onPlaybackCompleted(MediaPlayer mp) {
        if (playing) {
            playing = false;
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            Log.e("this", "播放完成~~");
        }

    }


    /**
     * Builds the per-press recorder: a new MediaRecorder plus the output path for recordName.
     */
    public VoiceRecorder(Activity activity, String recordName) {
        this.activity = activity;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        filePath = buildFilePath(recordName);
        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Same location that getFilePath and deleteRecordFile derive from the static recordName.
     */
    private String buildFilePath(String recordName) {
        // voiceRecord.amr
        return CacheUtils.getCacheDirPath() + "/voiceRecord/" + recordName + ".amr";
    }

    /**
     * Creates the voiceRecord folder if needed, then sets source, format, encoder and output file
     * in the order MediaRecorder requires before prepare and start.
     */
    public void startRecording() throws IOException {
        final File file = new File(filePath);
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            throw new IOException("Path to file could not be created");
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }


    /**
     * Errors from stop are logged and release still runs; errors from release are ignored. After
     * release this MediaRecorder cannot be started
     * again.
     */
    public void stopRecording() {
        try {
            if (null != mediaRecorder) {
                try {
                    mediaRecorder.stop();
                } catch (Exception e) {
                    Logger.log(e);
                }
                mediaRecorder.release();
            }
        } catch (Exception e) {
        }
    }

    public void stopPlayback() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Returns the peak since the previous call; a RuntimeException, for example before recording
     * starts, gives 0.
     */
    public double getAmplitude() {
        if (mediaRecorder != null) {
            try {
                return mediaRecorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    void deleteRecordFile() {
        File file = new File(CacheUtils.getCacheDirPath(), "voiceRecord/" + recordName + ".amr");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds the dialog once and reuses it; state 1 shows the cancel image, any other value the
     * lowest level image.
     */
    void showRecordDialog(int state) {
        if (recordDialog == null) {
            recordDialog = new Dialog(activity, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.record_dialog);
            dialogImage = (ImageView) recordDialog
                    .findViewById(R.id.record_dialog_img);
            dialogText = (TextView) recordDialog
                    .findViewById(R.id.record_dialog_txt);
        }
        switch (state) {
            case 1:
                dialogImage.setImageResource(R.drawable.record_cancel);
                dialogText.setText("");
                break;
            default:
                dialogImage.setImageResource(R.drawable.record_animate_01);
                dialogText.setText("");
                break;
        }
        dialogText.setTextSize(14);
        recordDialog.show();
    }


    /**
     * Custom-view toast with an icon above white text, centred on screen.
     */
    void showToast(String text) {
        Toast toast = new Toast(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.voice_to_short);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.record_bg);

        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public String getFilePath() {
        File file = new File(CacheUtils.getCacheDirPath(), "voiceRecord/" + recordName + ".amr");
        return file.getAbsolutePath();
    }

    /**
     * A new thread per recording, since a Thread can be started only once.
     */
    void startAmplitudeMonitor() {
        amplitudeThread = new Thread(amplitudeTask);
        amplitudeThread.start();
    }

    /**
     * Per-press instance that owns the MediaRecorder; this instance keeps the touches, dialog and
     * timing.
     */
    private VoiceRecorder recorder;

    //录音Dialog图片随声音大小切换


    void updateDialogImage() {
        if (amplitude < 600) {
            dialogImage.setImageResource(R.drawable.record_animate_01);
        } else if (amplitude > 600 && amplitude < 1000) {
            dialogImage.setImageResource(R.drawable.record_animate_02);
        } else if (amplitude > 1800 && amplitude < 2000) {
            dialogImage.setImageResource(R.drawable.record_animate_03);
        } else if (amplitude > 6000 && amplitude < 8000) {
            dialogImage.setImageResource(R.drawable.record_animate_04);
        } else if (amplitude > 10000) {
            dialogImage.setImageResource(R.drawable.record_animate_05);
        }
    }
}
