package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitro.ilamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
