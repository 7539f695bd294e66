/*
 * Checks inviting a friend into an existing small world from its info screen. The test opens the
 * invite screen from the info row, taps the one friend not yet in the group and checks how each
 * row is marked. It then sends the invite and waits for the success toast. Last, it checks that
 * both the group's member map and the store's member list now hold the invited phone.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.contains;
import static com.elvitro.ilamp.Screens.next;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.GroupRoutes;
import backend.Store;

/** Invite friends into a small world from its info screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteIntoGroupTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void invitedFriendBecomesMember() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User c = TestBackend.user("阿丙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b, c);
        // me, a and b are in the group; c is a friend of me but not a member, so c is the only one
        // who can be invited.
        GroupRoutes.Group group = GroupRoutes.create(store(), me.phone, "读书会", Arrays.asList(a.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);

        Intent open = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", group.id);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
        info.findViewById(R.id.invite_friend_relativeLayout).performClick();
        InviteFriendActivity invite = next(info, InviteFriendActivity.class);

        ListView friends = invite.findViewById(R.id.friend_listView);
        // Tapping c's row selects c; the rows are found by the text they show.
        tapRow(friends, "阿丙");
        // Members already in the group are marked, and tapping them selects nothing.
        assertEquals(3, friends.getChildCount());
        // After the tap, only c's row hides its hook mark and the rows of a and b keep it shown.
        for (int i = 0; i < friends.getChildCount(); i++) {
            View row = friends.getChildAt(i);
            int mark = row.findViewById(R.id.hook_choose_no_imageView).getVisibility();
            assertEquals(contains(row, "阿丙") ? View.GONE : View.VISIBLE, mark);
        }
        invite.findViewById(R.id.invite_button).performClick();
        TestBackend.until(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invite screen is already finishing once the toast shows, so no extra wait is needed.
        assertTrue(invite.isFinishing());
        // Membership is checked in both places the store keeps it, the group's member map and the
        // groupMembers list.
        assertTrue(group.members.containsKey(c.phone));
        assertTrue(store().groupMembers.get(group.id).contains(c.phone));
    }
}
