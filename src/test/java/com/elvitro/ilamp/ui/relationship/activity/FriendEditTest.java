/*
 * Drives the friend card screens under Robolectric against an in-process test backend, and checks
 * that each edit made from the card reaches both the server-side store and the local friend table.
 * Each test starts from a fresh app in which Me and one friend are already friends with label "1"
 * on both sides, and Me is signed in on the home screen. card() opens the friend's card and waits
 * for the server's reply, and local() reads back the local friend row. The tests then follow the
 * card into the remark editor, the two label pickers and the settings page, checking toasts, the
 * store and the local copy.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static com.elvitro.ilamp.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.Relationships;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A phone-sized screen, on which the six labels fit without scrolling. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class FriendEditTest {
    /**
     * Server-side data of the test backend, read directly to check what each screen sent.
     */
    private Store store;
    private Store.User me;
    private Store.User friend;
    /**
     * Home screen Me is signed in on; it serves as the context for intents and for the local
     * friend table.
     */
    private HomeActivity home;

    @Before
    public void freshApp() {
        // Each test starts from a fresh backend and app state, so friendships, flags and remarks
        // do not carry over between tests.
        TestBackend.freshApp();
        store = TestBackend.get().store;
        me = TestBackend.user("Me", "secret1");
        friend = TestBackend.user("王伟", "secret1");
        // Both directions start with label "1". changeRelationshipLabel relies on this when it
        // expects the dialog to open at position 1 and the reverse label to stay "1".
        store.befriend(me.phone, friend.phone, "1", "1");
        home = Screens.home(me, "secret1");
    }

    /** The friend's card, once the server's answer is shown. */
    private FriendInfoActivity card() {
        // The card is addressed by the friend's phone in the FRIEND_PHONE extra.
        FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent(home, FriendInfoActivity.class).putExtra("FRIEND_PHONE", friend.phone)).setup().get();
        TextView ilampName = (TextView) card.findViewById(R.id.RELATIONSHIP_ilamp_name);
        // The ilamp name matching the friend's login name marks the server's answer as shown.
        // Waiting for it keeps later steps from acting on a card that is still being filled.
        TestBackend.until(() -> ilampName.getText().toString().equals(friend.loginUserName));
        return card;
    }

    private ResultsFriendListBean local() {
        // Me has exactly one friend in these tests, so the first entry of the local list is that
        // friend.
        return new FriendDao(home).loadFriends(new android.os.Handler()).getFriend().get(0);
    }

    /** A remark typed on the card is sent, shown, kept locally and on the server. */
    @Test
    public void setRemark() {
        FriendInfoActivity card = card();
        View input = card.findViewById(R.id.RELATIONSHIP_input_alias_layout);
        // The remark input stays hidden until the remark row is tapped.
        assertEquals(View.INVISIBLE, input.getVisibility());
        card.findViewById(R.id.RELATIONSHIP_aliasFriend_relativeLayout).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) card.findViewById(R.id.alias_editText)).setText("Boss");
        // The reply arrives asynchronously, so the success toast is awaited before anything is
        // read.
        card.findViewById(R.id.confirm_button).performClick();
        TestBackend.until(() -> "修改备注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Boss", ((TextView) card.findViewById(R.id.alias_TextView)).getText().toString());
        // A successful save hides the input again.
        assertEquals(View.INVISIBLE, input.getVisibility());
        // The same remark must appear in the server's edge from Me to the friend and in the local
        // friend row.
        assertEquals("Boss", store.friendship(me.phone, friend.phone).remarks);
        assertEquals("Boss", local().getRemarks());
    }

    /** The label changed from the card (dialog) and from personal data (full screen); the friend moves tab. */
    @Test
    public void changeRelationshipLabel() {
        FriendInfoActivity card = card();
        card.findViewById(R.id.RELATIONSHIP_relation_relativeLayout).performClick();
        // The dialog is started with the current label's list position, which is 1 from the setup.
        Intent pick = shadowOf(card).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("SGIN_POSITION", -1));
        ReviseRelationshipDialogActivity dialog = Robolectric.buildActivity(ReviseRelationshipDialogActivity.class, pick).setup().get();
        ListView labels = (ListView) dialog.findViewById(R.id.relationship_listView);
        // Row 2 of the label list is 同事同学, and picking it stores label "2", so list position and
        // stored label value match.
        assertTrue(rows(labels).get(2), rows(labels).get(2).startsWith("[同事同学]"));
        shadowOf(labels).performItemClick(2);
        dialog.findViewById(R.id.submit).performClick();
        // The dialog finishes once the change is answered; the toast is read only after that.
        TestBackend.until(dialog::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only Me's side of the friendship changes; the friend's label for Me stays "1".
        assertEquals("2", store.friendship(me.phone, friend.phone).sgin);
        assertEquals("1", store.friendship(friend.phone, me.phone).sgin);
        assertEquals("2", local().getSgin());

        // The friend now shows under 同事同学 and no longer under 亲密好友.
        Intent open = new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 4);
        // show_fragment 4 opens the screen holding the label sub-tabs, which are switched by
        // tapping their titles.
        RelationshipMainActivity main = Robolectric.buildActivity(RelationshipMainActivity.class, open).setup().get();
        main.findViewById(R.id.classmate_tv).performClick();
        RecyclerView colleagues = (RecyclerView) Relationships.shownSubTab(main).findViewById(R.id.recyclerView);
        // The colleague list loads asynchronously, so the test waits for its single entry instead
        // of reading an empty adapter.
        TestBackend.until(() -> colleagues.getAdapter().getItemCount() == 1);
        assertTrue(texts(colleagues), texts(colleagues).contains("[王伟]"));
        main.findViewById(R.id.good_friend_tv).performClick();
        View good = Relationships.shownSubTab(main);
        // An empty list is also what the tab shows before loading, so the test waits for the
        // loading dialog to close instead of waiting on the count.
        TestBackend.until(() -> !Screens.latestDialogShowing());
        assertEquals(0, ((RecyclerView) good.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Full screen, from the personal data page: 点头之交.
        FriendInfoActivity again = card();
        // A freshly opened card shows the new label, so the change also reached what the card
        // loads.
        assertEquals("同事同学", ((TextView) again.findViewById(R.id.RELATIONSHIP_relation_text)).getText().toString());
        again.findViewById(R.id.RELATIONSHIP_personalData_relativeLayout).performClick();
        FriendPersonalDataActivity personal = Robolectric.buildActivity(FriendPersonalDataActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        personal.findViewById(R.id.revise_relationship_relativeLayout).performClick();
        // Personal data starts the revise screen for a result, passing position 2 for the current
        // label 同事同学.
        Intent revise = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(2, revise.getIntExtra("SGIN_POSITION", -1));
        ReviseRelationshipActivity full = Robolectric.buildActivity(ReviseRelationshipActivity.class, revise).setup().get();
        ListView list = (ListView) full.findViewById(R.id.report_listView);
        // Position 4 is 点头之交, stored as "4".
        shadowOf(list).performItemClick(4);
        // The screen takes the chosen label's name when the list redraws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        full.findViewById(R.id.submit_button).performClick();
        TestBackend.until(full::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", store.friendship(me.phone, friend.phone).sgin);
        // The revise screen finishes with result code 1001 and a result intent. Handing both to
        // the personal page, as the system would, makes it show the new label's name.
        assertEquals(1001, shadowOf(full).getResultCode());
        shadowOf(personal).receiveResult(revise, 1001, shadowOf(full).getResultIntent());
        assertEquals("点头之交", ((TextView) personal.findViewById(R.id.relationship_textView)).getText().toString());
    }

    /** Each of the six flags on the settings page is sent and kept; a refused change says so. */
    @Test
    public void perFriendFlags() {
        FriendInfoActivity card = card();
        card.findViewById(R.id.RELATIONSHIP_toFriendSettiog_relativeLayout).performClick();
        Intent open = shadowOf(card).getNextStartedActivityForResult().intent;
        FriendSettingActivity settings = Robolectric.buildActivity(FriendSettingActivity.class, open).setup().get();
        // The six flag switches; each one starts off for a new friendship.
        int[] toggles = {R.id.status_ToggleButton, R.id.ignores_ToggleButton, R.id.ship_ToggleButton,
                R.id.disturb_ToggleButton, R.id.isEspecially_ToggleButton, R.id.isSecrecy_ToggleButton};
        for (int id : toggles) {
            assertFalse(((ToggleButton) settings.findViewById(id)).isChecked());
            // Each click turns one flag on, and the loop clicks all six without waiting in
            // between.
            settings.findViewById(id).performClick();
        }
        // The edge is fetched only once, so the waits below rely on the store updating this same
        // object.
        Store.Friendship edge = store.friendship(me.phone, friend.phone);
        // Flags are stored as the strings "true" and "false".
        TestBackend.until(() -> "true".equals(edge.isSecrecy));
        TestBackend.until(() -> "true".equals(edge.status) && "true".equals(edge.ignores) && "true".equals(edge.ship)
                && "true".equals(edge.isDisturb) && "true".equals(edge.isEspecially));
        // Flags are kept per direction: the friend's edge towards Me keeps isDisturb "false".
        assertEquals("false", store.friendship(friend.phone, me.phone).isDisturb);

        // Kept: the card fetches them again and the settings page shows them on.
        FriendInfoActivity again = card();
        // The card shows the local copy first, then the server's.
        TestBackend.until(() -> "true".equals(((ResultsFriendListBean) ReflectionHelpers.getField(again, "friendBean")).getIsSecrecy()));
        // Waiting on the card's own friend bean means the settings intent built from the card
        // carries the server's flags, not the local copy shown first.
        again.findViewById(R.id.RELATIONSHIP_toFriendSettiog_relativeLayout).performClick();
        FriendSettingActivity reopened = Robolectric.buildActivity(FriendSettingActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        for (int id : toggles) {
            assertTrue(((ToggleButton) reopened.findViewById(id)).isChecked());
        }

        // Refused by the server (no longer friends): "修改失败".
        store.friendships.get(me.phone).remove(friend.phone);
        // Me's edge to the friend has just been removed from the store, so this change is the one
        // the server refuses.
        reopened.findViewById(R.id.disturb_ToggleButton).performClick();
        // The refusal comes back asynchronously, so the toast is awaited rather than read at once.
        TestBackend.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
