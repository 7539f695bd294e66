package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/** Helpers of the my-world tests: signing in, reaching my world from Home's avatar, answering a screen. */
final class MyWorld {
    static final String PASSWORD = "secret1";

    private MyWorld() {
    }

    static Store store() {
        return TestBackend.get().store;
    }

    /** Starts the app with the user's saved login; Home opens. */
    static ActivityController<HomeActivity> home(Store.User user) {
        Intent next = Screens.launch(user.phone, PASSWORD);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** Home's avatar opens my world. */
    static ILampWorldActivity world(Activity home) {
        home.findViewById(R.id.id_user_photo_iv).performClick();
        return Screens.next(home, ILampWorldActivity.class);
    }

    /** Hands an activity's result back to the screen that started it for a result. */
    static void answer(Activity caller, Activity callee) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(callee.getClass().getName(), started.getComponent().getClassName());
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
