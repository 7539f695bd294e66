/*
 * Checks that the owner can rename a small world and set a nickname in it, both through
 * ILampEditInfoActivity started for a result. The test builds each editor from the intent the info
 * screen started and types into it. It then feeds the editor's result back into the info screen by
 * hand. The nickname reaches the member grid only after a new Home start syncs groups into the
 * local GroupStore, so the test waits for that before opening the info screen again.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.contains;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.world.activity.ILampEditInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.GroupRoutes;
import backend.Store;

/** Rename a small world, and set one's nickname in it. */
@RunWith(RobolectricTestRunner.class)
public class RenameGroupTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void ownerRenamesAndSetsNickname() {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        GroupRoutes.Group group = GroupRoutes.create(store(), me.phone, "读书会", Arrays.asList(a.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);
        // open builds a fresh info screen for the group from the given Home.
        GroupInfoActivity info = open(home, group);

        info.findViewById(R.id.change_groupName_relativeLayout).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(info).getNextStartedActivityForResult();
        // Robolectric does not start the editor, so the test builds it from the intent the info
        // screen asked for.
        ILampEditInfoActivity editor = Robolectric.buildActivity(ILampEditInfoActivity.class, rename.intent).setup().get();
        EditText name = editor.findViewById(R.id.edit_xy);
        // The editor opens prefilled with the group's current name.
        assertEquals("读书会", name.getText().toString());
        // An empty name is refused with a toast, and the editor stays open for another try.
        name.setText("");
        editor.findViewById(R.id.confirm_button).performClick();
        assertEquals("请输入小世界新名称,1-10个字以内哦", ShadowToast.getTextOfLatestToast());
        name.setText("新读书会");
        editor.findViewById(R.id.confirm_button).performClick();
        // Saving goes to the server, so the test waits until the editor finishes.
        TestBackend.until(editor::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // group is the store's own object, so its name shows the server's change.
        assertEquals("新读书会", group.name);
        // The editor's result code and intent are handed to the info screen, which then shows the
        // new name.
        shadowOf(info).receiveResult(rename.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(contains(info.findViewById(R.id.group_name_textView), "新读书会"));

        // The nickname row starts the same editor; its result is not fed back here because the
        // check goes through a fresh Home sync.
        info.findViewById(R.id.change_groupMemberName_relativeLayout).performClick();
        editor = Robolectric.buildActivity(ILampEditInfoActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_xy)).setText("明哥");
        editor.findViewById(R.id.confirm_button).performClick();
        TestBackend.until(editor::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The nickname is kept on me's entry in the group's member map.
        assertEquals("明哥", group.members.get(me.phone).nickname);

        // The next start of Home syncs the groups; the member grid then shows the nickname.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        GroupStore groups = new GroupStore(again);
        // The wait ends once me's local member record has non-null remarks, the field the grid
        // reads the nickname from.
        TestBackend.until(() -> groups.loadGroup(group.id, new android.os.Handler())
                .getAppGroupMember(me.phone).getUser().getRemarks() != null);
        assertTrue(contains(open(again, group).findViewById(R.id.group_member_gridView), "明哥"));
    }

    /**
     * Builds the info screen for a group from the given Home, with the group id under GROUP_ID.
     */
    private static GroupInfoActivity open(HomeActivity home, GroupRoutes.Group group) {
        Intent intent = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", group.id);
        return Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
    }
}
