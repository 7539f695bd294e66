/*
 * Checks the group info screen opened from a group chat's title, and that tapping a member in its
 * grid opens a different screen depending on who that member is. a creates the group directly in
 * the backend, with me and b as members, while me is a friend of a only. That mix gives one member
 * of each kind: me, a friend and someone who is not a friend.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.contains;
import static com.elvitro.ilamp.Screens.next;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.GroupRoutes;
import backend.Store;

/** Group info with its member grid; a member opens the right card. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void memberGridOpensEachMembersCard() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a);
        // a is the creator, so 阿甲 shows as the group's main member; with me and b, the group has 3
        // members.
        GroupRoutes.Group group = GroupRoutes.create(store(), a.phone, "老同学", Arrays.asList(me.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);

        // The chat is opened directly, carrying the group's name and id in the extras that
        // GroupConversationActivity reads.
        Intent open = new Intent(home, GroupConversationActivity.class)
                .putExtra("FRIEND_NICK_NAME", group.name).putExtra("TARGET_ID", group.id);
        GroupConversationActivity chat = Robolectric.buildActivity(GroupConversationActivity.class, open).setup().get();
        chat.findViewById(R.id.friend_name_textView).performClick();
        GroupInfoActivity info = next(chat, GroupInfoActivity.class);

        assertTrue(contains(info.findViewById(R.id.group_name_textView), "老同学"));
        assertTrue(contains(info.findViewById(R.id.group_type_and_count_textView), "3位成员"));
        assertTrue(contains(info.findViewById(R.id.groupmain_name_textView), "阿甲"));
        GridView grid = info.findViewById(R.id.group_member_gridView);

        // Tapping myself opens ILampWorldActivity. Tapping a, a friend, opens FriendInfoActivity
        // with FRIEND_PHONE. Tapping b, not a friend, opens SocialPersonInfoActivity, which takes
        // the phone under a different key, USER_PHONE.
        tapRow(grid, "小明");
        assertEquals(ILampWorldActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        tapRow(grid, "阿甲");
        Intent friend = shadowOf(info).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(a.phone, friend.getStringExtra("FRIEND_PHONE"));
        tapRow(grid, "阿乙");
        Intent other = shadowOf(info).getNextStartedActivity();
        assertEquals(SocialPersonInfoActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(b.phone, other.getStringExtra("USER_PHONE"));
    }
}
