/*
 * Exercises the new-relationship tab (fragment 2) of RelationshipMainActivity, where incoming
 * friend requests are listed and handled. Requests are sent through FriendRepository before Home
 * signs in; tab2 builds the screen, and requestsTab waits for the expected number of rows. Each
 * next activity is built by hand from the intent its parent started, and results travel back only
 * through explicit receiveResult calls. That is why the order has to be kept: detail, then the
 * accept dialog, back to the detail, then back to main. The outcome is checked on screen and in
 * the backend store, for both sides of the friendship.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.NewFriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewRelationshipTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** A friend request from one user to another, as the requester's AddFriendValidateDialog sends it. */
    private static void ask(Store.User from, Store.User to, String sgin) {
        // Blocks on the single response, so the request is stored before the caller goes on.
        FriendRepository.sendFriendRequest(from.phone, to.phone, sgin, "false", "我是" + from.userName, "0").toBlocking().single();
    }

    /** Tab 2, with its rows loaded. */
    private static ListView requestsTab(RelationshipMainActivity main, int rows) {
        ListView list = (ListView) main.findViewById(R.id.friend_listView);
        // The rows load asynchronously; the wait ends only when the count equals the expected
        // number exactly.
        TestBackend.until(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * show_fragment 2 opens the screen straight on the requests tab, without going through Home's
     * button.
     */
    private static RelationshipMainActivity tab2(HomeActivity home) {
        return Robolectric.buildActivity(RelationshipMainActivity.class,
                new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 2)).setup().get();
    }

    /** A request's detail with mutual friends; accepting with a label adds the friend on both sides; ignoring closes. */
    @Test
    public void handleIncomingRequests() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User asker = TestBackend.user("阿甲", "secret1");
        asker.province = "四川";
        asker.city = "成都";
        Store.User other = TestBackend.user("阿丙", "secret1");
        Store.User shared = TestBackend.user("共友", "secret1");
        // 共友 is a friend of both me and asker, which makes the mutual-friend count on asker's
        // detail read 1.
        store.befriend(me.phone, shared.phone, "3", "3");
        store.befriend(asker.phone, shared.phone, "3", "3");
        ask(other, me, "3");
        // asker's request is sent after the one from other, yet it appears as row 0, so the later
        // request is listed first.
        ask(asker, me, "1");
        HomeActivity home = Screens.home(me, "secret1");
        RelationshipMainActivity main = tab2(home);

        ListView list = requestsTab(main, 2);
        List<String> shown = rows(list);
        assertEquals("[新的关系][阿甲][我是阿甲][" + asker.phone + "][同意添加]", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).contains("[阿丙]") && shown.get(1).contains("[同意添加]"));

        // Ignore: the detail closes and the request stays.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        NewFriendInfoActivity ignored = Robolectric.buildActivity(NewFriendInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ignored.findViewById(R.id.RELATIONSHIP_neglect_back).performClick();
        assertTrue(ignored.isFinishing());
        // Ignoring only finishes the detail; the request from other stays in the store with status
        // "0".
        assertEquals("0", store.friendRequests.stream().filter(request -> request.from.equals(other.phone)).findFirst().get().status);

        // Detail, then accept with a label.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        NewFriendInfoActivity detail = Robolectric.buildActivity(NewFriendInfoActivity.class, detailIntent).setup().get();
        TextView mutual = (TextView) detail.findViewById(R.id.RELATIONSHIP_relationship_friend_count);
        // The mutual-friend count is filled in asynchronously, so the test waits for it before
        // reading the other fields. The region shows province and city joined by a space.
        TestBackend.until(() -> mutual.getText().toString().equals("1"));
        assertEquals("阿甲", ((TextView) detail.findViewById(R.id.RELATIONSHIP_friend_name)).getText().toString());
        assertEquals(asker.loginUserName, ((TextView) detail.findViewById(R.id.RELATIONSHIP_ilamp_name)).getText().toString());
        assertEquals("四川 成都", ((TextView) detail.findViewById(R.id.RELATIONSHIP_in_region)).getText().toString());

        detail.findViewById(R.id.RELATIONSHIP_consent_add_friend).performClick();
        Intent acceptIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddFriendDialogActivity.class.getName(), acceptIntent.getComponent().getClassName());
        AddFriendDialogActivity accept = Robolectric.buildActivity(AddFriendDialogActivity.class, acceptIntent).setup().get();
        // Picks the label at position 2; this choice is what later shows up as my side's sgin "2".
        shadowOf((ListView) accept.findViewById(R.id.relationship_listView)).performItemClick(2);
        accept.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous. The dialog finishes once the server answers, and by then
        // 添加成功 is the latest toast.
        TestBackend.until(accept::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities that were built separately. So the
        // dialog's result code is handed to the detail, which finishes on it, and the detail's
        // result code is then handed to main, which updates row 0 to 已添加.
        shadowOf(detail).receiveResult(acceptIntent, shadowOf(accept).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        TestBackend.until(() -> rows(list).get(0).contains("[已添加]"));

        // Both sides: my local list (tab 1) and the requester's list from the server, each with its own label.
        assertEquals(2, Screens.friendCount(main));
        // Clicking the friends tab starts a fragment change; idling the main looper runs it before
        // the fragment is read.
        main.findViewById(R.id.friend_relativeLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The friends fragment is read from main's private field friendFragment by reflection, so
        // renaming that field breaks this test.
        android.app.Fragment tab1 = org.robolectric.util.ReflectionHelpers.getField(main, "friendFragment");
        ListView friends = (ListView) tab1.getView().findViewById(R.id.friend_listView);
        TestBackend.until(() -> rows(friends).toString().contains("[阿甲]"));
        // Each side keeps its own label. Mine is "2", from the dialog's choice; asker's is "1",
        // the sgin asker sent with the request.
        assertEquals("2", store.friendship(me.phone, asker.phone).sgin);
        List<ResultsFriendListBean> theirs = FriendRepository.loadFriends(asker.phone).toBlocking().single().getFriend();
        assertTrue(theirs.stream().anyMatch(edge -> edge.getfPhone().getUserPhone().equals(me.phone) && "1".equals(edge.getSgin())));
    }

    /** Request states: pending shows "同意添加"; accepted, or from someone already a friend, shows "已添加" and opens the card. */
    @Test
    public void requestStates() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User pending = TestBackend.user("待定", "secret1");
        Store.User accepted = TestBackend.user("已加", "secret1");
        ask(accepted, me, "0");
        assertEquals(10000, FriendRepository.addFriend(me.phone, accepted.phone, null, "0", "false", "0", "0", "false")
                .toBlocking().single().getStatus());
        ask(pending, me, "4");
        HomeActivity home = Screens.home(me, "secret1");
        RelationshipMainActivity main = tab2(home);

        ListView list = requestsTab(main, 2);
        // The row for pending is first and ends with 同意添加; the row for accepted ends with 已添加.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("[待定]") && rows(list).get(0).endsWith("[同意添加]"));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("[已加]") && rows(list).get(1).endsWith("[已添加]"));

        View row = list.getAdapter().getView(1, null, list);
        // Tapping a row whose request is already accepted opens the friend card and not the
        // request detail.
        list.performItemClick(row, 1, 1);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(accepted.phone, card.getStringExtra("FRIEND_PHONE"));

        // The action button on the pending row opens the accept dialog and passes the request's
        // sgin on as SGIN_FROM, here "4".
        list.getAdapter().getView(0, null, list).findViewById(R.id.action_textView).performClick();
        Intent accept = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFriendDialogActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("4", accept.getStringExtra("SGIN_FROM"));
    }
}
