package com.elvitro.ilamp.ui.universal;

import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import com.im4j.kakacache.rxjava.KakaCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MarketRoutes;
import backend.Store;

/** Helpers of the universal-window tests: a fresh marketplace, signing in to Home, toasts. */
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
        return Screens.open(Screens.launch(user.phone, PASSWORD), HomeActivity.class);
    }

    /** Waits for this toast to be the latest shown. */
    public static void toast(String text) {
        TestBackend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
