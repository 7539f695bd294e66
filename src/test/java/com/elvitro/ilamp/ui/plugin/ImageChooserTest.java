/*
 * Checks the static pickers of ImageChooserActivity. Each picker starts the chooser, the chooser
 * starts the photo picker for a result, and the choice is passed on to the subscriber. The private
 * helper choose plays every screen of that chain. It takes the chooser intent the app started,
 * builds the chooser, builds the picker from the intent the chooser started for a result, taps
 * grid cells and feeds the picker's result back to the chooser.
 */
package com.elvitro.ilamp.ui.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.plugin.activity.ImageChooserActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        // Three pictures are installed in the order a, b, c. As the asserts show, cell 0 gives
        // a.png, cell 1 gives b.png and cell 2 gives c.png.
        Screens.DeviceMediaStore.install(new File("/sdcard/DCIM/a.png"), new File("/sdcard/DCIM/b.png"), new File("/sdcard/DCIM/c.png"));
    }

    /** PickImages and pickOneImage open the chooser, which hands the photo picker's choice back to the caller. */
    @Test
    public void pickImagesThroughThePhotoPicker() {
        List<List<String>> picked = new ArrayList<>();
        // pickImages(2) allows up to two pictures, and the whole choice arrives as one list, so
        // picked gains one element.
        ImageChooserActivity.pickImages(2).subscribe(picked::add);
        choose(2, 0);
        // The list keeps the tap order, so cells 2 then 0 give c.png before a.png.
        assertEquals(Arrays.asList(Arrays.asList("/sdcard/DCIM/c.png", "/sdcard/DCIM/a.png")), picked);

        List<String> one = new ArrayList<>();
        ImageChooserActivity.pickOneImage().subscribe(one::add);
        choose(1);
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png"), one);

        // Leaving the picker without a choice answers null.
        ImageChooserActivity.pickOneImage().subscribe(one::add);
        // With no cells, choose presses back on the picker instead of the confirm view. The
        // subscriber then receives null.
        choose();
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png", null), one);
    }

    /** Taps the picker's cells in this order and confirms; with no cell, leaves with back. */
    private static void choose(int... cells) {
        // getNextStartedActivity removes the intent it returns. Each call of choose therefore
        // consumes the chooser start made by the subscribe just before it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), open.getComponent().getClassName());
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, open).setup().get();
        // The chooser starts the picker with startActivityForResult. The same intent is passed
        // back in receiveResult below.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        // Views are found by position. The grid is the second child of the picker's content root,
        // and the first child is used as the confirm control, so a change in the picker layout
        // breaks these indices.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) content.getChildAt(1);
        for (int cell : cells) {
            // A null view is enough here; position and id are both the cell index.
            grid.performItemClick(null, cell, cell);
        }
        if (cells.length > 0) {
            content.getChildAt(0).performClick();
        } else {
            picker.onBackPressed();
        }
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's result code and intent to the chooser as a returning
        // startActivityForResult would. The chooser must finish once it has passed the choice on.
        shadowOf(chooser).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(chooser.isFinishing());
    }
}
