/*
 * Checks three group rules through the screens, asserting on the backend store's records. Creating
 * a group with only one friend besides the creator is refused. A member who is not the owner sees
 * the rename and picture rows disabled. The owner leaving through the confirm popup removes the
 * group and its member list. Each test builds its own users and groups after the fresh app set up
 * before it.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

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

/** The rules small worlds rest on, as the server enforces them behind the screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void creatingNeedsTwoFriendsBesidesTheCreator() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        // me has only a as a friend, so at most two people can be put into a group.
        Store.User me = SmallWorlds.userWithFriends("小明", a);
        HomeActivity home = SmallWorlds.signIn(me);
        int before = store().groups.size();

        // The create screen, handed a single friend, is refused by the server.
        Intent intent = new Intent(home, CreateSmallWorldActivity.class).putExtra("SELECT_PHONES", me.phone + "," + a.phone);
        CreateSmallWorldActivity create = Robolectric.buildActivity(CreateSmallWorldActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.smallWorid_name_editText)).setText("两个人");
        create.findViewById(R.id.create_button).performClick();
        // The failure toast arrives after the server answers, so the test polls for it rather than
        // checking at once.
        TestBackend.until(() -> "创建失败！请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started after the refusal, so the user stays on the create screen.
        assertNull(shadowOf(create).getNextStartedActivity());
        // The group count is compared with the one taken before the click, showing the refused
        // request added no group.
        assertEquals(before, store().groups.size());
    }

    @Test
    public void onlyTheOwnerRenamesOrChangesThePicture() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a);
        // a is the owner here and me only a member, which is the case that must lock the
        // owner-only rows.
        GroupRoutes.Group group = GroupRoutes.create(store(), a.phone, "老同学", Arrays.asList(me.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);

        Intent open = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", group.id);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
        // Both rows are checked through isEnabled, so a disabled row that still shows counts as
        // passing.
        assertFalse(info.findViewById(R.id.change_groupName_relativeLayout).isEnabled());
        assertFalse(info.findViewById(R.id.change_bg_relativeLayout).isEnabled());
    }

    @Test
    public void ownerLeavingDissolvesTheGroupForEveryone() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        // me creates this group, so leaving it is the owner's leave.
        GroupRoutes.Group group = GroupRoutes.create(store(), me.phone, "读书会", Arrays.asList(a.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);

        Intent open = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", group.id);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
        info.findViewById(R.id.delete_group_button).performClick();
        // The confirm question is a PopupWindow, found as the latest one the application shadow
        // has seen.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confrimButton).performClick();
        // The info screen finishes once the leave succeeds, so the test waits on that.
        TestBackend.until(info::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        // Unlike a member quitting, both the group and its member list leave the store.
        assertFalse(store().groups.containsKey(group.id));
        assertFalse(store().groupMembers.containsKey(group.id));
    }
}
