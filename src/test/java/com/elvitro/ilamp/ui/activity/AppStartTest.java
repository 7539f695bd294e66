package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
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
        Activity start = Robolectric.buildActivity(AppStartActivity.class, launch).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        Activity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        System.out.println("Opened: " + login.getClass().getSimpleName() + " " + texts(login.getWindow().getDecorView()));
        assertTrue(login.findViewById(R.id.login_account_editText) instanceof EditText);
        assertTrue(login.findViewById(R.id.logIn_password_editText) instanceof EditText);
    }

    private static Intent start(String phone, String password) {
        TestBackend.get();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", password);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitro.ilamp");
        Activity start = Robolectric.buildActivity(AppStartActivity.class, launch).setup().get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void savedLoginOpensHomeWithTheUser() {
        Store.User user = TestBackend.user("小明", "secret1");
        user.headPic = TestBackend.picture();
        Intent next = start(user.phone, "secret1");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("小明", PrefsUtils.getString(home, "USER_NAME"));
        ImageView avatar = (ImageView) home.findViewById(R.id.id_user_photo_iv);
        assertEquals(Uri.parse(TestBackend.get().fileUrl(user.headPic)), avatar.getTag(R.id.id_global_tag_iv));
        TestBackend.until(() -> avatar.getDrawable() != null);
    }

    @Test
    public void wrongSavedPasswordToastsAndOpensDefaultLogIn() {
        Store.User user = TestBackend.user("小红", "secret1");
        Intent next = start(user.phone, "wrong");
        assertEquals(DefaultLogInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** What the screen shows: its texts and the hints of its empty fields. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 ? "[" + text.getText() + "]" : text.getHint() != null ? "[" + text.getHint() + "]" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
