/*
 * Builds the profile editor per style from a fresh intent and submits texts through
 * EditProfileTest.submit. It checks the message each submit returns and whether the editor closes.
 * For accepted text it also checks the result returned and the field stored on the user. A null
 * message marks an accepted submit, which sent then waits on.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile editor's checks, per style: 1 signature (3-18), 2 nickname (3-16), 3 email (needs "@"). */
@RunWith(RobolectricTestRunner.class)
public class EditInfoRulesTest {
    /**
     * Set in signIn; the tests read its fields to see what the edit stored.
     */
    private Store.User user;

    @Before
    public void signIn() {
        TestBackend.freshApp();
        user = TestBackend.user("小明", MyWorld.PASSWORD);
        MyWorld.home(user);
    }

    @Test
    public void signatureIsTwoToEighteen() {
        assertEquals("个人状态", Screens.text(editor("1"), R.id.edit_title));
        assertEquals("请输入2-18字以内", EditProfileTest.submit(editor("1"), "a"));
        ILampEditInfoActivity editor = editor("1");
        assertEquals("请输入2-18字以内", EditProfileTest.submit(editor, "a"));
        assertFalse(editor.isFinishing());
        // An empty submit counts as no change and closes the editor, so no result is checked.
        assertEquals("未作任何更改", EditProfileTest.submit(editor, ""));
        assertTrue(editor.isFinishing());

        editor = editor("1");
        // 20 characters are typed but the field keeps only the first 18.
        EditProfileTest.submit(editor, "一二三四五六七八九十一二三四五六七八九十");
        assertEquals("一二三四五六七八九十一二三四五六七八", EditProfileTest.text(editor));
        sent(editor);
        assertEquals("一二三四五六七八九十一二三四五六七八", user.signature);

        editor = editor("1");
        // Two characters is the shortest accepted text.
        assertNull(EditProfileTest.submit(editor, "ab"));
        sent(editor);
        assertEquals("ab", user.signature);
    }

    @Test
    public void nicknameIsTwoToSixteen() {
        assertEquals("个人昵称", Screens.text(editor("2"), R.id.edit_title));
        ILampEditInfoActivity editor = editor("2");
        assertEquals("请输入2-16字以内", EditProfileTest.submit(editor, "a"));
        assertFalse(editor.isFinishing());
        assertEquals("未作任何更改", EditProfileTest.submit(editor, ""));
        assertTrue(editor.isFinishing());

        editor = editor("2");
        // 18 characters typed, 16 kept.
        EditProfileTest.submit(editor, "一二三四五六七八九十一二三四五六七八");
        assertEquals("一二三四五六七八九十一二三四五六", EditProfileTest.text(editor));
        sent(editor);
        assertEquals("一二三四五六七八九十一二三四五六", user.userName);

        editor = editor("2");
        assertNull(EditProfileTest.submit(editor, "ab"));
        sent(editor);
        assertEquals("ab", user.userName);
    }

    @Test
    public void emailNeedsAnAt() {
        assertEquals("个人邮箱", Screens.text(editor("3"), R.id.edit_title));
        ILampEditInfoActivity editor = editor("3");
        assertEquals("邮箱格式不对，请检查一下", EditProfileTest.submit(editor, "ming.example.cn"));
        // For email, empty is a format error rather than no change, and the editor stays open.
        assertEquals("邮箱格式不对，请检查一下", EditProfileTest.submit(editor, ""));
        assertFalse(editor.isFinishing());
        // Only the @ is checked, so a@ is accepted.
        assertNull(EditProfileTest.submit(editor, "a@"));
        sent(editor);
        assertEquals("a@", user.email);
    }

    /**
     * EDIT_STYLE is a String extra: 1, 2 or 3.
     */
    private static ILampEditInfoActivity editor(String style) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ILampEditInfoActivity.class);
        intent.putExtra("EDIT_STYLE", style);
        return Robolectric.buildActivity(ILampEditInfoActivity.class, intent).setup().get();
    }

    /** The edit went to the replacement: the editor closes with result 2, the text and its style. */
    private static void sent(ILampEditInfoActivity editor) {
        // Sending finishes the editor, which may happen later, so the test waits for it.
        TestBackend.until(editor::isFinishing);
        Intent result = org.robolectric.Shadows.shadowOf(editor).getResultIntent();
        assertEquals(2, org.robolectric.Shadows.shadowOf(editor).getResultCode());
        // The returned content must match the field's text after any cut to the length limit.
        assertEquals(EditProfileTest.text(editor), result.getStringExtra("USER_PUT_CONTENT"));
    }
}
