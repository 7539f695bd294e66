/*
 * Checks what the app opens after a QR scan from two entry points: the home popup's scan button
 * and the AddFriend tab of the relationship screen. scan() taps an entry and checks that
 * CaptureActivity was started. It then answers that activity with the given text under the extra
 * "result" and returns the next intent the screen started, or null when the screen started none.
 * PREFIX followed by a user's phone is read as a user card. The cases cover a friend, a stranger,
 * an ordinary link and plain text.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.activity.HomeSelectPopupWindowActivity;
import com.elvitro.ilamp.ui.qrcode.CaptureActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Card text is this prefix followed by the user's phone.
     */
    private static final String PREFIX = "https://app.vendor.example/app/3.0?U=";

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
    }

    /** Taps the scan entry, answers the started CaptureActivity with the text, and returns what opens next. */
    private static Intent scan(Activity screen, int scanEntry, String text) {
        screen.findViewById(scanEntry).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scan result arrives as if CaptureActivity had finished with RESULT_OK.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Builds a fresh home popup, so each scan below starts from its own screen.
     */
    private static HomeSelectPopupWindowActivity popup(HomeActivity home) {
        return Robolectric.buildActivity(HomeSelectPopupWindowActivity.class,
                new Intent(home, HomeSelectPopupWindowActivity.class)).setup().get();
    }

    /** A scanned card opens a friend's card or a stranger's; other text is not recognised (Home "扫一扫" and the AddFriend tab). */
    @Test
    public void scanQrCode() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("老友", "secret1");
        Store.User stranger = TestBackend.user("路人", "secret1");
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        HomeActivity home = Screens.home(me, "secret1");

        int entry = R.id.id_scan_home_sele_popupwindow_btn;
        // A friend's card opens FriendInfoActivity with FRIEND_PHONE.
        Intent next = scan(popup(home), entry, PREFIX + friend.phone);
        assertEquals(FriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.phone, next.getStringExtra("FRIEND_PHONE"));
        // A non-friend's card opens the stranger screen, which takes the phone as USER_PHONE
        // instead.
        next = scan(popup(home), entry, PREFIX + stranger.phone);
        assertEquals(SocialPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stranger.phone, next.getStringExtra("USER_PHONE"));
        // Any other URL is handed on as an ACTION_VIEW intent with the text as its data.
        next = scan(popup(home), entry, "https://example.org/page");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/page", next.getDataString());
        // Text that is neither a card nor a URL starts nothing, so scan() returns null and the
        // popup toasts 无法识别.
        assertEquals(null, scan(popup(home), entry, "just text"));
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());

        // show_fragment 5 opens the AddFriend tab, whose QR row is the second scan entry.
        RelationshipMainActivity tab = Robolectric.buildActivity(RelationshipMainActivity.class,
                new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 5)).setup().get();
        next = scan(tab, R.id.qr_code_relativeLayout, PREFIX + stranger.phone);
        assertEquals(SocialPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stranger.phone, next.getStringExtra("USER_PHONE"));
        assertEquals(null, scan(tab, R.id.qr_code_relativeLayout, "just text"));
        // The tab uses its own wording for the same failure.
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
    }
}
