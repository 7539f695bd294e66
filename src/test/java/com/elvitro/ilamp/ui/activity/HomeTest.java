/*
 * Tests Home, HomeActivity, after a login through the start screen. It covers the
 * recent-conversation list with opening and swipe deletion, row reuse while portraits load, the
 * drawer, tiles, buttons and the "+" menu, and notices caused by other users. Each test creates
 * users in the backend's Store, logs in with logIn, and drives the screen with clicks, touch
 * events, messages pushed through the Store and form posts sent by post the way another user's
 * client would. Navigation is read with started, which takes the next started activity from
 * Robolectric's shadow, and TestBackend.until waits for views that update later.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.conversation.activity.HelpConversationActivity;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.qrcode.CaptureActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.smallWorld.activity.InviteFriendActivity;
import com.elvitro.ilamp.ui.social.activity.SocialHomeActivity;
import com.elvitro.ilamp.ui.social.activity.SocialLaunchActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.activity.SelectSkillActivity;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;
import com.bumptech.glide.request.Request;
import com.daimajia.swipe.SwipeLayout;

import backend.GroupRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This test's backend store, fetched again after each freshApp.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** The recent conversations show name, last message and time; a tap opens the chat; a swipe deletes it. */
    @Test
    public void recentConversationsOpenAndDelete() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(me, "secret1")).setup().get();
        View empty = home.findViewById(R.id.id_home_no_conversation_list_icon);
        // With no conversations yet, Home shows its empty-list icon.
        TestBackend.until(() -> empty.getVisibility() == View.VISIBLE);

        // A text from the friend in their private conversation, which should give the list one row
        // named after the friend.
        store.push(me.phone, "PRIVATE", friend.phone, friend.phone, "io.rong.message.TextMessage", "{\"content\":\"你好\"}");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.id_home_conversation_listview);
        // The nickname is part of the wait, so the row is checked only once it shows the friend's
        // name.
        TestBackend.until(() -> list.getChildCount() == 1 && "小红".equals(Screens.text(list.getChildAt(0), R.id.id_home_listitem_nickname_tv)));
        View row = list.getChildAt(0);
        assertTrue(Screens.text(row, R.id.id_home_listitem_chat_content_tv).endsWith("你好"));
        // The time column must read as two digits, a colon and two digits, such as 09:05.
        assertTrue(Screens.text(row, R.id.id_home_listitem_time_tv).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, empty.getVisibility());

        // Clicking the row's content area opens the private chat, with the friend's phone as
        // TARGET_ID.
        row.findViewById(R.id.id_widget_swipe_content).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivateConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.phone, chat.getStringExtra("TARGET_ID"));

        SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.id_widget_swipe_root);
        // The drag must leave the SwipeLayout open before the view with id 103 inside the row is
        // clicked; that click must empty the list and bring back the empty icon.
        swipeLeft(swipe);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        row.findViewById(103).performClick();
        TestBackend.until(() -> list.getChildCount() == 0 && empty.getVisibility() == View.VISIBLE);
    }

    /** A friend's row, reused for a small world while scrolling and at once again for the friend, keeps its own portrait when the world's picture comes. */
    @Test
    public void reusedRowKeepsThePictureOfItsConversation() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        // Both users get a stored picture, so each row has a portrait to load.
        me.headPic = TestBackend.picture();
        friend.headPic = TestBackend.picture();
        store.befriend(me.phone, friend.phone, "1", "1");
        // A group with the friend as member; its id becomes the target of the group conversation.
        String groupId = GroupRoutes.create(store, me.phone, "Team", Arrays.asList(friend.phone)).id;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(me, "secret1")).setup().get();
        // Waits until the local GroupStore has the group before the group message is pushed.
        TestBackend.until(() -> new GroupStore(home).loadGroup(groupId, new Handler()) != null);
        store.push(me.phone, "GROUP", groupId, friend.phone, "io.rong.message.TextMessage", "{\"content\":\"大家好\"}");
        store.push(me.phone, "PRIVATE", friend.phone, friend.phone, "io.rong.message.TextMessage", "{\"content\":\"你好\"}");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.id_home_conversation_listview);
        TestBackend.until(() -> list.getChildCount() == 2);
        // The order of the two rows is not fixed, so the friend's row is found by its nickname and
        // the group's row is the other one.
        int mine = "小红".equals(Screens.text(list.getChildAt(0), R.id.id_home_listitem_nickname_tv)) ? 0 : 1;
        RecyclerView.ViewHolder friendRow = list.getChildViewHolder(list.getChildAt(mine));
        RecyclerView.ViewHolder groupRow = list.getChildViewHolder(list.getChildAt(1 - mine));
        // Waits until the group row's portrait load has ended, then records the Uri the friend's
        // row shows.
        TestBackend.until(() -> pictureLoaded(groupRow));
        Uri own = picture(friendRow);

        // Scrolling binds the friend's row to the world and at once back to the friend, then brings in a new row for the world.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Adapter positions of both rows, taken before either row is rebound.
        int group = groupRow.getAdapterPosition(), chat = friendRow.getAdapterPosition();
        // Binding the friend's row to the group's position and straight back mimics a recycled row
        // reused during a scroll; the group picture request this starts may still finish after the
        // second bind.
        adapter.bindViewHolder(friendRow, group);
        adapter.bindViewHolder(friendRow, chat);
        // A new holder of the group item's view type takes the group's position, as a scroll would
        // bring one in.
        RecyclerView.ViewHolder newRow = adapter.createViewHolder(list, adapter.getItemViewType(group));
        adapter.bindViewHolder(newRow, group);
        TestBackend.until(() -> pictureLoaded(newRow));
        assertEquals("file", picture(newRow).getScheme());  // the world's picture, drawn from its members'
        // The friend's row still asks for its own picture, so the group picture that finished
        // later did not overwrite it.
        assertEquals(own, picture(friendRow));
    }

    /** The picture a row's portrait was last asked to show. */
    private static Uri picture(RecyclerView.ViewHolder row) {
        // The id_global_tag_iv tag holds the Uri the portrait was last asked for.
        return (Uri) row.itemView.findViewById(R.id.round_head_portrait_image).getTag(R.id.id_global_tag_iv);
    }

    /** Whether the row's portrait was given a picture and its loading has ended. */
    private static boolean pictureLoaded(RecyclerView.ViewHolder row) {
        // The view's plain tag holds the Glide Request the image load set; anything else, null
        // included, counts as not loaded.
        Object loading = row.itemView.findViewById(R.id.round_head_portrait_image).getTag();
        // A failed load counts as ended too.
        return loading instanceof Request && (((Request) loading).isComplete() || ((Request) loading).isFailed());
    }

    /** The drawer, the tiles and the buttons open their screens. */
    @Test
    public void drawerTilesAndButtonsOpenTheirScreens() {
        Store.User me = TestBackend.user("小明", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(me, "secret1")).setup().get();

        ListView drawer = (ListView) home.findViewById(R.id.navdrawer);
        assertEquals(RelationshipMainActivity.class, drawerItem(home, drawer, 1));
        // Drawer position 2 starts no activity; the click shows a toast instead, whose text is
        // awaited below.
        assertNull(drawerItem(home, drawer, 2));
        TestBackend.until(() -> "正在开发中...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(QRCodeActivity.class, drawerItem(home, drawer, 4));
        assertEquals(HelpConversationActivity.class, drawerItem(home, drawer, 5));

        // Each helper takes the next started activity, which Robolectric removes from its queue,
        // so each check sees only the start caused by its own click.
        assertEquals(SocialHomeActivity.class, click(home, R.id.social_circle_relativeLayout));
        assertEquals(ILampWorldActivity.class, click(home, R.id.id_user_photo_iv));
        assertEquals(SocialLaunchActivity.class, click(home, R.id.social_launch_button));
        assertEquals(RelationshipMainActivity.class, click(home, R.id.id_my_relationship_net_btn));
        assertEquals(HomeSelectPopupWindowActivity.class, click(home, R.id.id_home_logo_img));

        // The universal window: set up first, the window itself once set (also when skipped).
        assertEquals(SelectSkillActivity.class, click(home, R.id.universal_window_relativeLayout));
        // Skill selection is built on its own so that btn_break can be pressed; it skips the
        // choice and starts MainActivity.
        SelectSkillActivity skill = Robolectric.buildActivity(SelectSkillActivity.class).setup().get();
        skill.findViewById(R.id.btn_break).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skill).getNextStartedActivity().getComponent().getClassName());
        // After the skip, the same tile on Home opens MainActivity directly.
        assertEquals(MainActivity.class, click(home, R.id.universal_window_relativeLayout));

        // The publish button adds a fragment instead of starting an activity, so the fragment
        // manager is watched.
        home.findViewById(R.id.publish_requirement_button).performClick();
        TestBackend.until(() -> home.getFragmentManager().getFragments().size() > 0);
    }

    /** Home's "+" menu (logo): scan, add friends, small world and the wallet. */
    @Test
    public void plusMenuOpensItsScreens() {
        Store.User me = TestBackend.user("小明", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(me, "secret1")).setup().get();
        home.findViewById(R.id.id_home_logo_img).performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSelectPopupWindowActivity.class.getName(), menu.getComponent().getClassName());

        // Each menu button is clicked on a new popup built from the same intent, since a clicked
        // popup finishes itself, as the add-friends check shows.
        assertEquals(CaptureActivity.class, click(Robolectric.buildActivity(HomeSelectPopupWindowActivity.class, menu).setup().get(),
                R.id.id_scan_home_sele_popupwindow_btn));
        HomeSelectPopupWindowActivity popup = Robolectric.buildActivity(HomeSelectPopupWindowActivity.class, menu).setup().get();
        popup.findViewById(R.id.id_add_friends_home_sele_popupwindow_btn).performClick();
        Intent addFriends = shadowOf(popup).getNextStartedActivity();
        assertEquals(RelationshipMainActivity.class.getName(), addFriends.getComponent().getClassName());
        // show_fragment must be 5; getIntExtra falls back to 0 when the extra is missing.
        assertEquals(5, addFriends.getIntExtra("show_fragment", 0));
        assertTrue(popup.isFinishing());
        assertEquals(InviteFriendActivity.class, click(Robolectric.buildActivity(HomeSelectPopupWindowActivity.class, menu).setup().get(),
                R.id.id_small_world_home_sele_popupwindow_btn));
        // Fully qualified, because the universal MainActivity is imported under the same simple
        // name.
        assertEquals(com.elvitro.ilamp.ui.cashbox.activity.MainActivity.class,
                click(Robolectric.buildActivity(HomeSelectPopupWindowActivity.class, menu).setup().get(),
                        R.id.id_alimp_favorite_home_sele_popupwindow_btn));
    }

    /** What other users do reaches Home and the screens that listen while Home is open. */
    @Test
    public void noticesFromOtherUsersShowAsBadges() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User asker = TestBackend.user("小红", "secret1");
        asker.headPic = TestBackend.picture();
        Store.User accepter = TestBackend.user("小刚", "secret1");
        Store.User leaver = TestBackend.user("阿强", "secret1");
        store.befriend(me.phone, leaver.phone, "1", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(me, "secret1")).setup().get();
        // FriendDao reads the friends the app stores locally.
        FriendDao friends = new FriendDao(home);
        // The existing friend must be stored first, so that its later removal can be seen.
        TestBackend.until(() -> friends.hasFriend(leaver.phone));
        assertEquals(RelationshipMainActivity.class, click(home, R.id.id_my_relationship_net_btn));
        // The relationship screen is opened while Home is open, so it receives the notices too;
        // its red dot starts hidden.
        RelationshipMainActivity relationship = Robolectric.buildActivity(RelationshipMainActivity.class).setup().get();
        View redDot = relationship.findViewById(R.id.isNewRelationship);
        assertEquals(View.GONE, redDot.getVisibility());

        // A friend request: the asker's picture beside the relationship net, the red dot on "new relationships".
        post("friends/askToAddFriends", "userPhone", asker.phone, "friendPhone", me.phone, "sgin", "1", "content", "我是小红");
        // The third notify image beside the relationship net must get the asker's picture.
        ImageView slot = (ImageView) home.findViewById(R.id.relationship_notify_iamge3);
        TestBackend.until(() -> slot.getDrawable() != null && redDot.getVisibility() == View.VISIBLE);

        // My request accepted: the new friend is stored.
        post("friends/askToAddFriends", "userPhone", me.phone, "friendPhone", accepter.phone, "sgin", "1", "content", "我是小明");
        // The accepter answers my request with addFriends, which must make the accepter appear
        // among the stored friends.
        post("friends/addFriends", "userPhone", accepter.phone, "friendPhone", me.phone, "sgin", "1");
        TestBackend.until(() -> friends.hasFriend(accepter.phone));

        // Deleted by a friend: the friend and the chat with them are gone.
        store.push(me.phone, "PRIVATE", leaver.phone, leaver.phone, "io.rong.message.TextMessage", "{\"content\":\"再见\"}");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.id_home_conversation_listview);
        // A chat with the leaver exists before they delete me, so its removal can be checked.
        TestBackend.until(() -> list.getChildCount() == 1);
        post("friends/delFriends", "userPhone", leaver.phone, "friendPhone", me.phone);
        // Both the friend record and the chat row must go.
        TestBackend.until(() -> !friends.hasFriend(leaver.phone) && list.getChildCount() == 0);

        // A reply in the social circle: the badge on Home, the reply banner in the social circle.
        assertEquals(SocialHomeActivity.class, click(home, R.id.social_circle_relativeLayout));
        SocialHomeActivity social = Robolectric.buildActivity(SocialHomeActivity.class).setup().get();
        View badge = home.findViewById(R.id.social_new_iv);
        View banner = social.findViewById(R.id.notify_show_relativeLayout);
        // Home's badge and the social screen's banner both start hidden.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // The post must exist before the reply; its app_id ties the reply to it through
        // appShareID.
        post("share/save", "app_id", "post-" + me.phone, "userPhone", me.phone, "content", "今天天气好", "status", "3");
        // A reply from another user to my post must show both the badge and the banner.
        post("share/save_pinglun", "appShareID", "post-" + me.phone, "phoneFrom", asker.phone, "type", "1", "content", "不错");
        TestBackend.until(() -> badge.getVisibility() == View.VISIBLE && banner.getVisibility() == View.VISIBLE);
        assertEquals("不错", ((TextView) social.findViewById(R.id.notify_content_textView)).getText().toString());
    }

    /** The other user's request to the replacement, as their client would send it. */
    static String post(String path, String... fields) {
        // Fields go as name and value pairs; an answer without status 10000 fails the test, with
        // the answer as its message.
        String answer = TestBackend.postForm(path, fields);
        assertTrue(answer, answer.contains("\"status\":10000"));
        return answer;
    }

    /** Logs in through the launcher with a saved phone and password; returns the intent that opens Home. */
    static Intent logIn(Store.User user, String password) {
        return Screens.opens(Screens.launch(user.phone, password), HomeActivity.class);
    }

    private static Class<?> drawerItem(Activity home, ListView drawer, int position) {
        // Passes the child view at the position, with the position also used as its id.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return started(home);
    }

    private static Class<?> click(Activity home, int id) {
        home.findViewById(id).performClick();
        return started(home);
    }

    private static Class<?> started(Activity activity) {
        // Yields null when no activity was started; a class name that cannot be loaded fails the
        // test through an AssertionError.
        Intent next = shadowOf(activity).getNextStartedActivity();
        try {
            return next == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a row's surface to the left, as a finger does. */
    static void swipeLeft(View view) {
        // All events share one down time and move forward 10 ms per step, ending at t + 120.
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // The drag starts 10 pixels inside the right edge, at half the height.
        int x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // With a width of 300, x is 290 and each step moves 29 pixels further left: 261, 232,
            // and 0 at the tenth step.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10f, y, 0));
        }
        // The up event lifts at the left edge, x 0, which ends the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
    }
}
