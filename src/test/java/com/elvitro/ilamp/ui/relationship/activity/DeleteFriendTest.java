/*
 * Deletes a friend through the card and settings screens, then checks each place that showed the
 * friendship. These are the store in both directions, the friend list of RelationshipMainActivity,
 * the friend count on Home and Home's conversation list. A second friend stays, which shows that
 * only the chosen friendship goes. The card starts settings for a result, and handing the settings
 * result back with receiveResult is what closes the card. Last, the deleted friend's inbox in the
 * store must hold one SYSTEM message that names the deleting user.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeleteFriendTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Delete a friend after the confirm step; the friend leaves the list and Home; the other user's client is told. */
    @Test
    public void deleteFriend() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("王伟", "secret1");
        // With a second friend the list goes from two rows to one, so the check shows one row
        // dropping rather than the list emptying.
        Store.User other = TestBackend.user("李丽", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        store.befriend(me.phone, other.phone, "1", "1");
        HomeActivity home = Screens.home(me, "secret1");
        // A pushed text message from the friend gives Home one conversation, which must disappear
        // once the friend is deleted.
        store.push(me.phone, "PRIVATE", friend.phone, friend.phone, "io.rong.message.TextMessage", "{\"content\":\"你好\"}");
        RecyclerView chats = (RecyclerView) home.findViewById(R.id.id_home_conversation_listview);
        TestBackend.until(() -> chats.getAdapter().getItemCount() == 1);

        // The intent asks for fragment 1 through show_fragment; the friend list is then looked up
        // on the screen that opens.
        Intent open = new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 1);
        RelationshipMainActivity main = Robolectric.buildActivity(RelationshipMainActivity.class, open).setup().get();
        ListView list = (ListView) main.findViewById(R.id.friend_listView);
        TestBackend.until(() -> list.getAdapter().getCount() == 2);

        FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent(home, FriendInfoActivity.class).putExtra("FRIEND_PHONE", friend.phone)).setup().get();
        TestBackend.until(() -> friend.loginUserName.equals(((android.widget.TextView) card.findViewById(R.id.RELATIONSHIP_ilamp_name)).getText().toString()));
        card.findViewById(R.id.RELATIONSHIP_toFriendSettiog_relativeLayout).performClick();
        // Settings is started for a result, so its intent is read from the for-result queue and
        // kept for the reply to the card.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(card).getNextStartedActivityForResult();
        FriendSettingActivity settings = Robolectric.buildActivity(FriendSettingActivity.class, forResult.intent).setup().get();

        Button delete = (Button) settings.findViewById(R.id.delete_friend_button);
        assertEquals("删除好友关系", delete.getText().toString());
        delete.performClick();
        assertEquals("确认删除好友关系", delete.getText().toString());
        // The first tap only arms the button: its text asks for confirmation and the store still
        // holds the friendship.
        assertTrue(store.areFriends(me.phone, friend.phone));
        delete.performClick();
        TestBackend.until(settings::isFinishing);
        // Removal is checked both ways, from the user to the friend and back, while the friendship
        // with the other user stays.
        assertFalse(store.areFriends(me.phone, friend.phone));
        assertFalse(store.areFriends(friend.phone, me.phone));
        assertTrue(store.areFriends(me.phone, other.phone));

        // The card closes with the settings page, and the list and Home lose the friend.
        shadowOf(card).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertTrue(card.isFinishing());
        TestBackend.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, Screens.friendCount(home));
        TestBackend.until(() -> chats.getAdapter().getItemCount() == 0);

        // The deleted friend's client is told who deleted them.
        List<Map<String, Object>> inbox = store.take(friend.phone, 5000);
        assertEquals(1, inbox.size());
        assertEquals("SYSTEM", inbox.get(0).get("type"));
        // The content holds the notice as escaped JSON text, so the searched text has escaped
        // quotes and the deleting user's phone as data. The content is also the failure message,
        // so a mismatch prints what was received.
        assertTrue(String.valueOf(inbox.get(0).get("content")), String.valueOf(inbox.get(0).get("content"))
                .contains("{\\\"type\\\":4,\\\"data\\\":\\\"" + me.phone + "\\\"}"));
    }
}
