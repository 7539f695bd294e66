/*
 * Opens my profile card from my world and waits for its column of seven sections, then opens and
 * closes sections and follows its links. The personal-options section must build its rows only
 * while open. The QR row must show my portrait from the backend's URL and a code whose text ends
 * with my phone. Each link must start one screen.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world → 个人资料: sections open and close, the QR row shows my card, the links open their screens. */
    @Test
    public void contactCardSectionsAndLinks() throws Exception {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        // Given a picture so the QR row has a portrait to load.
        user.headPic = TestBackend.picture();
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());
        world.findViewById(R.id.rl_person).performClick();
        PersonInfoActivity card = Screens.next(world, PersonInfoActivity.class);
        ViewGroup list = (ViewGroup) card.findViewById(R.id.general_scroll_list);
        // The column appears after loading, so the test waits for its one child.
        TestBackend.until(() -> list.getChildCount() == 1);
        ViewGroup column = (ViewGroup) list.getChildAt(0);
        // Sections are used by index below: 0 personal options, 3 industry, 4 certification, 5
        // impressions, 6 QR.
        assertEquals(7, column.getChildCount());

        // 万能窗个人选项 opens, its service rows open their details, and it closes again.
        View section = column.getChildAt(0);
        assertNotNull(Screens.find(section, "万能窗个人选项"));
        // While closed, the section has no service rows at all, not merely hidden ones.
        assertNull(section.findViewById(R.id.tech_service));
        section.performClick();
        View details = section.findViewById(R.id.tech_service_child);
        // The details start hidden, and each click on the service row toggles them.
        assertEquals(View.GONE, details.getVisibility());
        section.findViewById(R.id.tech_service).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        section.findViewById(R.id.tech_service).performClick();
        assertEquals(View.GONE, details.getVisibility());
        section.performClick();
        assertNull(section.findViewById(R.id.tech_service));

        // 行业职业 opens with its own form.
        column.getChildAt(3).performClick();
        assertNotNull(column.getChildAt(3).findViewById(R.id.workToggleButton));

        // The QR row: my portrait and a QR code naming my phone.
        View qr = column.getChildAt(6);
        ImageView portrait = (ImageView) qr.findViewById(R.id.user_head_portrait);
        assertEquals(Uri.parse(TestBackend.get().fileUrl(user.headPic)), portrait.getTag(R.id.id_global_tag_iv));
        // The code is read from the ImageView's bitmap as ARGB pixels and decoded with ZXing.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qcodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://qr.example/app/3.0?U=" + user.phone, text);

        // 实名认证 opens too: its one row shows under the title.
        column.getChildAt(4).performClick();
        assertEquals(3, ((ViewGroup) column.getChildAt(4)).getChildCount());

        // The links: certification → real-name form, impressions → friends' impressions.
        column.getChildAt(4).findViewById(R.id.title).performClick();
        Screens.next(card, CertifiedActivity.class);
        View impressions = Screens.find(column.getChildAt(5), "朋友对我的印象");
        impressions.performClick();
        Screens.next(card, FriendsImgineActivity.class);
        // Each Screens.next consumes one started activity, so this null shows the two links
        // started exactly one screen each.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
