/*
 * Checks the AddFriend tab of the relationship screen: searching for users by account id or by
 * phone, the row each kind of result gets, and the request the validate dialog sends.
 * addFriendTab() opens the screen on tab 5. search() types a keyword, taps the row that offers to
 * search for it and waits until the shared loading dialog closes. loading() reads the state of
 * that dialog through reflection. Requests are checked against the backend store's friendRequests
 * list, whose last entry is the newest.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendValidateDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** The AddFriend tab (tab 5) of the relationship net. */
    private static RelationshipMainActivity addFriendTab(HomeActivity home) {
        // show_fragment 5 selects the AddFriend tab.
        Intent open = new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 5);
        return Robolectric.buildActivity(RelationshipMainActivity.class, open).setup().get();
    }

    /** Types the keyword and taps the "search for ..." row; waits for the rows. */
    private static ListView search(RelationshipMainActivity main, String keyword) {
        ((EditText) main.findViewById(R.id.search_editText)).setText(keyword);
        View alert = main.findViewById(R.id.search_alert_relativeLayout);
        // Typing makes the search row visible, and this is checked before the row is tapped.
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        ListView list = (ListView) main.findViewById(R.id.findFriend_listView);
        // The loading dialog stays up until the reply, so its closing marks the rows as filled.
        TestBackend.until(() -> !loading());
        return list;
    }

    /** A search by phone or account id finds the user; "添加好友" with a label sends the request. */
    @Test
    public void findUserAndSendRequest() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User target = TestBackend.user("陈晨", "secret1");
        target.province = "浙江";
        target.city = "杭州";
        HomeActivity home = Screens.home(me, "secret1");
        RelationshipMainActivity main = addFriendTab(home);

        // The first search is by account id.
        ListView list = search(main, target.loginUserName);
        String row = rows(list).get(0);
        // A stranger's row shows the name, the province and city joined by a space, and the 添加好友
        // action.
        assertTrue(row, row.contains("[陈晨]") && row.contains("[浙江 杭州]") && row.contains("[添加好友]"));

        EditText box = (EditText) main.findViewById(R.id.search_editText);
        box.setText(target.phone);
        // The keyboard's search action is the second way to start a search, used here with the
        // phone.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The phone search must find the same user as the account search did.
        TestBackend.until(() -> !loading() && rows(list).get(0).contains("[陈晨]"));

        // A row view is built straight from the adapter, and clicking its action view starts the
        // validate dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.action_textView).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFriendValidateDialogActivity.class.getName(), ask.getComponent().getClassName());
        AddFriendValidateDialogActivity dialog = Robolectric.buildActivity(AddFriendValidateDialogActivity.class, ask).setup().get();
        ListView labels = (ListView) dialog.findViewById(R.id.relationship_listView);
        // Row 2 is 同事同学, which is sent as label "2".
        assertTrue(rows(labels).get(2), rows(labels).get(2).contains("[同事同学]"));
        shadowOf(labels).performItemClick(2);
        ((EditText) dialog.findViewById(R.id.validate_content_editText)).setText("我是老同学");
        dialog.findViewById(R.id.submit).performClick();
        TestBackend.until(dialog::isFinishing);
        assertEquals("添加好友请求已发出", ShadowToast.getTextOfLatestToast());

        Store.FriendRequest request = store.friendRequests.get(store.friendRequests.size() - 1);
        assertEquals(me.phone, request.from);
        assertEquals(target.phone, request.to);
        assertEquals("2", request.sgin);
        // Requests sent from the search carry channel "0".
        assertEquals("0", request.channel);
        assertEquals("我是老同学", request.content);
        // A new request starts with status "0".
        assertEquals("0", request.status);
    }

    /**
     * The search's branches: one's own phone and an unknown phone show the "nothing found" row; a friend shows
     * "查看好友" and opens the friend's card; adding oneself from one's own card is refused.
     */
    @Test
    public void searchRules() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("老友", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        HomeActivity home = Screens.home(me, "secret1");
        RelationshipMainActivity main = addFriendTab(home);

        // Searching for one's own phone gives the same no-result row as an unknown number.
        ListView list = search(main, me.phone);
        assertEquals("[没有到与 \u201c" + me.phone + "\u201d 相关的阿拉号或手机号码]", rows(list).get(0));
        list = search(main, "19900000000");
        assertEquals("[没有到与 \u201c19900000000\u201d 相关的阿拉号或手机号码]", rows(list).get(0));
        // An empty result is not reported with the network-failure toast.
        assertNotEquals("无法获取好友，请检查网络或稍后重试！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping the no-result row starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        list = search(main, friend.phone);
        View row = list.getAdapter().getView(0, null, list);
        // A friend's row offers 查看好友 instead of 添加好友.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("[老友]") && rows(list).get(0).contains("[查看好友]"));
        list.performItemClick(row, 0, 0);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
        // The friend's card is addressed by FRIEND_PHONE.
        assertEquals(friend.phone, card.getStringExtra("FRIEND_PHONE"));

        // Me's own card, opened the same way as any other user's card.
        SocialPersonInfoActivity own = Robolectric.buildActivity(SocialPersonInfoActivity.class,
                SocialPersonInfoActivity.createIntent(me.phone)).setup().get();
        own.findViewById(R.id.add_friend_linearLayout).performClick();
        Intent ask = shadowOf(own).getNextStartedActivity();
        AddFriendValidateDialogActivity dialog = Robolectric.buildActivity(AddFriendValidateDialogActivity.class, ask).setup().get();
        int requests = store.friendRequests.size();
        dialog.findViewById(R.id.submit).performClick();
        // The refusal toast is read right after the click, without waiting, and no request reaches
        // the store.
        assertEquals("不能添加自己哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, store.friendRequests.size());
    }

    /** Whether the app's shared loading dialog is up (the search shows it until the reply). */
    private static boolean loading() {
        // Reads the private static field progressDialog of LoadingDialogs; a non-null value means
        // the dialog is up.
        return ReflectionHelpers.getStaticField(LoadingDialogs.class, "progressDialog") != null;
    }
}
