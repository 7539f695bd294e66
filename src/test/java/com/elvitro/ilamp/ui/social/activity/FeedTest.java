/*
 * Drives the social feed against the test backend: it builds a social graph and a set of posts,
 * opens the feed as one user, and checks paging, the audience tabs, fetching and playing a video,
 * and playing a voice comment. Posts go straight into the store through Socials.post and
 * store.shares.add. Files for the video post and the voice comment are put into store.files under
 * the keys the post and the comment refer to. Playback is observed through Robolectric shadows and
 * reflection on the activities' fields, and storage read and write permissions are granted before
 * every test.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.widget.PlayVideo;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The feed shows what the tab lets the user see, 20 at a time with the next page at the end of the list;
     * a video plays, a voice comment plays.
     */
    @Test
    public void browseTheFeed() throws Exception {
        Store.User me = TestBackend.user("我", "secret1");
        Store.User friend = TestBackend.user("好友", "secret1");
        Store.User friendOfFriend = TestBackend.user("朋友的朋友", "secret1");
        Store.User stranger = TestBackend.user("路人", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        store.befriend(friend.phone, friendOfFriend.phone, "1", "1");
        // The friend makes 22 posts, 动态0 to 动态21, enough to spill past one 20-row page.
        for (int i = 0; i < 22; i++) {
            Socials.post(friend, "动态" + i);
        }
        Socials.post(friendOfFriend, "朋友的朋友的动态");
        // The stranger is nobody's friend, so this post is only expected on the world tab.
        Socials.post(stranger, "路人的动态");
        byte[] video = "a short clip".getBytes();
        store.files.put("clip.mp4", video);
        // The video post is added directly with type 2 and the key of the clip stored just above.
        store.shares.add(UUID.randomUUID().toString(), friend.phone, "看视频", 2, "clip.mp4");
        ShareRoutes.Post mine = Socials.post(me, "我的动态");
        byte[] voice = "#!AMR voice".getBytes();
        store.files.put("voice.amr", voice);
        // A voice comment has type "2", content holding the store key of the audio file, and
        // remarks "3", which the row later shows as 3".
        ShareRoutes.Comment said = new ShareRoutes.Comment();
        said.appId = UUID.randomUUID().toString();
        said.type = "2";
        said.content = "voice.amr";
        said.remarks = "3";
        said.from = friend.phone;
        // Added to the post object already held in the store, so no request is needed.
        mine.comments.add(said);

        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        // The social tab (the default): mine, friends' and their friends' posts, newest first, 20 of them.
        List<String> page = Socials.texts(feed);
        // Trace of the count: my post, the video and the friend-of-friend post, then 动态21 down to
        // 动态5 as 17 rows, so 3 + 17 = 20. The stranger's post is left out of this tab.
        assertEquals(20, page.size());
        assertEquals("我: 我的动态", page.get(0));
        assertEquals("好友: 看视频", page.get(1));
        assertEquals("朋友的朋友: 朋友的朋友的动态", page.get(2));
        assertEquals("好友: 动态5", page.get(19));

        // Scrolling to the end brings the next page.
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        // Scrolls far past the end. The remaining 动态4 to 动态0 make 20 + 5 = 25 rows, with 动态0 last
        // at index 24.
        list.scrollBy(0, 1000000);
        TestBackend.until(() -> Socials.rows(feed).size() == 25);
        assertEquals("好友: 动态0", Socials.texts(feed).get(24));

        // The friends tab leaves out friends of friends; the world tab shows everyone's.
        feed.findViewById(R.id.friend_radioButton).performClick();
        // Each tab switch must be confirmed in a popup before the feed reloads.
        Socials.popup().findViewById(R.id.confrimButton).performClick();
        // With the friend of a friend left out, 动态21 moves up to index 2, right after my post and
        // the video.
        TestBackend.until(() -> Socials.texts(feed).size() >= 20 && Socials.texts(feed).get(2).equals("好友: 动态21"));
        assertFalse(Socials.texts(feed).contains("朋友的朋友: 朋友的朋友的动态"));
        feed.findViewById(R.id.world_radioButton).performClick();
        Socials.popup().findViewById(R.id.confrimButton).performClick();
        TestBackend.until(() -> Socials.texts(feed).contains("路人: 路人的动态"));

        // The video is fetched and set in the row's player; a tap plays it full screen.
        View videoRow = Socials.row(feed, "看视频");
        IjkVideoView preview = (IjkVideoView) videoRow.findViewById(R.id.videoView);
        // Waits until the preview is visible and its private uri field, read by reflection, is
        // set. That uri names a local file whose bytes must be the clip's.
        TestBackend.until(() -> preview.getVisibility() == View.VISIBLE && ReflectionHelpers.getField(preview, "uri") != null);
        File fetched = new File(((android.net.Uri) ReflectionHelpers.getField(preview, "uri")).getPath());
        assertArrayEquals(video, Files.readAllBytes(fetched.toPath()));
        ((View) preview.getParent()).performClick();
        Intent play = shadowOf(feed).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(fetched.getAbsolutePath(), play.getStringExtra("VIDEO_URL"));
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        VideoView screen = findVideoView(player.findViewById(android.R.id.content));
        assertEquals(fetched.getAbsolutePath(), shadowOf(screen).getVideoPath());

        // The voice comment under my post plays once fetched.
        List<DataSource> played = new ArrayList<>();
        // Records each data source handed to a ShadowMediaPlayer and reports it as 3000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        View myRow = Socials.row(feed, "我的动态");
        ViewGroup comments = (ViewGroup) myRow.findViewById(R.id.commentLinearLayout);
        assertEquals("[好友: ][播放语音][3\"][听筒播放]", Screens.texts(comments));
        comments.findViewById(R.id.bigAudioLy).performClick();
        TestBackend.until(() -> !played.isEmpty());
        // The MediaPlayer is reached through the feed's voiceRecorder field and its player field,
        // both read by reflection, so renaming either breaks this test.
        MediaPlayer voicePlayer = ReflectionHelpers.getField(ReflectionHelpers.getField(feed, "voiceRecorder"), "player");
        TestBackend.until(() -> shadowOf(voicePlayer).getState() == ShadowMediaPlayer.State.STARTED);
        // The recorded data source must be a local file holding exactly the stored voice bytes.
        String source = ReflectionHelpers.getField(played.get(0), "dataSource");
        assertArrayEquals(voice, Files.readAllBytes(new File(source).toPath()));
    }

    /**
     * Searches the view tree depth first, children in index order, and returns the first VideoView
     * met, or null when there is none.
     */
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
