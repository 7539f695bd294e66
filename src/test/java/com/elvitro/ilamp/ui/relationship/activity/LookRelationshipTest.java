/*
 * Checks the list of mutual acquaintances reached from a pending friend request. The test builds
 * friendships directly in the store, sends two requests to Me through the repository and loads
 * Me's inbox. mutualList() then opens a request's detail screen, waits for its mutual count and
 * follows its link to the list. Each row pairs a shared acquaintance with Me's own label for them.
 */
package com.elvitro.ilamp.ui.relationship.activity;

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
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookRelationshipTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Opens the requester's detail from the request and then its mutual-acquaintance list. */
    private static LookRelationshipFriendActivity mutualList(HomeActivity home, RequestAddFriendBean request, String count) {
        NewFriendInfoActivity detail = Robolectric.buildActivity(NewFriendInfoActivity.class,
                new Intent(home, NewFriendInfoActivity.class).putExtra("FRIENDS_BEAN", request)).setup().get();
        TextView mutual = (TextView) detail.findViewById(R.id.RELATIONSHIP_relationship_friend_count);
        // The count comes from the server, so it is awaited before tapping through; the count
        // argument is the text expected.
        TestBackend.until(() -> mutual.getText().toString().equals(count));
        detail.findViewById(R.id.RELATIONSHIP_look_relationship_relativeLayout).performClick();
        Intent look = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(LookRelationshipFriendActivity.class, look).setup().get();
    }

    /** The acquaintances a requester and I share, each with my label for them; none → the empty text; back closes. */
    @Test
    public void mutualAcquaintances() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User asker = TestBackend.user("阿甲", "secret1");
        Store.User loner = TestBackend.user("独行", "secret1");
        Store.User a = TestBackend.user("同学甲", "secret1");
        Store.User b = TestBackend.user("邻居乙", "secret1");
        store.befriend(me.phone, a.phone, "2", "2");
        // Me labels 邻居乙 "4" while 邻居乙 labels Me "1"; the list must show Me's side, 点头之交.
        store.befriend(me.phone, b.phone, "4", "1");
        // The asker's own labels are "0" and do not appear in the rows.
        store.befriend(asker.phone, a.phone, "0", "0");
        store.befriend(asker.phone, b.phone, "0", "0");
        // toBlocking().single() waits for the repository's single reply, so both requests exist
        // before the inbox is loaded.
        FriendRepository.sendFriendRequest(asker.phone, me.phone, "1", "false", "hi", "0").toBlocking().single();
        FriendRepository.sendFriendRequest(loner.phone, me.phone, "1", "false", "hi", "0").toBlocking().single();
        // The inbox lists the later request first: index 0 is from 独行 and index 1 from 阿甲, as the
        // expected counts "0" and "2" show.
        java.util.List<RequestAddFriendBean> inbox = FriendRepository.loadFriendRequests(me.phone, 1, 100).toBlocking().single();
        HomeActivity home = Screens.home(me, "secret1");

        LookRelationshipFriendActivity shared = mutualList(home, inbox.get(1), "2");
        // When there are shared acquaintances, the empty text is GONE.
        assertEquals(View.GONE, shared.findViewById(R.id.not_friend_TextView).getVisibility());
        String shown = rows((ListView) shared.findViewById(R.id.relationship_friend_listView)).toString();
        assertTrue(shown, shown.contains("[同学甲][同事同学]") && shown.contains("[邻居乙][点头之交]"));
        shared.findViewById(R.id.back_Button).performClick();
        // The back button finishes the list screen.
        assertTrue(shared.isFinishing());

        LookRelationshipFriendActivity none = mutualList(home, inbox.get(0), "0");
        // 独行 shares nobody with Me, so the empty text shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.not_friend_TextView).getVisibility());
    }
}
