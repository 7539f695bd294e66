/*
 * Hosts ForHelpFragment in a bare activity and checks its map. Helpers who reported a place become
 * markers, while a helper without one does not. The city label is filled, and the signed-in user's
 * own place is written to the store at the device position. Picking the skills group drops the
 * other group's marker. Tapping the remaining marker shows the tip, and the marker carries the
 * helper's head picture. The back button finishes the host. helper creates a user with one service
 * and an optional reported place.
 */
package com.elvitro.ilamp.ui.universal;

import static com.elvitro.ilamp.ui.universal.HelpScreens.LAT;
import static com.elvitro.ilamp.ui.universal.HelpScreens.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.fragment.ForHelpFragment;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import backend.HelpRoutes;
import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ForHelpTest {

    @Before
    public void freshApp() {
        Universal.fresh();
        // Location and storage permissions are granted before the fragment starts, so it can read
        // the device position.
        HelpScreens.grantLocation();
    }

    /** ForHelp: helpers who reported their place are on the map by group; a certified user's place is reported. */
    @Test
    public void helpersOnTheMap() {
        Store.User me = TestBackend.user("求助者", Universal.PASSWORD);
        // My review is passed (true), the case in which my own place is expected to reach the
        // store.
        Universal.market().review(TestBackend.get().store, me.phone, true);
        // Three helpers, one without a place, so two markers are expected.
        Store.User fixer = helper("师傅", 1, 101, LAT, LNG - 0.03);
        helper("记者", 3, 301, LAT, LNG + 0.03);
        helper("没有位置", 1, 102, null, null);
        Universal.home(me);

        ForHelpFragment forHelp = new ForHelpFragment();
        // The fragment is added to a plain BaseActivity, and its view exists once host returns.
        BaseActivity host = HelpScreens.host(forHelp);
        View view = forHelp.getView();
        ILampMapView map = HelpScreens.map(view, R.id.mapview_content);
        TestBackend.until(() -> HelpScreens.markers(map) == 2 && "北京市".equals(Screens.text(view, R.id.tv_city)));
        TestBackend.until(() -> TestBackend.get().store.helpPlaces.of(me.phone) != null);
        HelpRoutes.Place mine = TestBackend.get().store.helpPlaces.of(me.phone);
        // The reported place equals the device position within 1e-9, with the district the
        // location gives.
        assertEquals(LAT, mine.latitude, 1e-9);
        assertEquals(LNG, mine.longitude, 1e-9);
        assertEquals("东城区", mine.district);

        // Skills only: the reporter's marker goes; the fixer's opens the tip.
        Screens.find(view, "技能服务").performClick();
        TestBackend.until(() -> HelpScreens.markers(map) == 1);
        // A tap where the group-3 marker stood hits nothing, so the tip stays hidden.
        HelpScreens.tap(map, LAT, LNG + 0.03);
        assertEquals(View.GONE, view.findViewById(R.id.tipview).getVisibility());
        HelpScreens.tap(map, LAT, LNG - 0.03);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tipview).getVisibility());
        assertTrue(Screens.find(view.findViewById(R.id.tipview), "1/1") != null);
        // The one remaining marker's private iconUrl is read by reflection and must be the URL of
        // the fixer's head picture.
        assertEquals(TestBackend.get().fileUrl(fixer.headPic), ReflectionHelpers.getField(map.getMapHelper().getMarkers().get(0), "iconUrl"));

        view.findViewById(R.id.iv_back).performClick();
        assertTrue(host.isFinishing());
    }

    /** A user offering one service type of a group, at a place (none: never reported). */
    private static Store.User helper(String name, int group, int service, Double latitude, Double longitude) {
        // The profile is stored for the user's phone with openData on. A null latitude skips
        // helpPlaces, so that user never has a place.
        Store.User user = TestBackend.user(name, Universal.PASSWORD);
        user.headPic = TestBackend.picture();
        MarketRoutes.Profile profile = new MarketRoutes.Profile();
        profile.phone = user.phone;
        profile.type = group;
        profile.services.add(service);
        profile.openData = true;
        Universal.market().profiles.put(user.phone, profile);
        if (latitude != null) {
            TestBackend.get().store.helpPlaces.put(user.phone, latitude, longitude);
        }
        return user;
    }
}
