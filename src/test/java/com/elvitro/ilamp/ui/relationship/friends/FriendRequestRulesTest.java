package com.elvitro.ilamp.ui.relationship.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.exception.ServiceException;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules friend requests and friendships follow, through the app's own client calls. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestRulesTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    private static void ask(String from, String to, String sgin) {
        FriendRepository.updateFriendRemark(from, to, sgin, "false", "我是" + from, "0").toBlocking().single();
    }

    private static void refused(String from, String to, String message) {
        try {
            ask(from, to, "3");
            fail("request accepted");
        } catch (ServiceException e) {
            assertEquals(message, e.getErrorMessage());
        }
    }

    private static List<RequestAddFriendBean> inbox(String phone) {
        return FriendRepository.loadFriendRequests(phone, 1, 100).toBlocking().single();
    }

    /** A request is pending ("0") until accepted ("1"); acceptance makes both edges with each side's label. */
    @Test
    public void requestStates() {
        Store.User a = TestBackend.user("阿甲", "secret1");
        Store.User b = TestBackend.user("阿乙", "secret1");
        refused(a.phone, a.phone, "不能添加自己为好友");
        refused(a.phone, "19999999999", "用户不存在");
        assertNotEquals(10000, FriendRepository.addFriend(b.phone, a.phone, null, "1", "false", "0", null, null)
                .toBlocking().single().getStatus());

        ask(a.phone, b.phone, "2");
        ask(a.phone, b.phone, "1");
        List<RequestAddFriendBean> requests = inbox(b.phone);
        assertEquals(1, requests.size());
        assertEquals("0", requests.get(0).getStatus());
        assertEquals("1", requests.get(0).getSgin());
        assertEquals(a.phone, requests.get(0).getPhone_from().getUserPhone());
        assertEquals("阿甲", requests.get(0).getPhone_from().getUserName());
        assertTrue(inbox(a.phone).isEmpty());

        assertEquals(10000, FriendRepository.addFriend(b.phone, a.phone, null, "4", "false", "0",
                requests.get(0).getSgin(), "false").toBlocking().single().getStatus());
        assertEquals("1", inbox(b.phone).get(0).getStatus());
        ResultsFriendListBean edge = FriendRepository.loadFriendsPage(b.phone, a.phone).toBlocking().single().getFriend().get(0);
        assertEquals("4", edge.getSgin());
        assertEquals(a.phone, edge.getfPhone().getUserPhone());
        assertEquals("1", FriendRepository.loadFriendsPage(a.phone, b.phone).toBlocking().single().getFriend().get(0).getSgin());

        refused(a.phone, b.phone, "你们已经是好友了");
        refused(b.phone, a.phone, "你们已经是好友了");
        assertNotEquals(10000, FriendRepository.addFriend(b.phone, a.phone, null, "4", "false", "0", "1", "false")
                .toBlocking().single().getStatus());

        assertEquals(10000, FriendRepository.deleteFriend(a.phone, b.phone).toBlocking().single().getStatus());
        assertTrue(FriendRepository.loadFriendsPage(b.phone, a.phone).toBlocking().single().getFriend().isEmpty());
        assertNotEquals(10000, FriendRepository.deleteFriend(b.phone, a.phone).toBlocking().single().getStatus());
    }

    /** The server's notices reach Home: a request shows the requester, an acceptance adds the friend, a deletion removes them. */
    @Test
    public void noticesReachHome() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User asker = TestBackend.user("阿甲", "secret1");
        asker.headPic = TestBackend.picture();
        Store.User target = TestBackend.user("阿乙", "secret1");
        ask(me.phone, target.phone, "1");
        HomeActivity home = Screens.home(me, "secret1");

        ask(asker.phone, me.phone, "3");
        ImageView slot = (ImageView) home.findViewById(R.id.relationship_notify_iamge3);
        TestBackend.until(() -> slot.getDrawable() != null);

        assertEquals(10000, FriendRepository.addFriend(target.phone, me.phone, null, "1", "false", "0", "1", "false")
                .toBlocking().single().getStatus());
        TestBackend.until(() -> Screens.friendCount(home) == 1);

        assertEquals(10000, FriendRepository.deleteFriend(target.phone, me.phone).toBlocking().single().getStatus());
        TestBackend.until(() -> Screens.friendCount(home) == 0);
        assertFalse(store.areFriends(me.phone, target.phone));
    }
}
