/*
 * Checks that changing a small world's picture picks an image, crops it and uploads the crop to
 * the group. The test plays the gallery and the crop screen itself by answering the intents they
 * were started with. It then reads the upload back from the backend store. The pass rests on the
 * decoded size matching the crop intent's outputX and outputY, which must be 800 by 500.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static com.elvitro.ilamp.Screens.next;
import static com.elvitro.ilamp.ui.smallWorld.activity.SmallWorlds.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import backend.GroupRoutes;
import backend.Store;

/** Change a small world's picture: pick, crop, upload. */
@RunWith(RobolectricTestRunner.class)
public class GroupPictureTest {

    /**
     * Runs before each test so each one starts from the state TestBackend.freshApp sets up.
     */
    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @Test
    public void pickedAndCroppedPictureIsUploadedAndKept() throws IOException {
        Store.User a = TestBackend.user("阿甲", SmallWorlds.PASSWORD);
        Store.User b = TestBackend.user("阿乙", SmallWorlds.PASSWORD);
        Store.User me = SmallWorlds.userWithFriends("小明", a, b);
        // The group is made straight in the backend store with me as creator and a and b as the
        // other members, so the info screen opens as the owner's view.
        GroupRoutes.Group group = GroupRoutes.create(store(), me.phone, "读书会", Arrays.asList(a.phone, b.phone));
        HomeActivity home = SmallWorlds.signIn(me);
        Intent open = new Intent(home, GroupInfoActivity.class).putExtra("GROUP_ID", group.id);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the clicks below.
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();

        info.findViewById(R.id.change_bg_relativeLayout).performClick();
        ChangeBackgroundActivity change = next(info, ChangeBackgroundActivity.class);
        change.findViewById(R.id.change_bg_button).performClick();

        // The gallery answers with a picture.
        ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 1200 by 900 red PNG in the cache directory stands as the gallery's answer; its size
        // differs from the crop's so the test can tell the two images apart.
        File picked = Screens.png(new File(change.getCacheDir(), "picked.png"), 1200, 900, Color.RED);
        shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop writes its 800x500 result where it is asked to, and answers with it.
        ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must be started on exactly the picked file's URI, not on a copy.
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");
        // The crop result is drawn at the size the intent asks for; getIntExtra gives 0 when the
        // extra is absent. If the intent asks for outputX 800 and outputY 500, the file is 800 by
        // 500 green, matching the check below.
        File cropped = Screens.png(new File(output.getPath()), crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), Color.GREEN);
        // Answering with the output URI hands control back to ChangeBackgroundActivity, which is
        // expected to upload that file.
        shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));

        // Uploading runs off the test's thread, so the test polls until the success toast appears.
        TestBackend.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // group is the same object the store holds, so its url shows what the backend recorded for
        // the upload.
        assertNotNull(group.url);
        byte[] uploaded = store().files.get(group.url);
        assertNotNull(uploaded);
        // The Options object receives the decoded image's width and height in outWidth and
        // outHeight.
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
        assertArrayEquals(new int[]{800, 500}, new int[]{size.outWidth, size.outHeight});
        assertNotNull(cropped);
    }
}
