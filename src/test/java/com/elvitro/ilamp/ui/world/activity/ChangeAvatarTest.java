/*
 * Runs the avatar change twice in one test, once from the album and once from the camera. Each
 * time the test answers the pick or capture, then the crop request, by hand with generated PNG
 * files. After each crop it waits for the avatar's tag to name the cropped file. It then compares
 * that file with the bytes the backend stored under the user's new key. The camera round starts
 * with an expired upload token stored, and the test ends by passing my world's result back to
 * Home.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world's avatar → album (then camera) → crop → uploaded through Qiniu → my world and Home show it. */
    @Test
    public void changeTheAvatar() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ActivityController<HomeActivity> home = MyWorld.home(user);
        ILampWorldActivity world = MyWorld.world(home.get());
        // Kept for both rounds; its tag is compared with the cropped file's Uri after each one.
        ImageView avatar = (ImageView) world.findViewById(R.id.ilamp_head_view);

        // From the album: the picked picture is cropped to the file the screen names, then uploaded.
        world.findViewById(R.id.ilamp_head_view).performClick();
        // The avatar click shows a dialog whose album and photo rows start the two sources.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.setting_album_text).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(world).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"), 640, 400, Color.GREEN);
        // The picked file's Uri comes back as the result data of the pick request.
        shadowOf(world).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File cropped = crop(world, Uri.fromFile(picked), Color.GREEN);

        Uri shown = Uri.fromFile(cropped);
        TestBackend.until(() -> shown.equals(avatar.getTag(R.id.id_global_tag_iv)));
        // Compared by size and rounded centre colour rather than by bytes, since the stored copy
        // can be re-encoded.
        assertArrayEquals(decodedPixels(cropped), decodedPixels(MyWorld.store().files.get(user.headPic)));

        // From the camera: the photo is written to the named file, then cropped in place. The upload token the app
        // keeps has expired meanwhile: the upload is refused (401), and the app fetches a new one.
        String expired = "ilamp:x:" + android.util.Base64.encodeToString("{\"scope\":\"ilamp\",\"deadline\":1}".getBytes(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        // Storing a token whose deadline is 1, long past, makes the next upload's token an expired
        // one.
        PreferenceStore.putValue("", expired);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera's output Uri is later looked up in DeviceMediaStore.scanned to find the file
        // the photo is written to.
        Screens.DeviceMediaStore.install();
        String firstKey = user.headPic;
        // Removing the first crop's file keeps the green picture from satisfying the yellow
        // round's checks.
        cropped.delete();
        world.findViewById(R.id.ilamp_head_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_take_photo_text).performClick();
        // The capture request may not start at once, so the test waits for it before taking it.
        TestBackend.until(() -> shadowOf(world).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(world).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = Screens.DeviceMediaStore.scanned.get(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Screens.png(photo, 800, 600, Color.YELLOW);
        // No result data: the photo is already in the file named by EXTRA_OUTPUT.
        shadowOf(world).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropped = crop(world, Uri.fromFile(photo), Color.YELLOW);
        Uri shownNext = Uri.fromFile(cropped);
        TestBackend.until(() -> shownNext.equals(avatar.getTag(R.id.id_global_tag_iv)));
        // A new key and a replaced stored token show that the refused upload was retried with a
        // fresh token.
        assertTrue(!firstKey.equals(user.headPic));
        assertTrue(!expired.equals(PreferenceStore.getString("")));
        assertArrayEquals(decodedPixels(cropped), decodedPixels(MyWorld.store().files.get(user.headPic)));

        // Back on Home, the avatar is the new one.
        world.finish();
        // Robolectric does not hand a finished activity's result to its caller, so the test passes
        // the request, code and data to Home itself.
        shadowOf(home.get()).receiveResult(world.getIntent(), shadowOf(world).getResultCode(), shadowOf(world).getResultIntent());
        ImageView homeAvatar = (ImageView) home.get().findViewById(R.id.id_user_photo_iv);
        assertEquals(Uri.fromFile(cropped), homeAvatar.getTag(R.id.id_global_tag_iv));
        cropped.delete();
    }

    /** Answers the crop the screen asks for: a square picture of the asked size written to its output file. */
    private static File crop(ILampWorldActivity world, Uri source, int color) {
        ShadowActivity.IntentForResult crop = shadowOf(world).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        int size = crop.intent.getIntExtra("outputX", 0);
        // Both rounds expect a 480 px wide crop; outputY is read from the request rather than
        // fixed.
        assertEquals(480, size);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        File file = Screens.png(new File(output.getPath()), size, crop.intent.getIntExtra("outputY", 0), color);
        // Null data, so the screen has to read the crop from the output Uri it named.
        shadowOf(world).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return file;
    }

    /** The size and centre colour of a picture (colour channels to the nearest 64, as JPEG shifts them a little). */
    private static int[] decodedPixels(Object source) {
        // Takes either a File or a byte array; anything else fails the cast.
        android.graphics.Bitmap bitmap = source instanceof File
                ? BitmapFactory.decodeFile(((File) source).getPath())
                : BitmapFactory.decodeByteArray((byte[]) source, 0, ((byte[]) source).length);
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // (c + 32) / 64 maps each channel to 0..4: 255 gives 4, 250 gives 4 and 20 gives 0, so
        // small JPEG shifts still match.
        return new int[]{bitmap.getWidth(), bitmap.getHeight(),
                (Color.red(pixel) + 32) / 64, (Color.green(pixel) + 32) / 64, (Color.blue(pixel) + 32) / 64};
    }
}
