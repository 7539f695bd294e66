/*
 * Tests the forgotten-password screen: requesting an SMS code by phone, checking it, setting a new
 * password and reaching Home, plus refusal of a wrong code. The code comes straight from the
 * backend store. Results are read from the store user's password hash and from preferences.
 * requestCode is shared by both tests, and started picks the wanted screen out of several started
 * intents.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RevisePassWordTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeThenLogsInToHome() {
        Store.User user = TestBackend.user("小李", "oldpass1");
        RevisePassWordActivity revise = Robolectric.buildActivity(RevisePassWordActivity.class).setup().get();
        requestCode(revise, user.phone);

        ((EditText) revise.findViewById(R.id.verificationCode)).setText(store.lastSmsCode(user.phone));
        // Clicking the code layout submits the code. Acceptance shows as the password field
        // turning enabled and a pass message in verification_layout1.
        revise.findViewById(R.id.rerificationCode_layout).performClick();
        EditText password = (EditText) revise.findViewById(R.id.passWord);
        TestBackend.until(password::isEnabled);
        assertEquals("验证通过", ((TextView) ((ViewGroup) revise.findViewById(R.id.verification_layout1)).getChildAt(0)).getText().toString());

        password.setText("newpass2");
        revise.findViewById(R.id.ok).performClick();
        TestBackend.until(() -> shadowOf(revise).peekNextStartedActivity() != null);
        Intent next = shadowOf(revise).getNextStartedActivity();
        assertEquals(AppStartIntroduceActivity.class.getName(), next.getComponent().getClassName());
        // The store holds the MD5 of the new password, the same hash written to preferences.
        assertEquals(HashUtils.md5("newpass2"), user.pwdHash);
        assertEquals(HashUtils.md5("newpass2"), PrefsUtils.getString(revise, "USER_PASSWORD_MD5"));

        Activity intro = Robolectric.buildActivity(AppStartIntroduceActivity.class, next).setup().get();
        // started drains the intro's started intents until one for Home appears.
        next = started(intro, HomeActivity.class);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("小李", PrefsUtils.getString(home, "USER_NAME"));
    }

    @Test
    public void wrongCodeShowsRedErrorAndKeepsThePassword() {
        Store.User user = TestBackend.user("小赵", "oldpass1");
        RevisePassWordActivity revise = Robolectric.buildActivity(RevisePassWordActivity.class).setup().get();
        requestCode(revise, user.phone);
        String code = store.lastSmsCode(user.phone);
        // Choosing between two fixed strings guarantees the entry differs from the real code. A
        // real 000000 gives 111111; any other code gives 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        ((EditText) revise.findViewById(R.id.verificationCode)).setText(wrong);
        ViewGroup codeLayout = (ViewGroup) revise.findViewById(R.id.rerificationCode_layout);
        codeLayout.performClick();
        // The first child is type-checked before the cast, so evaluating the condition while
        // another view is there does not throw.
        TestBackend.until(() -> codeLayout.getChildAt(0) instanceof TextView
                && "验证码错误".contentEquals(((TextView) codeLayout.getChildAt(0)).getText()));
        // A wrong code leaves the password field disabled and the stored hash unchanged.
        assertFalse(revise.findViewById(R.id.passWord).isEnabled());
        assertEquals(HashUtils.md5("oldpass1"), user.pwdHash);
    }

    /** The first started screen of that class (the app logs in twice after a reset, so two intros start). */
    private static Intent started(Activity activity, Class<?> screen) {
        // A one-element array lets the lambda record a result the method returns, since a lambda
        // cannot assign a local variable.
        Intent[] found = new Intent[1];
        TestBackend.until(() -> {
            // Each evaluation consumes one started intent, so intents of other classes are dropped
            // while searching.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void requestCode(RevisePassWordActivity revise, String phone) {
        ShadowToast.reset();
        ((EditText) revise.findViewById(R.id.phoneNumber)).setText(phone);
        View send = revise.findViewById(R.id.send_verification);
        assertTrue(send.isEnabled());
        send.performClick();
        TestBackend.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A visible countdown layout confirms the code was sent and the countdown began.
        assertEquals(View.VISIBLE, revise.findViewById(R.id.countdown_layout).getVisibility());
    }
}
