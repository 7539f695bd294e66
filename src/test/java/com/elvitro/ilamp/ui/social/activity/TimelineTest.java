package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * The fresh app's store; posts are changed in it after creation to mark them anonymous.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** One's own timeline from the feed's header, a friend's from the avatar on their post; it pages back. */
    @Test
    public void timelines() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("王伟", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        // The remark is set on the stored friendship, so the feed row and the friend's timeline
        // show 老王 instead of 王伟.
        store.friendship(me.phone, friend.phone).remarks = "老王";
        // 25 posts make one full page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) {
            Socials.post(friend, "第" + i + "条");
        }
        Socials.post(me, "我的第一条");
        ShareRoutes.Post hidden = Socials.post(me, "匿名的一条");
        // The flag is set on the stored post after it is added, so the timeline's load sees it.
        hidden.anonymous = 1;
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));

        // Mine: the anonymous post is left out.
        feed.findViewById(R.id.userHeadView).performClick();
        SocialSelfActivity mine = Robolectric.buildActivity(SocialSelfActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        // Of my two posts only the non-anonymous one is listed.
        TestBackend.until(() -> posts(mine).size() == 1);
        assertEquals("小明 . 时光", Screens.text(mine, R.id.userNameText));
        assertEquals(Arrays.asList("我的第一条"), posts(mine));

        // The friend's, under my remark for them: 20, then the rest at the end of the list.
        View row = Socials.row(feed, "第24条");
        assertEquals("老王", Screens.text(row, R.id.userNameText));
        row.findViewById(R.id.userHeadImageView).performClick();
        SocialSelfActivity theirs = Robolectric.buildActivity(SocialSelfActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        TestBackend.until(() -> posts(theirs).size() == 20);
        assertEquals("老王 . 时光", Screens.text(theirs, R.id.userNameText));
        // The first page runs from 第24条 down to 第5条, since 24 − 19 = 5.
        assertEquals("第24条", posts(theirs).get(0));
        assertEquals("第5条", posts(theirs).get(19));
        ((RecyclerView) theirs.findViewById(R.id.content_recyclerView)).scrollBy(0, 1000000);
        // The second page adds the remaining five, 第4条 to 第0条.
        TestBackend.until(() -> posts(theirs).size() == 25);
        assertEquals("第0条", posts(theirs).get(24));
    }

    /** Scrolling one's own timeline to its second page, the anonymous post there stays left out. */
    @Test
    public void secondPageLeavesOutAnonymousPosts() {
        Store.User me = TestBackend.user("小明", "secret1");
        for (int i = 0; i < 25; i++) {
            // Only post 2 is anonymous. Page one is 第24条 to 第5条, and page two would be 第4条 to 第0条
            // without it.
            Socials.post(me, "第" + i + "条").anonymous = i == 2 ? 1 : 0;
        }
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        feed.findViewById(R.id.userHeadView).performClick();
        SocialSelfActivity mine = Robolectric.buildActivity(SocialSelfActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        TestBackend.until(() -> posts(mine).size() == 20);
        ((RecyclerView) mine.findViewById(R.id.content_recyclerView)).scrollBy(0, 1000000);
        // At least one more row, rather than an exact count, since the expected tail is asserted
        // in full below.
        TestBackend.until(() -> posts(mine).size() > 20);
        assertEquals(Arrays.asList("第4条", "第3条", "第1条", "第0条"), posts(mine).subList(20, posts(mine).size()));
    }

    /** The texts of the timeline's rows, top down. */
    private static List<String> posts(Activity timeline) {
        // Rows without a content text, such as a header or loading row, map to null and are left
        // out, as the exact lists compared above require.
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.content_recyclerView);
        return Screens.read(list, row -> row.findViewById(R.id.socialModeText) == null ? null
                : Screens.text(row, R.id.socialModeText));
    }
}
