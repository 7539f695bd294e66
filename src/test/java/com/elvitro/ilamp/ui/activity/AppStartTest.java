/*
 * Follows app start from AppStartActivity. Without a saved login, the launcher intent leads to the
 * log-in screen. A saved phone and password lead to Home or, if the password is wrong, to the
 * default log-in screen with a toast. TestBackend.freshApp resets the app before each test, and
 * Screens.launch stores the login and returns the intent the start screen fires.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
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
public class AppStartTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void launcherWithoutSavedLoginOpensLogIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitro.ilamp");
        // setup runs the activity through create, start and resume, so its routing has already run
        // when the next started activity is read.
        Activity start = Robolectric.buildActivity(AppStartActivity.class, launch).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself once it has started the log-in screen.
        assertTrue(start.isFinishing());

        // The intent the start screen fired is replayed to build the log-in screen, as the system
        // would.
        Activity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        // Prints the opened screen's texts to the test output as a record of what appeared.
        System.out.println("Opened: " + login.getClass().getSimpleName() + " " + Screens.texts(login.getWindow().getDecorView()));
        assertTrue(login.findViewById(R.id.login_account_editText) instanceof EditText);
        assertTrue(login.findViewById(R.id.logIn_password_editText) instanceof EditText);
    }

    @Test
    public void savedLoginOpensHomeWithTheUser() {
        Store.User user = TestBackend.user("小明", "secret1");
        // Gives the user a stored picture as avatar, so Home has an image URL to load.
        user.headPic = TestBackend.picture();
        Intent next = Screens.launch(user.phone, "secret1");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home saves the user's name in preferences under USER_NAME.
        assertEquals("小明", PrefsUtils.getString(home, "USER_NAME"));
        ImageView avatar = (ImageView) home.findViewById(R.id.id_user_photo_iv);
        // The avatar view's tag keeps the Uri it was asked to load, which must equal the backend's
        // file URL for the user's picture.
        assertEquals(Uri.parse(TestBackend.get().fileUrl(user.headPic)), avatar.getTag(R.id.id_global_tag_iv));
        // The drawable arrives later, once the image load ends.
        TestBackend.until(() -> avatar.getDrawable() != null);
    }

    @Test
    public void wrongSavedPasswordToastsAndOpensDefaultLogIn() {
        Store.User user = TestBackend.user("小红", "secret1");
        // The saved password differs from the one the user was created with.
        Intent next = Screens.launch(user.phone, "wrong");
        assertEquals(DefaultLogInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
