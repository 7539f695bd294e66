package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the helper-side tests: hosting a tab the app builds but nothing hosts, its map and lists. */
final class HelpScreens {
    /** Where the location device stands (its default); the map opens there too. */
    static final double LAT = 39.915;
    static final double LNG = 116.404;

    private HelpScreens() {
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A plain activity of the app showing the fragment in its content, added through its FragmentManager. */
    static BaseActivity host(Fragment fragment) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        host.setContentView(content);
        host.getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static ILampMapView map(View root, int id) {
        return (ILampMapView) root.findViewById(id);
    }

    static int markers(ILampMapView map) {
        return map.getMapHelper().getMarkers().size();
    }

    /** A finger tap just above the point (markers stand on their position). */
    static void tap(ILampMapView map, double latitude, double longitude) {
        Point p = map.getMapHelper().getBaiduMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
        View view = map.getChildAt(0);
        assertTrue(p + " off the map", p.x > 0 && p.x < view.getWidth() && p.y > 10 && p.y < view.getHeight());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first RecyclerView under the view. */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item rows the list shows (those holding the view id; not the load-more footer), scrolled through. */
    static int rows(RecyclerView list, int id) {
        return Screens.read(list, row -> row.findViewById(id)).size();
    }
}
