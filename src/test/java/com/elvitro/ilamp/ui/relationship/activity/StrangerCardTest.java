/*
 * Checks the card shown for a user who is not Me's friend: its profile fields, its mutual-friend
 * count and list, and the add-friend request it sends. The test gives the stranger a region and a
 * signature. It makes two users friends of both Me and the stranger, and one user a friend of Me
 * only. It then opens the card through SocialPersonInfoActivity.createIntent and waits for the
 * server's data. Finally it follows the mutual-friend link and the add button, checking the rows,
 * the toast and the request stored on the backend.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StrangerCardTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** A non-friend's card shows name, account, region and the mutual-friend count; "加好友" sends a request. */
    @Test
    public void strangerCardAndAdd() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User stranger = TestBackend.user("赵云", "secret1");
        stranger.province = "广东";
        stranger.city = "广州";
        stranger.district = "天河";
        stranger.signature = "常山";
        Store.User both1 = TestBackend.user("张飞", "secret1");
        Store.User both2 = TestBackend.user("关羽", "secret1");
        Store.User mineOnly = TestBackend.user("刘备", "secret1");
        // Me's labels are "0" for 张飞 and "3" for 关羽, which the mutual list shows as 家人亲戚 and 普通朋友.
        store.befriend(me.phone, both1.phone, "0", "0");
        store.befriend(me.phone, both2.phone, "3", "3");
        // 刘备 is a friend of Me only, so neither the count nor the list includes him.
        store.befriend(me.phone, mineOnly.phone, "1", "1");
        store.befriend(stranger.phone, both1.phone, "1", "1");
        store.befriend(stranger.phone, both2.phone, "1", "1");
        Screens.home(me, "secret1");

        SocialPersonInfoActivity card = Robolectric.buildActivity(SocialPersonInfoActivity.class,
                SocialPersonInfoActivity.createIntent(stranger.phone)).setup().get();
        TextView region = (TextView) card.findViewById(R.id.ilamp_user_location);
        TextView mutual = (TextView) card.findViewById(R.id.relationship_number_textView);
        // The region joins province, city and district with spaces, and the mutual count of 2
        // covers 张飞 and 关羽. Both are filled from the server, so they are awaited together.
        TestBackend.until(() -> region.getText().toString().equals("广东 广州 天河") && mutual.getText().toString().equals("2"));
        assertEquals("赵云", ((TextView) card.findViewById(R.id.userNameText)).getText().toString());
        // The account field shows the stranger's login user name.
        assertEquals(stranger.loginUserName, ((TextView) card.findViewById(R.id.ilamp_user_account)).getText().toString());
        // The status field shows the signature.
        assertEquals("常山", ((TextView) card.findViewById(R.id.ilamp_user_status)).getText().toString());

        card.findViewById(R.id.relationshipFriend_ll).performClick();
        Intent look = shadowOf(card).getNextStartedActivity();
        assertEquals(LookRelationshipFriendActivity.class.getName(), look.getComponent().getClassName());
        LookRelationshipFriendActivity list = Robolectric.buildActivity(LookRelationshipFriendActivity.class, look).setup().get();
        String shown = rows((ListView) list.findViewById(R.id.relationship_friend_listView)).toString();
        // Rows carry Me's labels, not the stranger's "1".
        assertTrue(shown, shown.contains("[张飞][家人亲戚]") && shown.contains("[关羽][普通朋友]") && !shown.contains("刘备"));

        card.findViewById(R.id.add_friend_linearLayout).performClick();
        Intent ask = shadowOf(card).getNextStartedActivity();
        assertEquals(AddFriendValidateDialogActivity.class.getName(), ask.getComponent().getClassName());
        AddFriendValidateDialogActivity dialog = Robolectric.buildActivity(AddFriendValidateDialogActivity.class, ask).setup().get();
        // Submits without picking a label or typing a message.
        dialog.findViewById(R.id.submit).performClick();
        TestBackend.until(dialog::isFinishing);
        assertEquals("添加好友请求已发出", ShadowToast.getTextOfLatestToast());
        Store.FriendRequest request = store.friendRequests.get(store.friendRequests.size() - 1);
        // Without a pick the request carries label "0". This card sends channel "5", whereas the
        // search in AddFriendTest sends "0".
        assertEquals(me.phone + ">" + stranger.phone + " 0 5", request.from + ">" + request.to + " " + request.sgin + " " + request.channel);
    }
}
