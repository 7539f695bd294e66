/*
 * Walks through composing posts on SocialLaunchActivity, opened from Home's button and from the
 * feed's menu, and checks what the store receives and what the feed then shows. The assertions
 * expect a status value for each kind of post: 3 for text, 1 for pictures, 4 for voice and 2 for
 * video. A separate test covers the place toggle being switched off again before a location
 * arrives. Screens are built with Robolectric from the intent the previous screen started, and
 * results go back through Screens.answer. fromMenu, send and record repeat those steps, while
 * posted and latest look up results in store.shares.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.c.a.a.VideoSession;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.album.ImageAlbumActivity;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

import backend.ShareRoutes;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void noCamera() {
        // post() sets this property to the recorded clip's path; clearing it after every test
        // keeps it from reaching later tests in the same JVM.
        System.clearProperty("ilamp.record.video");
    }

    /**
     * A post from Home's button (nothing to post is refused; text with the place, the audience and sharing),
     * then from the feed's menu: pictures from the album, a voice, a video from the recorder, an anonymous one;
     * each shows in the feed.
     */
    @Test
    public void post() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        HomeActivity home = Screens.home(me, "secret1");
        home.findViewById(R.id.social_launch_button).performClick();
        SocialLaunchActivity launch = Robolectric.buildActivity(SocialLaunchActivity.class,
                shadowOf(home).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals("小明", Screens.text(launch, R.id.userNameText));
        // Sending before any text is entered must only show a toast and keep the screen open.
        launch.findViewById(R.id.socialSendText).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(launch.isFinishing());

        ((EditText) launch.findViewById(R.id.modeEdit)).setText("今天天气不错");
        // Turns the place on; placeTurnedOffBeforeLocated covers turning it off again.
        launch.findViewById(R.id.locationToggleButton).performClick();
        launch.findViewById(R.id.chooseLinearLayout).performClick();
        // In the audience dialog, picking the world choice and confirming must close the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.worldToggleButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfromButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        launch.findViewById(R.id.shareToggleButton).performClick();
        // until with an always-true condition serves as a wait with nothing to check, here before
        // sending.
        TestBackend.until(() -> true);
        launch.findViewById(R.id.socialSendText).performClick();
        TestBackend.until(launch::isFinishing);
        // posted finds the stored post by author and exact text; this text-only post is expected
        // with status 3, not forwarded and not anonymous.
        ShareRoutes.Post text = posted(me, "今天天气不错");
        assertEquals(3, text.status);
        assertEquals(0, text.isForward);
        assertEquals(0, text.anonymous);
        // The expected city comes from the same system property, or 北京市 when it is unset.
        assertEquals(System.getProperty("ilamp.location.city", "北京市"), text.city);
        // Home opens the feed after a post; it shows the post with its place.
        Screens.answer(home, launch);
        SocialHomeActivity feed = Robolectric.buildActivity(SocialHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Socials.loaded(feed);
        View row = Socials.row(feed, "今天天气不错");
        assertEquals("小明", Screens.text(row, R.id.userNameText));
        // The place text must end with a space followed by the stored province, city and district
        // joined by commas; on failure the message shows the actual text.
        assertTrue(Screens.text(row, R.id.userLoactionText), Screens.text(row, R.id.userLoactionText).endsWith(" " + text.province + "," + text.city + "," + text.district));

        // Pictures picked in the album are uploaded and posted with the text.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        // Two 40 by 40 PNG files, one red and one green, are written under DCIM in the app's files
        // directory and installed as the device media.
        Screens.DeviceMediaStore.install(Screens.png(new File(dir, "a.png"), 40, 40, Color.RED),
                Screens.png(new File(dir, "b.png"), 40, 40, Color.GREEN));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch = fromMenu(feed, R.id.imageShareButton);
        ((EditText) launch.findViewById(R.id.modeEdit)).setText("两张照片");
        launch.findViewById(R.id.takePhotoLine).performClick();
        ActivityController<ImageAlbumActivity> albumScreen = Robolectric.buildActivity(ImageAlbumActivity.class,
                Screens.parcelled(shadowOf(launch).peekNextStartedActivityForResult().intent)).setup();
        ImageAlbumActivity album = albumScreen.get();
        GridView pictures = (GridView) album.findViewById(R.id.id_gridView);
        TestBackend.until(() -> pictures.getAdapter() != null);
        // A GridView has no child views until it is laid out, so getChildAt below depends on this
        // call.
        Screens.layOut(album);
        // Taps the cells at positions 1 and 2; the launch screen's own grid must then hold 2
        // pictures.
        pictures.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        pictures.getChildAt(2).findViewById(R.id.id_item_image).performClick();
        album.findViewById(R.id.id_total_count).performClick();
        Screens.answer(launch, album);
        // The album controller is taken through pause, stop and destroy by hand after its result
        // is handed back.
        albumScreen.pause().stop().destroy();
        assertEquals(2, ((GridView) launch.findViewById(R.id.gridView)).getAdapter().getCount());
        send(feed, launch);
        ShareRoutes.Post images = posted(me, "两张照片");
        assertEquals(1, images.status);
        assertEquals(2, images.urls.size());
        // Every uploaded key must exist in store.files.
        for (String key : images.urls) {
            assertNotNull(key, store.files.get(key));
        }
        TestBackend.until(() -> Socials.row(feed, "两张照片") != null);
        // The row must add at least one child view to centerContent.
        assertTrue(((ViewGroup) Socials.row(feed, "两张照片").findViewById(R.id.centerContent)).getChildCount() > 0);

        // A voice held down on the record bar is posted with its seconds.
        launch = fromMenu(feed, R.id.imageShareButton);
        launch.findViewById(R.id.takeAudioLine).performClick();
        TextView recordBar = (TextView) launch.findViewById(R.id.audioRecorderText);
        assertEquals(View.VISIBLE, recordBar.getVisibility());
        // The launch screen's audioRecorder field, read by reflection, gives the file path that
        // record writes to.
        byte[] voice = record(recordBar, ReflectionHelpers.getField(launch, "audioRecorder"));
        // Holding for about 1.7 s shows as 1", and "1" is also stored as the post's remarks.
        assertEquals("1\"", Screens.text(launch, R.id.remarksText));
        send(feed, launch);
        // The voice post has no text to match, so latest takes my newest stored post instead.
        ShareRoutes.Post spoken = latest(me);
        assertEquals(4, spoken.status);
        assertEquals("1", spoken.remarks);
        assertArrayEquals(voice, store.files.get(spoken.content));
        // Three rows are expected at this point: the text post, the pictures and the voice, with
        // the voice newest at index 0.
        TestBackend.until(() -> Socials.rows(feed).size() == 3);
        View voiceRow = Socials.rows(feed).get(0);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.audio_rl).getVisibility());
        assertEquals("1\"", Screens.text(voiceRow, R.id.remarksText));

        // A video from the recorder is uploaded and posted.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] video = "a recorded clip".getBytes();
        Files.write(clip.toPath(), video);
        // Sets the recorded clip's path as a system property; noCamera clears it after the test.
        System.setProperty("ilamp.record.video", clip.getAbsolutePath());
        // Registers an 8 by 8 frame at time 1 for the clip with Robolectric's
        // MediaMetadataRetriever shadow.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        launch = fromMenu(feed, R.id.imageShareButton);
        ((EditText) launch.findViewById(R.id.modeEdit)).setText("一段视频");
        launch.findViewById(R.id.takeVideoLine).performClick();
        VideoSession.RecorderActivity recorder = Robolectric.buildActivity(VideoSession.RecorderActivity.class,
                shadowOf(launch).peekNextStartedActivityForResult().intent).setup().get();
        // Once the recorder's result is handed back, the video area of the launch screen must be
        // visible.
        Screens.answer(launch, recorder);
        TestBackend.until(() -> true);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.video_ll).getVisibility());
        send(feed, launch);
        ShareRoutes.Post filmed = posted(me, "一段视频");
        assertEquals(2, filmed.status);
        // The first url key must map to the clip's bytes.
        assertArrayEquals(video, store.files.get(filmed.urls.get(0)));
        TestBackend.until(() -> Socials.row(feed, "一段视频") != null);
        assertNotNull(Socials.row(feed, "一段视频").findViewById(R.id.videoView));

        // The anonymous post hides who posted it.
        launch = fromMenu(feed, R.id.noNameButton);
        // The anonymous screen shows an empty user name; the post must then be stored with
        // anonymous set to 1 and shown in the feed as 匿名分享.
        assertEquals("", Screens.text(launch, R.id.userNameText));
        ((EditText) launch.findViewById(R.id.modeEdit)).setText("悄悄话");
        send(feed, launch);
        assertEquals(1, posted(me, "悄悄话").anonymous);
        TestBackend.until(() -> Socials.row(feed, "悄悄话") != null);
        assertEquals("匿名分享", Screens.text(Socials.row(feed, "悄悄话"), R.id.userNameText));
    }

    /** The place is turned on and off again before the location comes: the post goes out without a place. */
    @Test
    public void placeTurnedOffBeforeLocated() {
        Store.User me = TestBackend.user("小明", "secret1");
        HomeActivity home = Screens.home(me, "secret1");
        home.findViewById(R.id.social_launch_button).performClick();
        SocialLaunchActivity launch = Robolectric.buildActivity(SocialLaunchActivity.class,
                shadowOf(home).peekNextStartedActivityForResult().intent).setup().get();
        ((EditText) launch.findViewById(R.id.modeEdit)).setText("不说在哪");
        // Two clicks with no wait between them turn the place on and off again before any location
        // can come.
        launch.findViewById(R.id.locationToggleButton).performClick();
        launch.findViewById(R.id.locationToggleButton).performClick();
        TestBackend.until(() -> true);
        launch.findViewById(R.id.socialSendText).performClick();
        TestBackend.until(launch::isFinishing);
        ShareRoutes.Post post = posted(me, "不说在哪");
        // When the toggle ends off, neither city nor district is stored.
        assertNull(post.city);
        assertNull(post.district);
    }

    /** Opens the post screen from the feed's menu entry. */
    private static SocialLaunchActivity fromMenu(SocialHomeActivity feed, int entry) {
        // The feed's launch image opens a dialog, and its entry is tapped. The launch screen is
        // then built from the intent the feed started for a result.
        feed.findViewById(R.id.socialLaunchImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return Robolectric.buildActivity(SocialLaunchActivity.class,
                Screens.parcelled(shadowOf(feed).peekNextStartedActivityForResult().intent)).setup().get();
    }

    /** Sends the post and goes back to the feed, which loads its first page again. */
    private static void send(SocialHomeActivity feed, SocialLaunchActivity launch) {
        // The launch screen must finish before its result is handed back to the feed.
        launch.findViewById(R.id.socialSendText).performClick();
        TestBackend.until(launch::isFinishing);
        Screens.answer(feed, launch);
        Socials.loaded(feed);
    }

    /** Holds the record bar about 1.7 s, writing the recording as the microphone would; gives what was recorded. */
    private static byte[] record(TextView bar, VoiceRecorder recorder) throws Exception {
        // Both touch events carry the same time stamp; the held time comes only from the real 1.7
        // s sleep between them.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        byte[] voice = ("#!AMR " + now).getBytes();
        // The bytes are written after ACTION_DOWN to the recorder's file path and returned, so the
        // caller can compare them with the upload.
        try (FileOutputStream out = new FileOutputStream(recorder.getFilePath())) {
            out.write(voice);
        }
        Thread.sleep(1700);
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        TestBackend.until(() -> true);
        return voice;
    }

    /**
     * Scans store.shares.posts oldest first while holding the store.shares monitor and returns the
     * first post by that author with exactly that content. Throws AssertionError when no post
     * matches.
     */
    private ShareRoutes.Post posted(Store.User author, String content) {
        synchronized (store.shares) {
            for (ShareRoutes.Post post : store.shares.posts) {
                if (post.author.equals(author.phone) && content.equals(post.content)) {
                    return post;
                }
            }
        }
        throw new AssertionError("not posted: " + content);
    }

    /**
     * Holds the same lock but scans from the end, returning the author's newest post whatever its
     * content. Throws AssertionError when the author has no post.
     */
    private ShareRoutes.Post latest(Store.User author) {
        synchronized (store.shares) {
            for (int i = store.shares.posts.size() - 1; i >= 0; i--) {
                if (store.shares.posts.get(i).author.equals(author.phone)) {
                    return store.shares.posts.get(i);
                }
            }
        }
        throw new AssertionError("no post");
    }
}
