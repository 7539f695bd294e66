/*
 * Drives the login screens under Robolectric against a backend that freshApp resets before each
 * test. Each test builds a screen, types into its fields and clicks. It then reads the intents the
 * screen started, the values written to preferences and the phone in the application's user
 * session. After a successful login the test follows the started intents through the intro
 * activity to Home, so the whole sign-in chain is covered. The help-link test runs one shared
 * check over three screens in a loop.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    /**
     * Runs before every test, so users and preferences from one test cannot leak into the next.
     */
    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
    }

    /** The button waits for both fields; a wrong password is refused; the right one leads through the intro to Home. */
    @Test
    public void logInWithPhoneAndPassword() {
        // The user's phone serves as the account name, and "secret1" is the password the later
        // successful click must match.
        Store.User user = TestBackend.user("小刚", "secret1");
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_account_editText);
        EditText password = (EditText) login.findViewById(R.id.logIn_password_editText);
        Button submit = (Button) login.findViewById(R.id.logIn_submit);

        // Three states keep the button disabled: both fields empty, only the account filled, and a
        // five-character password. It turns on with the six-character "wrong1", so enablement
        // depends on password length as well as presence.
        assertFalse(submit.isEnabled());
        account.setText(user.phone);
        assertFalse(submit.isEnabled());
        password.setText("12345");
        assertFalse(submit.isEnabled());

        password.setText("wrong1");
        assertTrue(submit.isEnabled());
        // A wrong password must bring the refusal toast and start no activity. The test waits for
        // the toast instead of asserting right after the click.
        submit.performClick();
        TestBackend.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        password.setText("secret1");
        submit.performClick();
        // The wait uses peek, which leaves the intent queued for getNextStartedActivity on the
        // next line.
        TestBackend.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intro = shadowOf(login).getNextStartedActivity();
        assertEquals(AppStartIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        // A successful login finishes the screen, stores the MD5 of the password (not the
        // password) under USER_PASSWORD_MD5 and puts the phone in the session.
        assertTrue(login.isFinishing());
        assertEquals(HashUtils.md5("secret1"), PrefsUtils.getString(login, "USER_PASSWORD_MD5"));
        assertEquals(user.phone, ((ILampApplication) login.getApplication()).getUserSession().getUserPhone());

        // The intro is built from the exact intent login started. The user name in preferences is
        // checked only after Home has been set up.
        Activity introduce = Robolectric.buildActivity(AppStartIntroduceActivity.class, intro).setup().get();
        TestBackend.until(() -> shadowOf(introduce).peekNextStartedActivity() != null);
        Intent home = shadowOf(introduce).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertEquals("小刚", PrefsUtils.getString(login, "USER_NAME"));
    }

    /** The remembered account logs in with its password only; "change account" opens LogIn. */
    @Test
    public void reLogInRememberedAccount() {
        Store.User user = TestBackend.user("小丽", "secret2");
        // Phone and name go into preferences before the activity is built, and the screen must
        // show the stored name.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_NAME", "小丽");
        Activity login = Robolectric.buildActivity(DefaultLogInActivity.class).setup().get();
        assertEquals("小丽", ((TextView) login.findViewById(R.id.user_name)).getText().toString());

        // getNextStartedActivity consumes the change-account intent, so later peeks see only what
        // submit starts.
        login.findViewById(R.id.change_account).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Button submit = (Button) login.findViewById(R.id.logIn_submit);
        // An empty password is refused with a prompt toast that is checked right after the click,
        // with no wait, and no activity starts.
        submit.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        ((EditText) login.findViewById(R.id.password_editText)).setText("secret2");
        submit.performClick();
        TestBackend.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AppStartIntroduceActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These are the same post-login effects as the phone-and-password path: finishing, hashed
        // password saved, session phone set.
        assertTrue(login.isFinishing());
        assertEquals(HashUtils.md5("secret2"), PrefsUtils.getString(login, "USER_PASSWORD_MD5"));
        assertEquals(user.phone, ((ILampApplication) login.getApplication()).getUserSession().getUserPhone());
    }

    /** The help link of LogIn, DefaultLogIn and RevisePassWord opens the help page. */
    @Test
    public void helpPageOpensFromTheAccountScreens() {
        // The type argument is written out so the list holds activity classes that buildActivity
        // accepts.
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(
                LogInActivity.class, DefaultLogInActivity.class, RevisePassWordActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.iLamp_help).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The simple name is the assertion message, so a failure names which of the three
            // screens missed the help page.
            assertEquals(screen.getSimpleName(), ILampHelpPageActivity.class.getName(), next.getComponent().getClassName());
            Activity help = Robolectric.buildActivity(ILampHelpPageActivity.class, next).setup().get();
            // Screens.texts gathers text from the help activity's whole view tree, and the
            // bracketed help marker must be among it.
            assertTrue(Screens.texts(help.getWindow().getDecorView()).contains("[帮助]"));
        }
    }
}
