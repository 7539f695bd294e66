package com.elvitro.ilamp.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The chat's hold-to-talk button: a recording under one second is refused, a longer one is sent with its whole seconds. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void recordingUnderOneSecondIsRefusedAndALongerOneReportsItsWholeSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView recordButton = new TextView(activity);
        VoiceRecorder recorder = new VoiceRecorder(activity, recordButton, null);   // as the chat screens do
        List<String> finished = new ArrayList<>();
        recorder.setCallback((path, seconds) -> finished.add(path + " " + seconds));

        File quick = holdAndRelease(recordButton, recorder, 0);
        assertFalse(quick.exists());
        assertTrue(finished.isEmpty());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("时间太短  录音失败", ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString());

        // The length is counted in 150 ms ticks on a thread that really sleeps, so this hold takes
        // real time: 1.7 s is about 11 ticks (1.65 s), reported as 1 (whole seconds, not rounded);
        // any count from 7 to 13 ticks gives 1.
        File held = holdAndRelease(recordButton, recorder, 1700);
        assertTrue(held.exists());
        assertEquals(List.of(held.getAbsolutePath() + " 1"), finished);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Presses the button, writes the recording as the microphone would, holds, releases; gives the file. */
    private static File holdAndRelease(TextView button, VoiceRecorder recorder, long holdMillis) throws Exception {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        File file = new File(recorder.getFilePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes());
        }
        Thread.sleep(holdMillis);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        return file;
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
