/*
 * Checks that a member who is not the owner can quit a small world after a confirm popup. The test
 * opens the group's info screen as that member, confirms in the popup and waits for the screen to
 * finish. It then checks the backend: the member is gone, but the group itself stays. It also
 * checks the local GroupStore, and that the relationship net, started next, lists only the group
 * that is left.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.contains;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.GroupRoutes;
import backend.Store;

/** Quit a small world after the confirm question. */
@RunWith(RobolectricTestRunner.class)
public class QuitGroupTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void quitGroupIsGoneFromTheRelationshipNet() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        // a owns the group being left, so me quitting must not dissolve it.
        GroupRoutes.Group leaving = GroupRoutes.create(store(), a.phone, "老同学", Arrays.asList(me.phone, b.phone));
        // A second group with me in it gives the net's list one row that should stay.
        GroupRoutes.create(store(), b.phone, "读书会", Arrays.asList(me.phone, a.phone));
        HomeActivity home = SmallWorlds.signIn(me);
        Intent open = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", leaving.id);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();

        info.findViewById(R.id.delete_group_button).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        // The popup's text is matched as a substring of any visible TextView inside its content
        // view.
        assertTrue(contains(confirm.getContentView(), "确定删除该小世界吗?"));
        confirm.getContentView().findViewById(R.id.confrimButton).performClick();
        TestBackend.until(info::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        assertFalse(leaving.members.containsKey(me.phone));
        assertFalse(store().groupMembers.get(leaving.id).contains(me.phone));
        // The group itself stays in the store because only a non-owner left.
        assertTrue(store().groups.containsKey(leaving.id));
        // The local copy is dropped too, so loadGroup returns null for it.
        assertNull(new GroupStore(info).loadGroup(leaving.id, new Handler()));

        // After quitting, the info screen starts the relationship net, which the test then builds
        // from that intent.
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(RelationshipMainActivity.class.getName(), back.getComponent().getClassName());
        RelationshipMainActivity net = Robolectric.buildActivity(RelationshipMainActivity.class, back).setup().get();
        ListView groups = SmallWorlds.groupList(net);
        // The list fills after loading, so the test waits for exactly one row before checking
        // names.
        TestBackend.until(() -> groups.getCount() == 1);
        assertTrue(contains(groups, "读书会"));
        assertFalse(contains(groups, "老同学"));
    }
}
