/*
 * Tests that LinkActivity.launch reports the outcome of a recording to its RecordResultListener.
 * The test drives the chain of screens by hand. The host starts LinkActivity, which starts
 * VideoSession.RecorderActivity for a result. The recorder's answer is fed back to LinkActivity,
 * which must then finish. The ilamp.record.video system property names the file the recorder
 * answers with: when it is set, onSuccess receives that file; when it is cleared, onFailure
 * receives a RecordException. Both callbacks append to one list, so its size and order show which
 * callback ran for each launch.
 */
package com.valtetro.video.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.c.a.a.RecordException;
import com.c.a.a.RecordResult;
import com.c.a.a.VideoSession;
import com.elvitro.ilamp.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    /**
     * JUnit makes a new directory for each test and deletes it afterwards, so clip.mp4 never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @After
    public void noVideo() {
        // System properties are JVM-wide, so this runs even when the test fails midway, and a
        // leftover video path cannot reach later tests.
        System.clearProperty("ilamp.record.video");
    }

    /** LinkActivity.launch records through the recorder and tells its listener the video, or the failure. */
    @Test
    public void launchRecordsAndReports() throws IOException {
        File video = folder.newFile("clip.mp4");
        // The file is given a few bytes of content rather than being left empty.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The recorder answers with the file this property names; the success assertion below
        // compares against this same absolute path.
        System.setProperty("ilamp.record.video", video.getAbsolutePath());
        // Index 0 holds the first launch's callback and index 1 the second's; sizes 1 and then 2
        // also show that each launch reported once.
        List<Object> told = new ArrayList<>();
        // A bare Activity acts as the caller, so launch is exercised apart from any app screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LinkActivity.launch(host, listener(told));
        record(host);
        assertEquals(1, told.size());
        assertEquals(video.getAbsolutePath(), ((RecordResult) told.get(0)).getVideoFile().getAbsolutePath());

        // No camera recording: the listener hears of the failure.
        System.clearProperty("ilamp.record.video");
        LinkActivity.launch(host, listener(told));
        record(host);
        assertEquals(2, told.size());
        // The cast throws ClassCastException if the second launch reached onSuccess instead of
        // onFailure.
        assertEquals("没有获取到录制结果", ((RecordException) told.get(1)).getMessage());
    }

    /** Follows launch: the link screen opens the recorder, which answers it; the link screen closes. */
    private static void record(Activity host) {
        // getNextStartedActivity removes the intent it returns, so each call to record sees the
        // intent of the launch made just before it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), open.getComponent().getClassName());
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, open).setup().get();
        // The for-result request is consumed the same way; its intent is what the recorder
        // activity is built from.
        Intent recorder = shadowOf(link).getNextStartedActivityForResult().intent;
        Activity recording = Robolectric.buildActivity(VideoSession.RecorderActivity.class, recorder).setup().get();
        // Passing the recorder's intent lets Robolectric find the request code LinkActivity used,
        // then deliver the recorder's result code and data to LinkActivity's onActivityResult.
        shadowOf(link).receiveResult(recorder, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        assertTrue(link.isFinishing());
    }

    private static RecordResultListener listener(List<Object> told) {
        // Success and failure go into the same list, in the order the callbacks arrive.
        return new RecordResultListener() {
            @Override
            public void onSuccess(RecordResult result) {
                told.add(result);
            }

            @Override
            public void onFailure(RecordException e) {
                told.add(e);
            }
        };
    }
}
