/*
 * Tests the team home screen, GroupHomeActivity, for a signed-in user. signIn saves a phone and an
 * MD5 password hash in preferences, starts AppStartActivity so the app logs in as at a real start,
 * and waits until the application holds a user session. Only then is the team screen built. The
 * test reads the screen's generated column, made of a user header and three titled sections,
 * toggles one section, and follows the clicks that open the launch popup and the launch screen.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvitro.ilamp.R;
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

@RunWith(RobolectricTestRunner.class)
public class GroupHomeTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** The team home page shows me and its three sections; a section opens and closes; 组队 opens the launch screen. */
    @Test
    public void teamHomePage() {
        Store.User me = TestBackend.user("小明", "secret1");
        signIn(me, "secret1");
        GroupHomeActivity team = Robolectric.buildActivity(GroupHomeActivity.class).setup().get();
        // The column is added later, so the test waits until the scroll list has its single child.
        TestBackend.until(() -> ((ViewGroup) team.findViewById(R.id.group_scroll_list)).getChildCount() == 1);
        LinearLayout column = (LinearLayout) ((ViewGroup) team.findViewById(R.id.group_scroll_list)).getChildAt(0);
        // The column holds one header row for the user plus three sections.
        assertEquals(4, column.getChildCount());
        assertEquals("小明", ((TextView) column.getChildAt(0).findViewById(R.id.userNameText)).getText().toString());
        assertEquals("阿拉技能", title(column.getChildAt(1)));
        assertEquals("阿拉商品", title(column.getChildAt(2)));
        assertEquals("阿拉资讯", title(column.getChildAt(3)));

        LinearLayout skills = (LinearLayout) column.getChildAt(1);
        // This is the child count of the closed section; one click must add exactly one child and
        // a second click must remove it.
        int closed = skills.getChildCount();
        skills.performClick();
        assertEquals(closed + 1, skills.getChildCount());
        skills.performClick();
        assertEquals(closed, skills.getChildCount());

        column.getChildAt(0).findViewById(R.id.groupLinearLayout).performClick();
        // The popup is read from the application's shadow, which keeps the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.launchText));

        team.findViewById(R.id.groupLaunchImage).performClick();
        assertEquals(GroupLaunchActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a section row's title from its parent_title text view.
     */
    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.parent_title)).getText().toString();
    }

    /** Starts the app with a saved login and waits until the session holds the user. */
    private static void signIn(Store.User user, String password) {
        // The password is stored as its MD5 hash under USER_PASSWORD_MD5, the key the start screen
        // reads.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", HashUtils.md5(password));
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ILampApplication app = (ILampApplication) RuntimeEnvironment.getApplication();
        // The session is awaited rather than read at once, because the start screen's login has
        // not ended when setup returns.
        TestBackend.until(() -> app.getUserSession() != null);
    }
}
