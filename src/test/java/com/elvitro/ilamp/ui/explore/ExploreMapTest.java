package com.elvitro.ilamp.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.explore.activity.MainActivity;
import com.elvitro.ilamp.ui.explore.activity.SettingActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import backend.ExploreRoutes;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreMapTest {
    // The location device's position (its default); the others stand 0.6 degrees away on the map.
    private static final double LAT = 39.915;
    private static final double LNG = 116.404;
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearLocation() {
        System.clearProperty("ilamp.location.lat");
    }

    /** Nearby users on the map open by who they are and what they allow; my settings hide my position. */
    @Test
    public void exploreNearbyUsersAndSettings() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = placed("好友", LAT + 0.6, LNG, true);
        Store.User closed = placed("不公开", LAT, LNG + 0.6, false);
        Store.User hidden = placed("隐身", LAT - 0.6, LNG, true);
        store.explore.of(hidden.phone).hidden = true;
        placed("甲", LAT, LNG - 0.6, true);
        placed("乙", LAT, LNG - 0.6, true);
        store.befriend(me.phone, friend.phone, "1", "1");
        // Where I was last seen; opening the map reports where I am now.
        store.explore.of(me.phone).latitude = LAT - 0.05;
        store.explore.of(me.phone).longitude = LNG;
        HomeActivity home = Screens.home(me, "secret1");

        MainActivity map = open(home);
        // My position is reported; the markers: me, the friend, the closed one and the pair (the hidden one has none).
        TestBackend.until(() -> store.explore.of(me.phone).latitude == LAT && markers(map) == 4);

        tap(map, LAT + 0.6, LNG);
        assertEquals(FriendInfoActivity.createIntent(friend.phone).getComponent(), started(map).getComponent());
        tap(map, LAT, LNG + 0.6);
        TestBackend.until(() -> "此用户已开启不可查看资料".equals(ShadowToast.getTextOfLatestToast()));
        tap(map, LAT - 0.6, LNG);
        assertNull(shadowOf(map).getNextStartedActivity());

        // Two users at one spot make one marker; it opens a column of their portraits.
        tap(map, LAT, LNG - 0.6);
        LinearLayout portraits = (LinearLayout) map.findViewById(R.id.head_portrait_ll);
        assertEquals(View.VISIBLE, map.findViewById(R.id.head_portrait_rsv).getVisibility());
        assertEquals(2, portraits.getChildCount());
        portraits.getChildAt(1).performClick();
        Intent person = started(map);
        assertEquals(SocialPersonInfoActivity.class.getName(), person.getComponent().getClassName());

        // Settings: show my portrait, then hide my position; both are saved for me.
        map.findViewById(R.id.setting_ll).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(map)).setup().get();
        settings.findViewById(R.id.is_show_head_portrait_layout).performClick();
        TestBackend.until(() -> store.explore.of(me.phone).showPic);
        settings.findViewById(R.id.not_show_laction_laout).performClick();
        TestBackend.until(() -> store.explore.of(me.phone).hidden);
        TestBackend.until(() -> ((ILampApplication) settings.getApplication()).getLoginEntity().isCoordinateAppear());
        TestBackend.until(() -> !Screens.latestDialogShowing());

        // Logged out and signed in again from the launcher: the settings show as saved.
        RxBus.publish(UserEvent.LOGOUT);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens in front each open the log-in screen
        }
        home = Screens.home(me, "secret1");
        SettingActivity saved = Robolectric.buildActivity(SettingActivity.class, new Intent(home, SettingActivity.class)).setup().get();
        assertTrue(((ToggleButton) saved.findViewById(R.id.is_show_head_portrait_tb)).isChecked());
        assertTrue(((ToggleButton) saved.findViewById(R.id.not_show_laction_tb)).isChecked());

        // Moved and back on the map: my new position is not reported, and I am not on the map.
        System.setProperty("ilamp.location.lat", String.valueOf(LAT + 0.1));
        MainActivity again = open(home);
        TestBackend.until(() -> markers(again) == 3);
        assertEquals(LAT, store.explore.of(me.phone).latitude, 1e-9);
    }

    private Store.User placed(String name, double latitude, double longitude, boolean showPic) {
        Store.User user = TestBackend.user(name, "secret1");
        user.headPic = TestBackend.picture();
        ExploreRoutes.Spot spot = store.explore.of(user.phone);
        spot.latitude = latitude;
        spot.longitude = longitude;
        spot.showPic = showPic;
        return user;
    }

    private static MainActivity open(HomeActivity home) {
        MainActivity map = Robolectric.buildActivity(MainActivity.class, new Intent(home, MainActivity.class)).setup().get();
        TestBackend.until(() -> !Screens.latestDialogShowing() && markers(map) > 0);
        return map;
    }

    private static Intent started(android.app.Activity activity) {
        TestBackend.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ViewGroup mapView(MainActivity map) {
        return (ViewGroup) ((ILampMapView) map.findViewById(R.id.main_content_mapview)).getChildAt(0);
    }

    private static BaiduMap baiduMap(MainActivity map) {
        return ((ILampMapView) map.findViewById(R.id.main_content_mapview)).getMapHelper().getBaiduMap();
    }

    /** The markers the map draws (the location label is not one). */
    private static int markers(MainActivity map) {
        List<?> overlays = ReflectionHelpers.getField(baiduMap(map), "overlays");
        return overlays.size();
    }

    /** A finger tap just above the point (markers stand on their position). */
    private static void tap(MainActivity map, double latitude, double longitude) {
        Point p = baiduMap(map).getProjection().toScreenLocation(new LatLng(latitude, longitude));
        View view = mapView(map);
        assertTrue(p + " off the map", p.x > 0 && p.x < view.getWidth() && p.y > 10 && p.y < view.getHeight());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
