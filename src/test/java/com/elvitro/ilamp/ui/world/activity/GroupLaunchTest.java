/*
 * Walks the team-post composer reached from my world. Three coloured PNG files are registered in a
 * device media store, and the album screen lists them and returns two. The composer's grid then
 * shows the two picks. The picked paths travel from the album's result intent into the composer,
 * then through the image browser and back as the browser deletes them. Each screen started for a
 * result is built from a parcelled copy of its intent, and its result is delivered with
 * Screens.answer. The composer's grid changes only once each answer arrives.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.GroupLaunchActivity;
import com.elvitro.ilamp.ui.album.ImageAlbumActivity;
import com.elvitro.ilamp.ui.album.ImageBrowserActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GroupLaunchTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world → 发起组队: pictures picked in the album show in the grid; the browser removes them; the rest toggles or closes. */
    @Test
    public void teamPostComposer() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        // Registering the three 40x40 red, green and blue pictures gives the album something to
        // list. Marking storage mounted and granting the read permission are also set up first.
        Screens.DeviceMediaStore.install(Screens.png(new File(dir, "a.png"), 40, 40, Color.RED),
                Screens.png(new File(dir, "b.png"), 40, 40, Color.GREEN), Screens.png(new File(dir, "c.png"), 40, 40, Color.BLUE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());
        world.findViewById(R.id.launch_linear).performClick();
        GroupLaunchActivity launch = Screens.next(world, GroupLaunchActivity.class);
        GridView grid = (GridView) launch.findViewById(R.id.gridView);
        // With nothing picked yet, the picture grid stays hidden.
        assertEquals(View.GONE, grid.getVisibility());

        // 我的发起 opens and closes.
        View mine = launch.findViewById(R.id.myLaunchLyChild);
        // The 我的发起 header toggles its child section on each tap.
        launch.findViewById(R.id.myLaunchLy).performClick();
        assertEquals(View.VISIBLE, mine.getVisibility());
        launch.findViewById(R.id.myLaunchLy).performClick();
        assertEquals(View.GONE, mine.getVisibility());

        // The album lists the device's pictures; two are picked (the first cell is the camera).
        launch.findViewById(R.id.takeAlbumImage).performClick();
        ActivityController<ImageAlbumActivity> albumScreen = Robolectric.buildActivity(ImageAlbumActivity.class,
                Screens.parcelled(shadowOf(launch).peekNextStartedActivityForResult().intent)).setup();
        ImageAlbumActivity album = albumScreen.get();
        GridView pictures = (GridView) album.findViewById(R.id.id_gridView);
        // The album's adapter appears only after loading, so the test waits for it. It then lays
        // the screen out so grid children exist to click.
        TestBackend.until(() -> pictures.getAdapter() != null);
        Screens.layOut(album);
        // There are four cells: the camera cell at position 0 plus the three pictures. Children 1
        // and 3 are therefore two different pictures.
        assertEquals(4, pictures.getAdapter().getCount());
        pictures.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        pictures.getChildAt(3).findViewById(R.id.id_item_image).performClick();
        // Tapping the total-count view ends the pick, leaving the chosen paths in the album's
        // result intent under RESULT_PHOTO_PATH.
        album.findViewById(R.id.id_total_count).performClick();
        ArrayList<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra("RESULT_PHOTO_PATH");
        assertEquals(2, picked.size());
        Screens.answer(launch, album);
        // The album controller is taken down only after its result has been delivered to the
        // composer.
        albumScreen.pause().stop().destroy();

        assertEquals(View.VISIBLE, grid.getVisibility());
        Screens.layOut(launch);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // Each cell's bitmap arrives after layout, so the test waits for a BitmapDrawable. It
            // then compares the cell's centre pixel with pixel (20, 20), the centre of the 40x40
            // source. A solid colour survives scaling, so a match means cell i shows picked path
            // i.
            TestBackend.until(() -> cell.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            assertEquals(BitmapFactory.decodeFile(picked.get(i)).getPixel(20, 20), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
        // The two picks must be distinct files, so the colour checks above really cover two
        // pictures.
        assertTrue(!picked.get(0).equals(picked.get(1)));

        // A tap on the grid opens the browser over the picked pictures; deleting one and going back leaves one.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                Screens.parcelled(shadowOf(launch).peekNextStartedActivityForResult().intent)).setup().get();
        // The browser opens on the tapped picture, showing position 1 of 2.
        assertEquals("1/2", Screens.text(browser, R.id.tv_index));
        browser.findViewById(R.id.tv_delete).performClick();
        // After one delete, the back key returns the remaining list; once answered and laid out
        // again, the composer shows one cell.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.answer(launch, browser);
        Screens.layOut(launch);
        assertEquals(1, grid.getChildCount());

        // Deleting the last one empties the grid.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                Screens.parcelled(shadowOf(launch).peekNextStartedActivityForResult().intent)).setup().get();
        browser.findViewById(R.id.tv_delete).performClick();
        // Deleting the only picture finishes the browser by itself, and answering that result
        // hides the grid again.
        assertTrue(browser.isFinishing());
        Screens.answer(launch, browser);
        assertEquals(View.GONE, grid.getVisibility());

        // The cancel text closes the composer.
        launch.findViewById(R.id.cancleText).performClick();
        assertTrue(launch.isFinishing());
    }
}
