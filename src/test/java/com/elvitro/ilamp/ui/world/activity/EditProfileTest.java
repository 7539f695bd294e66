/*
 * Drives the profile rows of my world through Robolectric. A signed-in user opens my world from
 * Home's avatar. Each editable row starts the edit screen for a result; the test types into it,
 * and the result is handed back. The test then checks the world screen, the backend's user record
 * and the application session. The helpers open, submit and text are shared by every step. open
 * only peeks at the started intent, so MyWorld.answer can later take that same intent off the
 * queue and deliver the editor's result.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world → nickname, signature, email and gender edited, kept by the replacement and shown. */
    @Test
    public void editTheProfile() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());
        // The nickname shown before any edit is the one the user was created with.
        assertEquals("小明", Screens.text(world, R.id.userNackName));

        // The account id can't be changed.
        world.findViewById(R.id.ilamp_user_account).performClick();
        TestBackend.until(() -> "神灯号不可修改".equals(ShadowToast.getTextOfLatestToast()));

        // Nickname: too short, then empty (no change), then a valid one.
        ILampEditInfoActivity editor = open(world, R.id.rl_nackname, "2");
        // The editor opens holding the current nickname. A one-character entry fails the 2–16
        // rule, shows its toast and leaves the editor open.
        assertEquals("小明", text(editor));
        assertEquals("请输入2-16字以内", submit(editor, "小"));
        assertFalse(editor.isFinishing());
        // Submitting an empty field counts as no change: it toasts and closes the editor, so a new
        // editor has to be opened for the valid name.
        assertEquals("未作任何更改", submit(editor, ""));
        assertTrue(editor.isFinishing());
        editor = open(world, R.id.rl_nackname, "2");
        submit(editor, "新的昵称");
        TestBackend.until(editor::isFinishing);
        // The world screen updates only after it receives the editor's result. So the test waits
        // for the title to show the new name, then checks the account row and the backend user
        // record.
        MyWorld.answer(world, editor);
        TestBackend.until(() -> "新的昵称".equals(Screens.text(world, R.id.userNackName)));
        assertEquals("新的昵称", Screens.text(world, R.id.ilamp_username));
        assertEquals("新的昵称", user.userName);

        // Signature.
        editor = open(world, R.id.ilamp_user_status, "1");
        assertEquals("请输入2-18字以内", submit(editor, "好"));
        submit(editor, "今天天气很好");
        TestBackend.until(editor::isFinishing);
        MyWorld.answer(world, editor);
        TestBackend.until(() -> "今天天气很好".equals(Screens.text(world, R.id.ilamp_user_status)));
        assertEquals("今天天气很好", user.signature);

        // Email: lands in the session's email, not the cover picture.
        UserBean session = ((ILampApplication) world.getApplication()).getUserSession();
        // The cover picture is read before the email edit. That lets the test show the edit
        // changes only the session's email field, while nickname and status still carry the two
        // earlier edits.
        String cover = session.getSjPic();
        editor = open(world, R.id.rl_mail, "3");
        assertEquals("邮箱格式不对，请检查一下", submit(editor, "ming.example.cn"));
        assertFalse(editor.isFinishing());
        submit(editor, "ming@example.cn");
        TestBackend.until(editor::isFinishing);
        MyWorld.answer(world, editor);
        TestBackend.until(() -> "ming@example.cn".equals(Screens.text(world, R.id.ilamp_emial)));
        assertEquals("ming@example.cn", user.email);
        assertEquals("ming@example.cn", session.getUserEmail());
        assertEquals(cover, session.getSjPic());
        assertEquals("新的昵称", session.getNickname());
        assertEquals("今天天气很好", session.getStatus());

        // Gender by its radios.
        View radios = world.findViewById(R.id.ilamp_gender_linearlayout);
        assertEquals(View.VISIBLE, radios.getVisibility());
        // Picking the woman radio saves the gender with no editor. The radio row hides, the gender
        // icon shows, and both the backend user and the session hold 2.
        world.findViewById(R.id.womanRadioButton).performClick();
        TestBackend.until(() -> radios.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, world.findViewById(R.id.ilamp_user_sex_image).getVisibility());
        assertEquals(2, user.sex);
        assertEquals(2, session.getUserSex());
    }

    /** Taps a row of my world and opens the editor it starts, checking its style. */
    static ILampEditInfoActivity open(ILampWorldActivity world, int row, String style) {
        world.findViewById(row).performClick();
        // Peeking keeps the started intent queued for MyWorld.answer. The style extra is the
        // EDIT_STYLE value each row sends: in this test, 2 for nickname, 1 for signature and 3 for
        // email.
        Intent intent = shadowOf(world).peekNextStartedActivityForResult().intent;
        assertEquals(ILampEditInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(style, intent.getStringExtra("EDIT_STYLE"));
        return Robolectric.buildActivity(ILampEditInfoActivity.class, intent).setup().get();
    }

    /** Types the text, confirms, and returns the toast that shows (or null). */
    static String submit(ILampEditInfoActivity editor, String text) {
        // Clearing toasts first makes a null return mean this confirm showed none, rather than
        // returning a toast left from an earlier step.
        ShadowToast.reset();
        ((EditText) editor.findViewById(R.id.edit_xy)).setText(text);
        editor.findViewById(R.id.confirm_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the editor's text field; the test uses it to check that the editor opens holding the
     * current value.
     */
    static String text(ILampEditInfoActivity editor) {
        return ((EditText) editor.findViewById(R.id.edit_xy)).getText().toString();
    }
}
