package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The rules the social-circle jobs rest on: who sees what in which tab, paging, likes, the comment list. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Friends: me and my friends; social: also their friends (not further); world: everyone. Anonymous posts show unnamed. */
    @Test
    public void tabsShowPostsByRelation() {
        Store.User me = TestBackend.user("我", "secret1");
        Store.User friend = TestBackend.user("好友", "secret1");
        Store.User second = TestBackend.user("二度", "secret1");
        Store.User third = TestBackend.user("三度", "secret1");
        Store.User stranger = TestBackend.user("路人", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        store.befriend(friend.phone, second.phone, "1", "1");
        store.befriend(second.phone, third.phone, "1", "1");
        for (Store.User user : Arrays.asList(me, friend, second, third, stranger)) {
            Socials.post(user, user.userName + "的动态");
        }
        Socials.post(friend, "悄悄话").anonymous = 1;

        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        Socials.shows(feed, "匿名分享: 悄悄话", "二度: 二度的动态", "好友: 好友的动态", "我: 我的动态");
        tab(feed, R.id.friend_radioButton);
        Socials.shows(feed, "匿名分享: 悄悄话", "好友: 好友的动态", "我: 我的动态");
        tab(feed, R.id.world_radioButton);
        List<String> everyone = Arrays.asList("匿名分享: 悄悄话", "路人: 路人的动态", "三度: 三度的动态", "二度: 二度的动态", "好友: 好友的动态", "我: 我的动态");
        TestBackend.until(() -> Socials.texts(feed).containsAll(everyone));
        tab(feed, R.id.relationship_radioButton);
        Socials.shows(feed, "匿名分享: 悄悄话", "二度: 二度的动态", "好友: 好友的动态", "我: 我的动态");
    }

    /** Pages are 20 newest first; a full page asks for the next, an empty one adds nothing; no post shows twice. */
    @Test
    public void pagesFollowTheCursor() {
        Store.User me = TestBackend.user("我", "secret1");
        Store.User friend = TestBackend.user("好友", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        Socials.post(me, "第0条");
        for (int i = 1; i < 20; i++) {
            Socials.post(friend, "第" + i + "条");
        }
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        tab(feed, R.id.friend_radioButton);
        assertEquals(20, Socials.rows(feed).size());
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        list.scrollBy(0, 1000000);
        TestBackend.until(() -> true);
        assertEquals(20, Socials.rows(feed).size());

        Socials.post(friend, "第20条");
        ((RefreshLayout) feed.findViewById(R.id.refresh_content)).setRefreshing(true);
        TestBackend.until(() -> Socials.rows(feed).size() == 20 && "好友: 第20条".equals(Socials.texts(feed).get(0)));
        list.scrollBy(0, -1000000);
        list.scrollBy(0, 1000000);
        TestBackend.until(() -> Socials.rows(feed).size() == 21);
        assertEquals("我: 第0条", Socials.texts(feed).get(20));
        assertEquals(21, new HashSet<>(Socials.texts(feed)).size());
    }

    /** Support and oppose are separate, one of each per user; the row counts everyone's; only one's own is taken back. */
    @Test
    public void likesToggleOnePerUser() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        Store.User other = TestBackend.user("小刚", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        ShareRoutes.Post post = Socials.post(friend, "看电影");
        String theirs = UUID.randomUUID().toString();
        assertEquals(10000, like(theirs, post, other, "1"));
        assertEquals(10000, like(UUID.randomUUID().toString(), post, me, "2"));    // from my other phone
        assertEquals(10001, like(UUID.randomUUID().toString(), post, me, "2"));    // a second oppose is refused

        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        View row = Socials.row(feed, "看电影");
        CheckBox support = (CheckBox) row.findViewById(R.id.social_support_button);
        CheckBox oppose = (CheckBox) row.findViewById(R.id.unsocial_support_button);
        assertFalse(support.isChecked());
        assertTrue(oppose.isChecked());
        assertEquals("1", Screens.text(row, R.id.supportText));
        assertEquals("1", Screens.text(row, R.id.unsupportText));

        support.performClick();
        TestBackend.until(support::isEnabled);
        assertTrue(support.isChecked() && oppose.isChecked());
        assertEquals("2", Screens.text(row, R.id.supportText));
        oppose.performClick();
        TestBackend.until(oppose::isEnabled);
        assertEquals(View.GONE, row.findViewById(R.id.unsupportLinear).getVisibility());
        assertEquals(2, post.things.size());

        // Nobody takes back another's support.
        assertEquals(10001, Socials.call("share/delt", "app_id", theirs, "userPhone", me.phone));
        ((RefreshLayout) feed.findViewById(R.id.refresh_content)).setRefreshing(true);
        TestBackend.until(() -> Socials.row(feed, "看电影") != null && "2".equals(Screens.text(Socials.row(feed, "看电影"), R.id.supportText)));
        View again = Socials.row(feed, "看电影");
        assertTrue(((CheckBox) again.findViewById(R.id.social_support_button)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.unsocial_support_button)).isChecked());
        assertEquals("2", Screens.text(again, R.id.supportText));
    }

    /**
     * Comments and replies list in the order made; a tap on another's comment replies to its writer, on one's own
     * offers deleting it; nobody deletes another's; the post's owner is told of others' comments, nobody else.
     */
    @Test
    public void commentsListInOrder() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        Store.User other = TestBackend.user("小刚", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        ShareRoutes.Post post = Socials.post(friend, "去哪玩");
        String first = UUID.randomUUID().toString();
        assertEquals(10000, comment(first, post, other, null, "去海边"));
        assertEquals(10000, comment(UUID.randomUUID().toString(), post, friend, other.phone, "好啊"));
        store.take(friend.phone, 0);
        store.take(other.phone, 0);

        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        ViewGroup comments = (ViewGroup) Socials.row(feed, "去哪玩").findViewById(R.id.commentLinearLayout);
        assertEquals("[小刚: 去海边][小红 回复 小刚: 好啊]", Screens.texts(comments));

        line(comments, "小红 回复 小刚: 好啊").performClick();
        EditText input = (EditText) feed.findViewById(R.id.comment_input_edit);
        assertEquals("回复 小红:", input.getHint().toString());
        input.setText("我也去");
        feed.findViewById(R.id.send_comment_button).performClick();
        TestBackend.until(() -> post.comments.size() == 3);
        TestBackend.until(() -> "[小刚: 去海边][小红 回复 小刚: 好啊][小明 回复 小红: 我也去]".equals(Screens.texts(comments)));
        assertEquals(10001, Socials.call("share/delc", "app_id", first, "userPhone", me.phone));

        // Only the owner was told of my reply.
        List<Map<String, Object>> told = store.take(friend.phone, 5000);
        assertEquals(1, told.size());
        assertTrue(String.valueOf(told.get(0).get("content")).contains("我也去"));
        assertTrue(store.take(other.phone, 0).isEmpty());

        ((RefreshLayout) feed.findViewById(R.id.refresh_content)).setRefreshing(true);
        TestBackend.until(() -> Socials.row(feed, "去哪玩") != null && "[小刚: 去海边][小红 回复 小刚: 好啊][小明 回复 小红: 我也去]"
                .equals(Screens.texts(Socials.row(feed, "去哪玩").findViewById(R.id.commentLinearLayout))));
    }

    private static void tab(SocialHomeActivity feed, int radio) {
        feed.findViewById(radio).performClick();
        Socials.popup().findViewById(R.id.confrimButton).performClick();
        Socials.loaded(feed);
    }

    private static int like(String id, ShareRoutes.Post post, Store.User from, String thing) {
        return Socials.call("share/save_zan", "app_id", id, "appShareID", post.appId, "thing", thing,
                "phone", post.author, "phoneFrom", from.phone, "phoneTo", post.author);
    }

    private static int comment(String id, ShareRoutes.Post post, Store.User from, String to, String text) {
        return to == null
                ? Socials.call("share/save_pinglun", "app_id", id, "appShareID", post.appId, "phone", post.author,
                        "phoneFrom", from.phone, "content", text, "type", "1")
                : Socials.call("share/save_pinglun", "app_id", id, "appShareID", post.appId, "phone", post.author,
                        "phoneFrom", from.phone, "phoneTo", to, "content", text, "type", "1");
    }

    private static TextView line(ViewGroup comments, String text) {
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView line = (TextView) comments.getChildAt(i).findViewById(R.id.comment_content_textView);
            if (text.equals(line.getText().toString())) {
                return line;
            }
        }
        throw new AssertionError("no comment " + text);
    }
}
