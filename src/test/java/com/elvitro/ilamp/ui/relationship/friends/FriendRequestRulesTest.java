/*
 * Checks that friend-request and friendship changes made through FriendRepository's client calls
 * show up on a Home screen that is already signed in. Each call is blocked on with
 * toBlocking().single(), so the server has handled it before the test waits on Home's views with
 * TestBackend.until.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests and friendships made through the app's own client calls, as Home shows their notices. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestRulesTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /**
     * Sends a request from one phone to another with the given sgin and a greeting of 我是 plus the
     * sender's phone, then waits for the single response.
     */
    private static void ask(String from, String to, String sgin) {
        FriendRepository.sendFriendRequest(from, to, sgin, "false", "我是" + from, "0").toBlocking().single();
    }

    /** The server's notices reach Home: a request shows the requester, an acceptance adds the friend, a deletion removes them. */
    @Test
    public void noticesReachHome() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User asker = TestBackend.user("阿甲", "secret1");
        asker.headPic = TestBackend.picture();
        Store.User target = TestBackend.user("阿乙", "secret1");
        // This request from me to target is on record before Home opens. Target's later addFriend
        // toward me is the call that adds the friend.
        ask(me.phone, target.phone, "1");
        HomeActivity home = Screens.home(me, "secret1");

        // Sent after Home is open. asker has a head picture, so the notice slot gets a drawable
        // once the notice arrives.
        ask(asker.phone, me.phone, "3");
        ImageView slot = (ImageView) home.findViewById(R.id.relationship_notify_iamge3);
        TestBackend.until(() -> slot.getDrawable() != null);

        // Each repository call is expected to answer with status 10000. The friend count on Home
        // then rises to 1, falls back to 0 after the deletion, and the store agrees.
        assertEquals(10000, FriendRepository.addFriend(target.phone, me.phone, null, "1", "false", "0", "1", "false")
                .toBlocking().single().getStatus());
        TestBackend.until(() -> Screens.friendCount(home) == 1);

        assertEquals(10000, FriendRepository.deleteFriend(target.phone, me.phone).toBlocking().single().getStatus());
        TestBackend.until(() -> Screens.friendCount(home) == 0);
        assertFalse(store.areFriends(me.phone, target.phone));
    }
}
