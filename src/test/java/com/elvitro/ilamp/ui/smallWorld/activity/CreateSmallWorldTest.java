/*
 * Walks the small-world creation flow that starts at Home's logo button: the popup menu, picking
 * friends in InviteFriendActivity, naming the group in CreateSmallWorldActivity, and the group
 * chat that creation opens. Screens.next follows each started intent into a built activity, so
 * each step works on the screen that the previous click opened. After the UI steps, the test reads
 * the group from the backend store and checks that a chat message reaches a member. It then opens
 * the relationship net on fragment 3 to see the group listed.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.Screens.next;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.activity.HomeSelectPopupWindowActivity;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.GroupRoutes;
import backend.Store;

/** Create a small world from Home's "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class CreateSmallWorldTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void twoFriendsAndANameMakeTheGroupChat() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        // me is made a friend of both a and b, so both appear in the invite list.
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        me.headPic = TestBackend.picture();
        HomeActivity home = SmallWorlds.signIn(me);

        home.findViewById(R.id.id_home_logo_img).performClick();
        HomeSelectPopupWindowActivity menu = next(home, HomeSelectPopupWindowActivity.class);
        menu.findViewById(R.id.id_small_world_home_sele_popupwindow_btn).performClick();
        InviteFriendActivity invite = next(menu, InviteFriendActivity.class);

        ListView friends = invite.findViewById(R.id.friend_listView);
        // With only one friend picked, the invite is refused with the 至少选择两个好友 toast and starts
        // nothing; a second pick lets it go on.
        tapRow(friends, "阿甲");
        invite.findViewById(R.id.invite_button).performClick();
        assertEquals("至少选择两个好友", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite).getNextStartedActivity());

        tapRow(friends, "阿乙");
        invite.findViewById(R.id.invite_button).performClick();
        CreateSmallWorldActivity create = next(invite, CreateSmallWorldActivity.class);
        ((EditText) create.findViewById(R.id.smallWorid_name_editText)).setText("Team");
        create.findViewById(R.id.create_button).performClick();
        // Creation is asynchronous, so the test waits until the create screen has started its next
        // activity before following it.
        TestBackend.until(() -> shadowOf(create).peekNextStartedActivity() != null);
        GroupConversationActivity chat = next(create, GroupConversationActivity.class);
        // The title counts the members including me: Team with me, a and b gives Team(3).
        assertEquals("Team(3)", ((TextView) chat.findViewById(R.id.friend_name_textView)).getText().toString());

        // The members are in the group, and what is said in its chat reaches them.
        GroupRoutes.Group group = store().groups.get(chat.getIntent().getStringExtra("TARGET_ID"));
        assertEquals("Team", group.name);
        assertTrue(group.members.keySet().containsAll(java.util.Arrays.asList(me.phone, a.phone, b.phone)));
        ((EditText) chat.findViewById(R.id.conversation_centent_editText)).setText("大家好");
        chat.findViewById(R.id.send_iv).performClick();
        // The message typed in the chat is checked on a's side of the store: exactly one message,
        // carrying the group id as targetId and the typed text in its content.
        List<Map<String, Object>> got = store().take(a.phone, 5000);
        assertEquals(1, got.size());
        assertEquals(group.id, got.get(0).get("targetId"));
        assertTrue(String.valueOf(got.get(0).get("content")).contains("大家好"));

        // The relationship net lists the new small world.
        Intent net = new Intent(chat, RelationshipMainActivity.class).putExtra("show_fragment", 3);
        RelationshipMainActivity relationships = Robolectric.buildActivity(RelationshipMainActivity.class, net).setup().get();
        ListView groups = SmallWorlds.groupList(relationships);
        TestBackend.until(() -> groups.getCount() == 1);
        assertTrue(SmallWorlds.contains(groups, "Team"));
    }
}
