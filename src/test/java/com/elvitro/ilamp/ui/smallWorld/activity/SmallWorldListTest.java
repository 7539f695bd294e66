/*
 * Checks the small-world list of the relationship net. Three groups are made: one me created, one
 * a invited me into, and one without me. The list should show only the first two, with an invite
 * line or a creation date. Tapping the invited group's row opens its group chat, and the chat's
 * TARGET_ID is checked against the store.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.contains;
import static com.elvitro.ilamp.Screens.next;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import backend.GroupRoutes;
import backend.Store;

/** The small-world list of the relationship net. */
@RunWith(RobolectricTestRunner.class)
public class SmallWorldListTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void listShowsMineAndInvitedOnesAndOpensTheChat() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        // me owns this group, so its row is expected to show a creation date.
        GroupRoutes.Group mine = GroupRoutes.create(store(), me.phone, "读书会", Arrays.asList(a.phone, b.phone));
        // a created this one with me in it, so its row is expected to show who invited me.
        GroupRoutes.create(store(), a.phone, "老同学", Arrays.asList(me.phone, b.phone));
        // me is not in this group, so it must stay out of the list; 阿丙 is made here only to be its
        // second member.
        GroupRoutes.create(store(), b.phone, "别人的", Arrays.asList(a.phone, TestBackend.user("阿丙", "x").phone));
        HomeActivity home = SmallWorlds.signIn(me);

        home.findViewById(R.id.id_my_relationship_net_btn).performClick();
        RelationshipMainActivity net = next(home, RelationshipMainActivity.class);
        net.findViewById(R.id.small_world_relativeLayout).performClick();
        ListView list = SmallWorlds.groupList(net);

        // The date is built from the group's createDate in milliseconds with the same yyyy.MM.dd
        // pattern the row is expected to show.
        String created = new SimpleDateFormat("yyyy.MM.dd").format(new Date(mine.createDate));
        // The list loads after the tab opens, so the test waits for exactly two rows; the group
        // without me would make three.
        TestBackend.until(() -> list.getCount() == 2);
        // The row is tapped by its invite line, which names the friend who created the group.
        tapRow(list, "来自好友 [阿甲] 邀请");
        assertTrue(contains(list, "老同学"));
        assertTrue(contains(list, "读书会"));
        assertTrue(contains(list, "创建于[" + created + "]"));
        // The tap is expected to start the group chat, with the group's id under TARGET_ID.
        GroupConversationActivity chat = next(net, GroupConversationActivity.class);
        String opened = chat.getIntent().getStringExtra("TARGET_ID");
        assertEquals("老同学", store().groups.get(opened).name);
    }
}
