/*
 * Reports a friend's account through FriendInfoActivity, FriendSettingActivity and
 * AccountReportActivity, each built by Robolectric from the intent the screen before it started. A
 * submit with no reason must start nothing and leave the store's reports empty. After the third
 * reason row is tapped, submit finishes the report screen, starts the success screen and stores
 * one report from the user to the friend. The store field is taken from the test backend before
 * each test, so the asserts can read what the app sent.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static com.elvitro.ilamp.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A phone-sized screen, on which the five reasons fit without scrolling. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class AccountReportTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Report a friend's account from the friend settings: a reason is required; with one the success screen opens. */
    @Test
    public void reportAccount() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("王伟", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        HomeActivity home = Screens.home(me, "secret1");
        FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent(home, FriendInfoActivity.class).putExtra("FRIEND_PHONE", friend.phone)).setup().get();
        // The card counts as loaded once its ilamp-name view shows the friend's login name.
        TestBackend.until(() -> friend.loginUserName.equals(Screens.text(card, R.id.RELATIONSHIP_ilamp_name)));
        card.findViewById(R.id.RELATIONSHIP_toFriendSettiog_relativeLayout).performClick();
        FriendSettingActivity settings = Screens.next(card, FriendSettingActivity.class);
        settings.findViewById(R.id.report_relativeLayout).performClick();
        // getNextStartedActivity removes the intent it returns, so later reads on the same shadow
        // see only newer starts.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountReportActivity.class.getName(), open.getComponent().getClassName());
        AccountReportActivity report = Robolectric.buildActivity(AccountReportActivity.class, open).setup().get();

        report.findViewById(R.id.RELATIONSHIP_report_message_text).performClick();
        assertEquals(AccountReportMessageActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // The message screen is built with no intent only to check that it sets up; nothing from
        // it reaches the report screen.
        Robolectric.buildActivity(AccountReportMessageActivity.class).setup();

        report.findViewById(R.id.submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // null shows that the rejected submit started no screen.
        assertNull(shadowOf(report).getNextStartedActivity());
        assertTrue(store.reports.isEmpty());

        ListView reasons = (ListView) report.findViewById(R.id.report_listView);
        // Position 2 is the third reason, which the final asserts show is stored as "欺诈及售假".
        shadowOf(reasons).performItemClick(2);
        // Only the tapped row shows its check image, and row 0 stays INVISIBLE rather than GONE.
        // The phone-sized qualifier keeps rows 0 and 2 laid out as children of the list.
        assertEquals(View.VISIBLE, reasons.getChildAt(2).findViewById(R.id.report_image).getVisibility());
        assertEquals(View.INVISIBLE, reasons.getChildAt(0).findViewById(R.id.report_image).getVisibility());
        report.findViewById(R.id.submit).performClick();
        // The success screen is read only once the report screen is finishing, after the report
        // has been sent.
        TestBackend.until(report::isFinishing);
        Intent success = shadowOf(report).getNextStartedActivity();
        assertEquals(AccountReportSuccessActivity.class.getName(), success.getComponent().getClassName());
        // texts gathers the text under the whole decor view, so the check finds the success
        // wording wherever the layout puts it.
        String shown = texts(Robolectric.buildActivity(AccountReportSuccessActivity.class, success).setup().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("举报成功"));

        assertEquals(1, store.reports.size());
        Store.Report sent = store.reports.get(0);
        assertEquals(me.phone, sent.from);
        assertEquals(friend.phone, sent.to);
        assertEquals("欺诈及售假", sent.reason);
    }
}
