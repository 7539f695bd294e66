/*
 * Follows a reply notice from Home's badge through the feed's banner and the notice list to the
 * post's detail screen. The friend's comment is sent straight to the share/save_pinglun route
 * while Home is open, and each later step waits with TestBackend.until for the notice to show. The
 * post is added to the store with an image from TestBackend.picture(), and its id is what the
 * detail screen must receive.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Another user's reply reaches Home, the feed's banner and the notice list, which opens the post with its comments. */
    @Test
    public void replyNoticeOpensThePost() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        ShareRoutes.Post mine = store.shares.add(UUID.randomUUID().toString(), me.phone, "新买的相机", 1, TestBackend.picture());
        HomeActivity home = Screens.home(me, "secret1");
        View badge = home.findViewById(R.id.social_new_iv);
        // The badge starts hidden, so its becoming visible shows that the notice arrived.
        assertEquals(View.GONE, badge.getVisibility());

        // The friend's client comments on my post; Home is told.
        assertEquals(10000, Socials.call("share/save_pinglun", "app_id", UUID.randomUUID().toString(), "appShareID", mine.appId,
                "phone", me.phone, "phoneFrom", friend.phone, "content", "拍得真好", "type", "1"));
        TestBackend.until(() -> badge.getVisibility() == View.VISIBLE);

        SocialHomeActivity feed = Socials.feed(home);
        View banner = feed.findViewById(R.id.notify_show_relativeLayout);
        TestBackend.until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("拍得真好", Screens.text(feed, R.id.notify_content_textView));
        banner.performClick();
        // Tapping must hide the banner at once and start the notice list.
        assertEquals(View.GONE, banner.getVisibility());
        Intent open = shadowOf(feed).getNextStartedActivity();
        SocialCircleNotifyActivity notices = Robolectric.buildActivity(SocialCircleNotifyActivity.class, open).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.notify_listView);
        // Every Home still alive in this process (earlier tests') stores the notice too: one row each, all alike.
        TestBackend.until(() -> list.getAdapter().getCount() >= 1);
        // Row 0 is built directly through the adapter, without any layout pass.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(friend.loginUserName, Screens.text(item, R.id.friend_name_textView));
        assertEquals("拍得真好", Screens.text(item, R.id.comment_content_textView));

        // The item click must start the detail screen with the post's id under APP_ID.
        list.performItemClick(item, 0, 0);
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(mine.appId, detail.getStringExtra("APP_ID"));
        SocialDetailActivity post = Robolectric.buildActivity(SocialDetailActivity.class, detail).setup().get();
        // Waits for the scroll view to become visible before reading the detail.
        TestBackend.until(() -> post.findViewById(R.id.main_reboundScrollView).getVisibility() == View.VISIBLE);
        assertEquals("小明", Screens.text(post, R.id.user_name_tv));
        assertEquals("新买的相机", Screens.text(post, R.id.publish_content_tv));
        // The comment area must hold exactly this one comment, the commenter's name followed by
        // the text.
        assertEquals("[小红: 拍得真好]", Screens.texts(post.findViewById(R.id.comment_content_linearLayout)));
    }
}
