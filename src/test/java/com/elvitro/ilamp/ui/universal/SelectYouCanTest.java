/*
 * Checks SelectYouCanActivity, where a user chooses the services they offer and two switches. The
 * activity is built directly from an intent after signing in. The three service groups are waited
 * for in layoutServiceType. Saving with nothing chosen is refused and stores no profile. Choosing
 * two services and switching on push notices stores a profile with push on and open data off. The
 * activity then finishes into MainActivity, and the "key_already_set" preference is written.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.activity.SelectYouCanActivity;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectYouCanTest {

    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** SelectYouCan: the services I offer (one group, up to three types) and the two switches are saved. */
    @Test
    public void saveWhatICanDo() {
        Store.User me = TestBackend.user("师傅", Universal.PASSWORD);
        Universal.home(me);

        SelectYouCanActivity select = Robolectric.buildActivity(SelectYouCanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectYouCanActivity.class)).setup().get();
        ViewGroup groups = (ViewGroup) select.findViewById(R.id.layoutServiceType);
        // Waits both for the three group views and for a service label, since the groups alone do
        // not mean their services are listed.
        TestBackend.until(() -> groups.getChildCount() == 3 && Screens.find(select, "维修") != null);

        // Nothing chosen: not saved.
        select.findViewById(R.id.btn_agree).performClick();
        Universal.toast("请先选择服务类型");
        // The absence of a profile shows the empty choice was refused before reaching the backend.
        assertNull(Universal.market().profiles.get(me.phone));

        // Two skills and push notices.
        Screens.find(select, "维修").performClick();
        Screens.find(select, "家政").performClick();
        // Only the push switch is clicked, so open data keeps its off state, which the assertion
        // below checks.
        select.findViewById(R.id.tgl_receive_push).performClick();
        select.findViewById(R.id.btn_agree).performClick();
        Universal.toast("已保存设置");
        MarketRoutes.Profile profile = Universal.market().profiles.get(me.phone);
        assertEquals(1, profile.type);
        assertEquals(java.util.Arrays.asList(101, 102), profile.services);
        assertTrue(profile.push);
        assertFalse(profile.openData);
        assertTrue(select.isFinishing());
        Screens.started(select, MainActivity.class);
        // This is the same preference that makes Home's tile skip the setup screens.
        assertTrue(PreferenceStore.contains("key_already_set"));
    }
}
