package com.elvitro.ilamp.ui.relationship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the relationship-net tests share: signing in as a user and reading what a screen shows. */
public final class Relationships {
    private Relationships() {
    }

    /** Signs in through the launcher with a saved login and opens Home, which syncs the friends into the local table. */
    public static HomeActivity home(Store.User user, String password) {
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", password);
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        int friends = TestBackend.get().store.friendsOf(user.phone).size();
        TestBackend.until(() -> friendCount(home) == friends);
        return home;
    }

    /** The friends in the local table. */
    public static int friendCount(Activity activity) {
        android.os.Handler ignore = new android.os.Handler(android.os.Looper.getMainLooper());
        return new FriendDao(activity).loadFriends(ignore).getFriend().size();
    }

    /** The texts of every row an adapter view's adapter gives, row by row. */
    public static java.util.List<String> rows(android.widget.AdapterView<?> list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The visible texts under a view, each in brackets. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "[" + text + "]" : "";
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
