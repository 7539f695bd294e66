package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import com.im4j.kakacache.rxjava.KakaCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MarketRoutes;
import backend.Store;

/** Helpers of the universal-window tests: signing in to Home, following screens, finding what shows. */
public final class Universal {
    public static final String PASSWORD = "secret1";

    private Universal() {
    }

    /**
     * A new start of the app (its caches too: the process-wide cache outlives a test) with an empty marketplace
     * on the replacement, which all the tests of this JVM share.
     */
    public static void fresh() {
        TestBackend.freshApp();
        KakaCache.init(RuntimeEnvironment.getApplication());
        MarketRoutes.Market market = market();
        synchronized (market) {
            market.demands.clear();
            market.offers.clear();
            market.profiles.clear();
            market.certifications.clear();
            market.orders.clear();
        }
    }

    public static MarketRoutes.Market market() {
        return TestBackend.get().store.market;
    }

    /** Starts the app with the user's saved login; Home opens. */
    public static HomeActivity home(Store.User user) {
        TestBackend.get();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", PASSWORD);
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start, HomeActivity.class);
    }

    /** Builds the screen an activity started last (checking its class). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for this toast to be the latest shown. */
    public static void toast(String text) {
        TestBackend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first visible view showing exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}
