/*
 * Walks through Home's universal-window tile while the user's services are not yet set. The user's
 * real-name review is failed beforehand, so SelectSkillActivity's real-name row shows the failed
 * status. Saving needs at least one service; once repair and housekeeping are chosen, the profile
 * is stored and MainActivity opens. Afterwards the tile goes straight to MainActivity. The test
 * then clears the "key_already_set" preference and shows that the skip button also sets it, after
 * the real-name row has opened the certification form.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.activity.SelectSkillActivity;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectSkillTest {

    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** Home's universal-window tile → set up one's services; the real-name row shows the server's status. */
    @Test
    public void setUpServices() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        // A failed review gives the status that the real-name row is expected to show below.
        Universal.market().review(TestBackend.get().store, me.phone, false);
        HomeActivity home = Universal.home(me);

        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        SelectSkillActivity skill = Screens.next(home, SelectSkillActivity.class);
        // The service labels and the status arrive separately, so both are waited on before any
        // click.
        TestBackend.until(() -> Screens.find(skill, "维修") != null
                && "审核不通过".equals(Screens.text(skill, R.id.tv_realname_status)));

        skill.findViewById(R.id.btn_agree).performClick();
        // Saving with no service chosen is refused, and the screen stays open.
        Universal.toast("请先选择服务类型");
        Screens.find(skill, "维修").performClick();
        Screens.find(skill, "家政").performClick();
        skill.findViewById(R.id.btn_agree).performClick();
        Universal.toast("已保存设置");
        Screens.next(skill, MainActivity.class);
        assertTrue(skill.isFinishing());
        MarketRoutes.Profile profile = Universal.market().profiles.get(me.phone);
        assertEquals(1, profile.type);
        // Group 1 with services 101 and 102 are what choosing repair and housekeeping must
        // produce.
        assertEquals(Arrays.asList(101, 102), profile.services);

        // Once set, the tile opens the universal window itself.
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        Screens.started(home, MainActivity.class);

        // On a fresh install "跳过" is remembered the same way; the real-name row opens the form again.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "key_already_set", false);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        SelectSkillActivity again = Screens.next(home, SelectSkillActivity.class);
        TestBackend.until(() -> "审核不通过".equals(Screens.text(again, R.id.tv_realname_status)));
        again.findViewById(R.id.layout_realname).performClick();
        // For a failed review the row opens the certification form instead of the progress screen.
        Screens.started(again, CertifiedActivity.class);
        again.findViewById(R.id.btn_break).performClick();
        Screens.started(again, MainActivity.class);
        // The condition is already true, so this only lets the pending work run once before the
        // flag is checked.
        TestBackend.until(() -> true); // lets the button's debouncing end, as it does after a frame
        // Skipping sets the same flag that saving does, so the next tap on the tile goes to
        // MainActivity.
        assertTrue(SelectSkillActivity.isAlreadySet());
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        Screens.started(home, MainActivity.class);
    }
}
