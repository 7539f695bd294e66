/*
 * Checks that the location button in my world fills the region and that the backend keeps it.
 * Province, city and district are put in system properties before each test. They are cleared
 * after it, so they do not carry over to other tests in the same JVM. The test expects exactly
 * those three values on screen, on the user record, and again after a fresh sign-in.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        System.setProperty("ilamp.location.province", "浙江省");
        System.setProperty("ilamp.location.city", "杭州市");
        System.setProperty("ilamp.location.district", "西湖区");
    }

    @After
    public void restoreLocation() {
        System.clearProperty("ilamp.location.province");
        System.clearProperty("ilamp.location.city");
        System.clearProperty("ilamp.location.district");
    }

    /** My world → 定位: the device's province and city show, and the replacement keeps them for the next sign-in. */
    @Test
    public void setTheRegionFromTheLocation() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());

        world.findViewById(R.id.getLoactionText).performClick();
        // The placeholder text shows right after the tap, before any location arrives, so the
        // final text has to be awaited.
        assertEquals("正在定位中...", Screens.text(world, R.id.showLoactionText));
        TestBackend.until(() -> "浙江省 杭州市 西湖区".equals(Screens.text(world, R.id.showLoactionText)));
        assertEquals("浙江省", user.province);
        assertEquals("杭州市", user.city);
        assertEquals("西湖区", user.district);

        // Resetting the app and signing in again shows the region now comes from the stored user,
        // not from the previous screen.
        TestBackend.freshApp();
        ILampWorldActivity again = MyWorld.world(MyWorld.home(user).get());
        assertEquals("浙江省 杭州市 西湖区", Screens.text(again, R.id.showLoactionText));
    }
}
