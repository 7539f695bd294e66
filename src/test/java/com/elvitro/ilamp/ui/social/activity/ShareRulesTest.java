/*
 * Checks the friend feed's paging against the test backend. One full page of 20 posts is loaded,
 * and scrolling past it leaves the count at 20. A newer post and a pull to refresh then push the
 * oldest post off the first page, so a second scroll loads it as row 21. The test also checks that
 * no text shows twice. The tab helper picks a feed filter, confirms it in the popup and waits for
 * the reload.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.widget.RefreshLayout;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** The rules the social-circle jobs rest on: paging. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    /**
     * The backend store of the app that freshApp builds before each test; posts and friendships
     * are written into it directly.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Pages are 20 newest first; a full page asks for the next, an empty one adds nothing; no post shows twice. */
    @Test
    public void pagesFollowTheCursor() {
        Store.User me = TestBackend.user("我", "secret1");
        Store.User friend = TestBackend.user("好友", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        // My post is made first, so it is the oldest. With the friend's 19 posts there are exactly
        // 20, which is one full page.
        Socials.post(me, "第0条");
        for (int i = 1; i < 20; i++) {
            Socials.post(friend, "第" + i + "条");
        }
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        tab(feed, R.id.friend_radioButton);
        assertEquals(20, Socials.rows(feed).size());
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        // Scrolling far past the end reaches the list's bottom, where the next page is requested;
        // that page is empty here.
        list.scrollBy(0, 1000000);
        TestBackend.until(() -> true);
        assertEquals(20, Socials.rows(feed).size());

        // There are now 21 posts. The refreshed first page holds 第20条 to 第1条, so 第0条 drops off.
        Socials.post(friend, "第20条");
        ((RefreshLayout) feed.findViewById(R.id.refresh_content)).setRefreshing(true);
        TestBackend.until(() -> Socials.rows(feed).size() == 20 && "好友: 第20条".equals(Socials.texts(feed).get(0)));
        // Up and back down again, so the list reaches its end once more and asks for the page
        // after the new cursor.
        list.scrollBy(0, -1000000);
        list.scrollBy(0, 1000000);
        TestBackend.until(() -> Socials.rows(feed).size() == 21);
        // Index 20, the 21st row, is the oldest post, the only one the second page holds.
        assertEquals("我: 第0条", Socials.texts(feed).get(20));
        // 21 distinct texts, so the page boundary repeats no post.
        assertEquals(21, new HashSet<>(Socials.texts(feed)).size());
    }

    /**
     * Switching the filter needs a confirm in the popup, and the helper waits until the refresh
     * ends before rows are read.
     */
    private static void tab(SocialHomeActivity feed, int radio) {
        feed.findViewById(radio).performClick();
        Socials.popup().findViewById(R.id.confrimButton).performClick();
        Socials.loaded(feed);
    }
}
