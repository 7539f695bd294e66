/*
 * Opens the map for a shared location. Checks that exactly one marker stands at that location,
 * drawn from the label view, and that the back text closes the screen. Before each test the
 * phone's own position is set through system properties, far from the shared point, and it is
 * cleared after. A marker placed at the phone's position would therefore fail the coordinate
 * checks.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        // The phone itself is elsewhere (Hangzhou) and may locate itself.
        System.setProperty("ilamp.location.lat", "30.25");
        System.setProperty("ilamp.location.lng", "120.15");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearLocation() {
        // Cleared so later tests in the same JVM do not get this phone position.
        System.clearProperty("ilamp.location.lat");
        System.clearProperty("ilamp.location.lng");
    }

    /** A shared location shows on the map with its label there; back closes the map. */
    @Test
    public void showsTheLocationWithItsLabel() {
        LocationMapActivity screen = Robolectric.buildActivity(LocationMapActivity.class,
                LocationMapActivity.createLocationIntent(31.2304, 121.4737, "外滩")).setup().get();
        settle();
        ILampMapView mapView = (ILampMapView) screen.findViewById(R.id.mapview_content);
        BaiduMap map = mapView.getMapHelper().getBaiduMap();

        // The label stands at the location: a marker there, drawn from a view showing the text.
        List<?> overlays = ReflectionHelpers.getField(map, "overlays");
        assertEquals(1, overlays.size());
        Marker label = (Marker) overlays.get(0);
        // Latitude is compared through a LatLng built from the same value, and longitude against
        // the raw value, both within 1e-9.
        assertEquals(new LatLng(31.2304, 121.4737).latitude, label.getPosition().latitude, 1e-9);
        assertEquals(121.4737, label.getPosition().longitude, 1e-9);
        Bitmap drawn = label.getIcon().getBitmap();
        // A bitmap larger than 1 by 1 pixel shows that the label view was measured and drawn into
        // the icon.
        assertTrue(drawn.getWidth() > 1 && drawn.getHeight() > 1);

        back(screen.getWindow().getDecorView()).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Lets the phone's own location requests come back. */
    private static void settle() {
        // Polls until one second of wall time has passed; nothing is checked in between.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.until(() -> System.currentTimeMillis() > end);
    }

    private static View back(View view) {
        // Searches depth-first in child order. The first TextView reading 返回 is returned, and null
        // comes back if there is none.
        if (view instanceof TextView && "返回".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = back(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
