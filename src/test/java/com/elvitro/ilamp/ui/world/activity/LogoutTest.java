/*
 * Checks logging out from my world end to end. A saved phone and password hash in preferences make
 * the start screen go straight to Home, and Home's avatar opens my world. The logout row's confirm
 * dialog then ends the session. Afterwards the application reports no login, the saved hash is
 * blank and LogIn is started. A fresh start of the launcher activity also goes to LogIn.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.activity.LogInActivity;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
    }

    /** Home's avatar → my world → 退出登录 → 确认: the session and saved password go, LogIn opens, and so does the next start. */
    @Test
    public void logOutFromMyWorld() {
        Store.User user = TestBackend.user("小亮", "secret3");
        // Storing the phone and the MD5 of the password under these keys is what lets the start
        // screen sign in without the login form.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", HashUtils.md5("secret3"));
        ActivityController<AppStartActivity> starter = launch();
        Activity start = starter.get();
        // The start screen moves on only after its saved login completes, so the test waits for a
        // started activity before taking it off the queue.
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertTrue(start.isFinishing());
        starter.pause().stop().destroy();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ILampApplication app = (ILampApplication) start.getApplication();
        assertTrue(app.isLoggedIn());

        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
        Activity home = homeController.get();
        home.findViewById(R.id.id_user_photo_iv).performClick();
        // Home is paused and stopped after the tap, as it would be once my world covers it.
        homeController.pause().stop();
        Intent worldIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ILampWorldActivity.class.getName(), worldIntent.getComponent().getClassName());
        Activity world = Robolectric.buildActivity(ILampWorldActivity.class, worldIntent).setup().get();
        // Clearing my world's queue ensures the activity read after logout is the one the dialog
        // starts, not anything started during setup.
        shadowOf(world).clearNextStartedActivities();

        world.findViewById(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("[确认退出登录？]"));
        // The dialog's button is found by its visible text 确认 rather than by an id.
        Screens.find(dialog.getWindow().getDecorView(), "确认").performClick();
        TestBackend.until(() -> shadowOf(world).peekNextStartedActivity() != null);

        assertFalse(dialog.isShowing());
        assertEquals(LogInActivity.class.getName(), shadowOf(world).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
        assertNull(app.getLoginEntity());
        // The saved hash is left as an empty string, and the start below must not sign in with it.
        assertEquals("", PrefsUtils.getString(world, "USER_PASSWORD_MD5"));

        // A new start from the same launch intent now lands on LogIn.
        Activity again = launch().get();
        assertEquals(LogInActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the start activity from the package's launcher intent, the same intent a home-screen
     * launch would send.
     */
    private static ActivityController<AppStartActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitro.ilamp");
        return Robolectric.buildActivity(AppStartActivity.class, launch).setup();
    }
}
