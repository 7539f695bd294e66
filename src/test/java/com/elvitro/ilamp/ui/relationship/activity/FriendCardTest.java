/*
 * Checks what the friend card and the friend's personal data screen show for one friend. The
 * friend's avatar, region, signature, remark, label and channel are set in the store before Home
 * opens. The card's texts are gathered into one string and each field is searched for. Tapping the
 * avatar must open a dialog that shows the same drawable over a background. Personal data is then
 * built from the intent the card starts, and its label and channel views are read.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static com.elvitro.ilamp.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendCardTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** A friend's card shows the name, remark, label and region; the avatar enlarges; personal data shows label and channel. */
    @Test
    public void friendCardAndPersonalData() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("王伟", "secret1");
        friend.headPic = TestBackend.picture();
        friend.province = "广东";
        friend.city = "深圳";
        friend.signature = "今天很开心";
        // The last argument here and the channel set below are raw stored values; the labels they
        // are shown as are checked at the end of the test.
        store.befriend(me.phone, friend.phone, "1", "3");
        // The remark and the channel are set on the friendship as seen from the user's side.
        store.friendship(me.phone, friend.phone).remarks = "老王";
        store.friendship(me.phone, friend.phone).channel = "0";

        HomeActivity home = Screens.home(me, "secret1");
        FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent(home, FriendInfoActivity.class).putExtra("FRIEND_PHONE", friend.phone)).setup().get();
        TextView region = (TextView) card.findViewById(R.id.RELATIONSHIP_in_region);
        // Region is the province and city joined by one space. The card fills it in after loading,
        // so it is the field that is waited on.
        TestBackend.until(() -> region.getText().toString().equals("广东 深圳"));
        String shown = texts(card.getWindow().getDecorView());
        // Each value is searched for with brackets around it, so it must match a whole view's
        // text, not part of one.
        assertTrue(shown, shown.contains("[王伟]") && shown.contains("[老王]") && shown.contains("[亲密好友]")
                && shown.contains("[今天很开心]") && shown.contains("[" + friend.phone + "]"));

        ImageView portrait = (ImageView) card.findViewById(R.id.RELATIONSHIP_friend_portrait);
        TestBackend.until(() -> portrait.getDrawable() != null);
        portrait.performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        ImageView enlarged = (ImageView) big.findViewById(R.id.head_portrait);
        // The enlarged view must hold the same drawable object as the card's avatar, not just an
        // equal picture.
        assertEquals(portrait.getDrawable(), enlarged.getDrawable());
        assertNotNull(((ImageView) big.findViewById(R.id.background)).getDrawable());
        // The dialog's root view is clicked before moving on; the test does not assert that the
        // dialog closes.
        big.findViewById(R.id.head_portrait).getRootView().performClick();

        card.findViewById(R.id.RELATIONSHIP_personalData_relativeLayout).performClick();
        Intent data = shadowOf(card).getNextStartedActivity();
        assertEquals(FriendPersonalDataActivity.class.getName(), data.getComponent().getClassName());
        FriendPersonalDataActivity personal = Robolectric.buildActivity(FriendPersonalDataActivity.class, data).setup().get();
        // The label and channel appear as words here, taken from the raw values stored on the
        // friendship.
        assertEquals("亲密好友", ((TextView) personal.findViewById(R.id.relationship_textView)).getText().toString());
        assertEquals("搜索添加", ((TextView) personal.findViewById(R.id.channel_TextView)).getText().toString());
    }
}
