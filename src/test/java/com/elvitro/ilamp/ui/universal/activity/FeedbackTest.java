/*
 * Walks a signed-in user from Home through the universal window's screen to the feedback screen.
 * It checks that the feedback screen stays open with only its layout inside the content view.
 */
package com.elvitro.ilamp.ui.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.universal.Universal;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void freshApp() {
        // Runs before each test, so each test starts from a fresh backend and app state.
        TestBackend.freshApp();
    }

    /** The universal window's 反馈 opens the feedback screen. */
    @Test
    public void feedbackOpensFromTheUniversalWindow() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        // Set before Home is built, so the flag is already stored when Home starts.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "key_already_set", true);
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        // The universal window click has to start MainActivity, whose 反馈 row then starts
        // FeedbackActivity.
        MainActivity main = Screens.next(home, MainActivity.class);

        main.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = Screens.next(main, FeedbackActivity.class);
        assertFalse(feedback.isFinishing());
        // The screen is its layout alone: it sets it and binds nothing.
        assertEquals(1, ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildCount());
    }
}
