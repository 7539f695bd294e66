/*
 * Follows a signed-in user from Home through my world, settings and the safety screen to change
 * the password with an SMS code. It then signs in with the new password. Each hop uses next, which
 * waits for and removes the activity the previous screen started, and open, which checks its class
 * before building it. The backend's store supplies the sent SMS code and the stored password hash.
 * So the test can type the real code and check the hash afterwards.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.activity.LogInActivity;
import com.elvitro.ilamp.ui.utils.HashUtils;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeProtectedTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void loggedInUserChangesPasswordBySmsCodeThenLogsInWithIt() {
        Store.User user = TestBackend.user("小周", "oldpass1");
        Activity home = open(HomeActivity.class, Screens.launch(user.phone, "oldpass1"));
        home.findViewById(R.id.id_user_photo_iv).performClick();
        Activity world = open(ILampWorldActivity.class, next(home));
        world.findViewById(R.id.rl_setting).performClick();
        Activity setting = open(SettingActivity.class, next(world));
        setting.findViewById(R.id.rl_safe).performClick();
        Activity safe = open(SafeProtectedActivity.class, next(setting));

        // The safety screen builds its groups after loading, so the test waits until a group title
        // exists.
        TestBackend.until(() -> safe.findViewById(R.id.parent_title) != null);
        // With no email on file, 个人邮箱's 获取验证码 says so instead of parsing the empty hint.
        View emailGroup = row(safe, "个人邮箱");
        emailGroup.performClick();
        emailGroup.findViewById(R.id.codeText).performClick();
        assertEquals("电话号码填写有误，请核对在填", ShadowToast.getTextOfLatestToast());
        View passwordGroup = row(safe, "更换阿拉密码");
        passwordGroup.performClick();
        EditText phone = (EditText) passwordGroup.findViewById(R.id.phoneEdit);
        // The password group shows the account's phone as its hint, so no number is typed.
        assertEquals(user.phone, phone.getHint().toString());
        TextView codeText = (TextView) passwordGroup.findViewById(R.id.codeText);
        codeText.performClick();
        // Both conditions must hold: the store has recorded a code for the phone, and the button
        // has switched to its countdown text.
        TestBackend.until(() -> TestBackend.get().store.lastSmsCode(user.phone) != null
                && codeText.getText().toString().endsWith("s”后再发送"));

        EditText code = (EditText) passwordGroup.findViewById(R.id.codeEdit);
        code.setText(TestBackend.get().store.lastSmsCode(user.phone));
        passwordGroup.findViewById(R.id.confirmButton).performClick();
        // A correct code turns the same field into the new-password field, shown by its hint.
        TestBackend.until(() -> "请输入新密码".contentEquals(code.getHint()));

        code.setText("newpass2");
        passwordGroup.findViewById(R.id.confirmButton).performClick();
        TestBackend.until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LogInActivity.class.getName(), next(safe).getComponent().getClassName());
        // The change ends on LogIn, and the store now holds the MD5 of the new password.
        assertEquals(HashUtils.md5("newpass2"), user.pwdHash);

        // After a reset, Screens.start signs in with the new password and Home has to open.
        TestBackend.freshApp();
        Screens.start(user.phone, "newpass2");
        started(HomeActivity.class);
    }

    /** Waits for a screen of that class to start, passing over others (the change posts its result twice). */
    private static void started(Class<?> screen) {
        // Each poll pops one started activity from the application's queue. Screens of other
        // classes are dropped until the wanted one appears or the wait gives up.
        TestBackend.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
    }

    /**
     * Waits for the activity's next started intent, then removes it so the following call sees the
     * one after it.
     */
    private static Intent next(Activity activity) {
        TestBackend.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The settings group whose title reads so. */
    private static View row(Activity safe, String title) {
        // The scroll view's first child is the column of groups; each group is matched by the text
        // of its parent_title.
        ViewGroup column = (ViewGroup) ((ViewGroup) safe.findViewById(R.id.safeScrollListView)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView text = (TextView) column.getChildAt(i).findViewById(R.id.parent_title);
            if (title.contentEquals(text.getText())) {
                return column.getChildAt(i);
            }
        }
        // If no title matches, the test fails and the message names the missing title.
        throw new AssertionError("no row " + title);
    }
}
