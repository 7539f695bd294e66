package com.elvitro.ilamp.ui.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.plugin.activity.ImageChooserActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** J70: pickImages and pickOneImage open the chooser, which hands the photo picker's choice back to the caller. */
    @Test
    public void pickImagesThroughThePhotoPicker() {
        List<List<String>> picked = new ArrayList<>();
        ImageChooserActivity.pickImages(2).subscribe(picked::add);
        choose(2, 0);
        assertEquals(Arrays.asList(Arrays.asList("/sdcard/DCIM/c.png", "/sdcard/DCIM/a.png")), picked);

        List<String> one = new ArrayList<>();
        ImageChooserActivity.pickOneImage().subscribe(one::add);
        choose(1);
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png"), one);

        // Leaving the picker without a choice answers null.
        ImageChooserActivity.pickOneImage().subscribe(one::add);
        choose();
        assertEquals(Arrays.asList("/sdcard/DCIM/b.png", null), one);
    }

    /** Taps the picker's cells in this order and confirms; with no cell, leaves with back. */
    private static void choose(int... cells) {
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), open.getComponent().getClassName());
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, open).setup().get();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) content.getChildAt(1);
        for (int cell : cells) {
            grid.performItemClick(null, cell, cell);
        }
        if (cells.length > 0) {
            content.getChildAt(0).performClick();
        } else {
            picker.onBackPressed();
        }
        assertTrue(picker.isFinishing());
        shadowOf(chooser).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(chooser.isFinishing());
    }

    /** The device's pictures, newest first, as MediaStore gives them. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : new String[]{"/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png", "/sdcard/DCIM/c.png"}) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
