/*
 * Checks on the Robolectric-built feed that the popup behind a row's function button offers
 * deletion only on the user's own posts. It also checks that deleting removes the post from the
 * screen and from the backend store, and that it stays gone after a reload. Each test starts from
 * TestBackend.freshApp(), and the store field is read from the backend only after that reset.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.widget.RefreshLayout;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeletePostTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** One's own post offers 删除, and it leaves the feed (with its likes and comments); others' posts don't offer it. */
    @Test
    public void deleteOwnPost() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        Socials.post(friend, "好友的动态");
        ShareRoutes.Post mine = Socials.post(me, "要删的动态");
        Socials.post(me, "留着的动态");
        // Adds a comment from the friend on the post that will be deleted, so the deletion also
        // has a comment attached. The comment's own id is built as "c-" plus the post id.
        assertEquals(10000, Socials.call("share/save_pinglun", "app_id", "c-" + mine.appId, "appShareID", mine.appId,
                "phone", me.phone, "phoneFrom", friend.phone, "content", "赞", "type", "1"));
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));

        Socials.row(feed, "好友的动态").findViewById(R.id.function_button).performClick();
        // The friend's post gives no delete entry in its popup.
        assertNull(Socials.popup().findViewById(R.id.deleteRelative));
        Socials.popup().findViewById(R.id.shareRelative).performClick();

        Socials.row(feed, "要删的动态").findViewById(R.id.function_button).performClick();
        Socials.popup().findViewById(R.id.deleteRelative).performClick();
        // The two remaining posts must show at once, mine first as the newest, before any reload.
        Socials.shows(feed, "小明: 留着的动态", "小红: 好友的动态");
        assertNull(store.shares.find(mine.appId));

        // It stays gone when the feed is loaded again.
        ((RefreshLayout) feed.findViewById(R.id.refresh_content)).setRefreshing(true);
        Socials.loaded(feed);
        Socials.shows(feed, "小明: 留着的动态", "小红: 好友的动态");
    }
}
