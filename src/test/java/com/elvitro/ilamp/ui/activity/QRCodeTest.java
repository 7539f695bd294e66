/*
 * Checks the QR card screen opened from Home's navigation drawer: the code encodes the user's
 * phone, the avatar loads, and saving writes a PNG with the same content. The decode helper reads
 * any Bitmap with the ZXing QR reader. That way the on-screen image and the saved file are
 * compared by their decoded text, not by their pixels.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
    }

    /** My QR card from Home's drawer holds my phone, shows my avatar, and saves as a PNG. */
    @Test
    public void myQrCardShowsAndSaves() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        // The head picture is what gives the avatar view a drawable later.
        me.headPic = TestBackend.picture();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeTest.logIn(me, "secret1")).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.navdrawer);
        // The drawer's fifth child is clicked as position 4 with row id 4, and it must open the QR
        // card.
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), open.getComponent().getClassName());

        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, open).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.id_my_qr_code_img)).getDrawable()).getBitmap();
        // Only the end is checked: the text must end with "?U=" followed by the phone, whatever
        // precedes it.
        assertTrue(decode(qr).endsWith("?U=" + me.phone));
        ImageView avatar = (ImageView) card.findViewById(R.id.user_head_portrait_imageView);
        // The avatar appears after setup, so the test waits for its drawable instead of asserting
        // it at once.
        TestBackend.until(() -> avatar.getDrawable() != null);

        File saved = new File(Environment.getExternalStorageDirectory(), "iLamp/iLamp.png");
        // Deleting first stops a file left by an earlier run from making the final comparison
        // pass.
        saved.delete();
        card.findViewById(R.id.id_save_user_qr_code_tv).performClick();
        assertEquals("保存二维码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(decode(qr), decode(BitmapFactory.decodeFile(saved.getPath())));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills one ARGB int per pixel, row by row, with the width as stride.
        // HybridBinarizer turns these to black and white for QRCodeReader, which throws if it
        // finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
