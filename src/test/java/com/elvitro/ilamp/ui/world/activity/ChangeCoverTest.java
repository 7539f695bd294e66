/*
 * Changes my world's cover through ChangeBackgroundActivity. The test answers the content pick and
 * the crop request with generated blue PNGs, then waits for the success toast. It checks that the
 * stored upload is 800 px wide, hands the screen's result back to my world, and checks that the
 * cover loads from the backend's URL for the new key.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.smallWorld.activity.ChangeBackgroundActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChangeCoverTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world's cover → ChangeBackground → pick, crop 800x500 → "上传成功" → my world reloads the cover. */
    @Test
    public void changeTheWorldCover() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());

        world.findViewById(R.id.userHeadImageBg).performClick();
        ChangeBackgroundActivity change = Screens.next(world, ChangeBackgroundActivity.class);
        assertEquals("阿拉世界更换背景", Screens.text(change, R.id.title_textView));

        change.findViewById(R.id.change_bg_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
        // The cover pick uses GET_CONTENT, unlike the avatar's PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png"), 1600, 1000, Color.BLUE);
        shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra("output");
        // The crop is written at whatever outputX and outputY the screen asked for.
        Screens.png(new File(output.getPath()), crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), Color.BLUE);
        shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));

        TestBackend.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // 800 is the crop's width, not the picked 1600, so the cropped file is what was uploaded.
        assertEquals(800, BitmapFactory.decodeByteArray(MyWorld.store().files.get(user.sjPic), 0,
                MyWorld.store().files.get(user.sjPic).length).getWidth());

        change.finish();
        // The flag is read from the finished screen's result before that result is handed to my
        // world.
        assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("IS_CHANG_BACKGROUND", false));
        MyWorld.answer(world, change);
        ImageView cover = (ImageView) world.findViewById(R.id.userHeadImageBg);
        // The cover's tag is the backend URL of the new key, not the local crop file.
        assertEquals(Uri.parse(TestBackend.get().fileUrl(user.sjPic)), cover.getTag(R.id.id_global_tag_iv));
        // The image may load after the tag is set, so the test waits for a drawable.
        TestBackend.until(() -> cover.getDrawable() != null);
    }
}
