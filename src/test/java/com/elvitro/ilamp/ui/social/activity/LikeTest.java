/*
 * Checks the support and oppose check boxes on a feed row against the test backend. Each tap
 * disables the box until the server answers; the icon, the counter row and the post's list of
 * things must then agree. The things list holds one entry per reaction, "1" for support and "2"
 * for oppose, with the sender's phone, and it is empty again once the reaction is taken back. A
 * post deleted on the server while the feed still shows it makes both reactions fail. The row must
 * then go back to its unchecked look and show a toast.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Support and oppose a post and take them back; icon and avatar row follow, and roll back when refused. */
    @Test
    public void supportAndOppose() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        ShareRoutes.Post post = Socials.post(friend, "一起吃饭");
        ShareRoutes.Post gone = Socials.post(friend, "明天见");
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        View row = Socials.row(feed, "一起吃饭");
        CheckBox support = (CheckBox) row.findViewById(R.id.social_support_button);
        CheckBox oppose = (CheckBox) row.findViewById(R.id.unsocial_support_button);

        tap(support);
        assertTrue(support.isChecked());
        // icon gives the drawable resource the image was created from, so it can be compared with
        // R.drawable values.
        assertEquals(R.drawable.social_supported, icon(row, R.id.socialSupportImage));
        assertEquals(View.VISIBLE, row.findViewById(R.id.supportLinear).getVisibility());
        assertEquals("1", Screens.text(row, R.id.supportText));
        assertEquals(1, post.things.size());
        assertEquals("1", post.things.get(0).thing);
        assertEquals(me.phone, post.things.get(0).from);

        // A second tap takes the support back: the icon returns to unchecked, the counter row is
        // gone and things is empty.
        tap(support);
        assertFalse(support.isChecked());
        assertEquals(R.drawable.soical_support, icon(row, R.id.socialSupportImage));
        assertEquals(View.GONE, row.findViewById(R.id.supportLinear).getVisibility());
        assertTrue(post.things.isEmpty());

        tap(oppose);
        assertTrue(oppose.isChecked());
        assertEquals(R.drawable.social_unsupported, icon(row, R.id.unsocialSupporteImage));
        assertEquals("1", Screens.text(row, R.id.unsupportText));
        // The support was already taken back, so the oppose is the only entry, at index 0.
        assertEquals("2", post.things.get(0).thing);
        tap(oppose);
        assertFalse(oppose.isChecked());
        assertEquals(R.drawable.social_unsupport, icon(row, R.id.unsocialSupporteImage));
        assertEquals(View.GONE, row.findViewById(R.id.unsupportLinear).getVisibility());
        assertTrue(post.things.isEmpty());

        // The server refuses a post its owner has deleted meanwhile: the row goes back as it was.
        assertEquals(10000, Socials.call("share/del", "app_id", gone.appId, "userPhone", friend.phone));
        View goneRow = Socials.row(feed, "明天见");
        CheckBox goneSupport = (CheckBox) goneRow.findViewById(R.id.social_support_button);
        // After the refusal the box must end unchecked, with the icon and the avatar row as before
        // the tap.
        tap(goneSupport);
        assertFalse(goneSupport.isChecked());
        assertEquals(R.drawable.soical_support, icon(goneRow, R.id.socialSupportImage));
        assertEquals(View.GONE, goneRow.findViewById(R.id.supportLinear).getVisibility());
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
        CheckBox goneOppose = (CheckBox) goneRow.findViewById(R.id.unsocial_support_button);
        tap(goneOppose);
        assertFalse(goneOppose.isChecked());
        assertEquals(R.drawable.social_unsupport, icon(goneRow, R.id.unsocialSupporteImage));
        assertEquals(View.GONE, goneRow.findViewById(R.id.unsupportLinear).getVisibility());
        assertEquals("点踩失败", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the box and waits for the server's answer (the box is off while the request runs). */
    private static void tap(CheckBox box) {
        // The box must be disabled right after the click; until then waits for it to be enabled
        // again, which marks the server's answer.
        box.performClick();
        assertFalse(box.isEnabled());
        TestBackend.until(box::isEnabled);
    }

    private static int icon(View row, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
