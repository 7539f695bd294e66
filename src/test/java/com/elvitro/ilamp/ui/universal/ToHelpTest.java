/*
 * Checks the help-giving views against demands seeded with coordinates by demand(). Two demands
 * lie 0.03 degrees of longitude either side of HelpScreens' LAT/LNG, and a third lies 5 degrees of
 * latitude away. In ToHelpFragment the map marks only the two in view. The list holds all three
 * and can be narrowed to the skill group, and that choice carries back to the map. The detail
 * screen, built from the intent the map's tip started, accepts one offer at the deposit plus one
 * yuan. tribe() checks that TribeFragment's second tab narrows its list to the skill group.
 */
package com.elvitro.ilamp.ui.universal;

import static com.elvitro.ilamp.ui.universal.HelpScreens.LAT;
import static com.elvitro.ilamp.ui.universal.HelpScreens.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.activity.ToHelpDetailActivity;
import com.elvitro.ilamp.ui.universal.fragment.ToHelpFragment;
import com.elvitro.ilamp.ui.universal.fragment.TribeFragment;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToHelpTest {

    @Before
    public void freshApp() {
        Universal.fresh();
        // Location permission lets the fragment resolve the city that the tests wait for.
        HelpScreens.grantLocation();
    }

    /** ToHelp: open demands on the map (those in view) and in the list by group; the detail sends an offer once. */
    @Test
    public void demandsOnMapAndListAndAnOffer() {
        Store.User owner = TestBackend.user("发布者", Universal.PASSWORD);
        MarketRoutes.Demand tap = demand(owner, 1, 101, "厨房水龙头漏水，请周末上门修理", 10, LAT, LNG - 0.03);
        demand(owner, 3, 301, "周末有没有人一起去香山爬山的", 0, LAT, LNG + 0.03);
        // 5 degrees north puts this demand outside the map's view, though it still counts in the
        // list.
        demand(owner, 1, 102, "每周三下午帮忙打扫两小时卫生", 5, LAT + 5, LNG);
        Store.User me = TestBackend.user("帮助者", Universal.PASSWORD);
        Universal.market().review(TestBackend.get().store, me.phone, true);
        Universal.home(me);

        ToHelpFragment toHelp = new ToHelpFragment();
        BaseActivity host = HelpScreens.host(toHelp);
        View view = toHelp.getView();
        TestBackend.until(() -> "北京市".equals(Screens.text(view, R.id.tv_city)));

        // The map shows the two demands in view; the tapped one opens its detail from the tip.
        ILampMapView map = HelpScreens.map(view, R.id.mapview_content);
        // Two markers: the demands at LNG − 0.03 and LNG + 0.03, not the one far north.
        TestBackend.until(() -> HelpScreens.markers(map) == 2);
        HelpScreens.tap(map, LAT, LNG - 0.03);
        ViewGroup tip = (ViewGroup) view.findViewById(R.id.tipview);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(Screens.find(tip, "厨房水龙头漏水，请周末上门修理") != null);
        // The tip's second child starts the detail; the intent is kept and used later to build
        // that screen.
        tip.getChildAt(1).performClick();
        Intent detail = Screens.started(host, ToHelpDetailActivity.class);

        // The list: all three, then skills only.
        view.findViewById(R.id.layout_tolist).performClick();
        TestBackend.until(() -> HelpScreens.list(view) != null && HelpScreens.list(view).isShown());
        RecyclerView list = HelpScreens.list(view);
        // The list is not limited to the map's view, so all 3 rows appear.
        TestBackend.until(() -> HelpScreens.rows(list, R.id.tv_content) == 3);
        Screens.find(view, "技能服务").performClick();
        // The skill tab leaves the two group-1 demands, including the distant one.
        TestBackend.until(() -> HelpScreens.rows(list, R.id.tv_content) == 2);
        assertTrue(Screens.find(list, "每周三下午帮忙打扫两小时卫生") != null);
        assertTrue(Screens.find(list, "周末有没有人一起去香山爬山的") == null);
        // Back on the map the chosen group holds: skills in view.
        view.findViewById(R.id.btn_tomap).performClick();
        // One marker: the only demand that is both in the skill group and in view is the repair
        // demand.
        TestBackend.until(() -> !list.isShown() && HelpScreens.map(view, R.id.mapview_content) != null
                && HelpScreens.map(view, R.id.mapview_content).isShown() && HelpScreens.markers(HelpScreens.map(view, R.id.mapview_content)) == 1);

        // The detail: who asks, what, and an offer of the deposit plus one yuan, sent once.
        ToHelpDetailActivity screen = Robolectric.buildActivity(ToHelpDetailActivity.class, detail).setup().get();
        TestBackend.until(() -> "发布者".equals(Screens.text(screen, R.id.tv_username)));
        assertEquals("维修", Screens.text(screen, R.id.tv_type));
        assertEquals("厨房水龙头漏水，请周末上门修理", Screens.text(screen, R.id.tv_content));
        Screens.find(screen, "+ 1").performClick();
        screen.findViewById(R.id.tv_send).performClick();
        Universal.toast("报价成功");
        MarketRoutes.Offer offer = Universal.market().offer(tap.appId, me.phone);
        // The offer is 11: the demand's deposit of 10 plus one "+ 1" step.
        assertEquals(11.0, offer.offer, 1e-9);
        screen.findViewById(R.id.tv_send).performClick();
        Universal.toast("已报价，不能重复提交");
        // The refused second send adds nothing, so the market still holds one offer.
        assertEquals(1, Universal.market().offers.size());
    }

    /** Tribe: the demands by tab, where I am. */
    @Test
    public void tribe() {
        Store.User owner = TestBackend.user("发布者", Universal.PASSWORD);
        demand(owner, 1, 101, "厨房水龙头漏水，请周末上门修理", 10, LAT, LNG);
        demand(owner, 3, 301, "周末有没有人一起去香山爬山的", 0, LAT, LNG);
        Universal.home(TestBackend.user("部落成员", Universal.PASSWORD));

        TribeFragment tribe = new TribeFragment();
        HelpScreens.host(tribe);
        View view = tribe.getView();
        RecyclerView list = HelpScreens.list(view);
        // Both demands share the user's position; the wait covers both the rows and the resolved
        // city.
        TestBackend.until(() -> HelpScreens.rows(list, R.id.tv_content) == 2 && "北京市".equals(Screens.text(view, R.id.tv_city)));
        // Its second tab lists the skills.
        Screens.find(view, "好友部落").performClick();
        // The second tab keeps only the group-1 demand, so one row remains.
        TestBackend.until(() -> HelpScreens.rows(list, R.id.tv_content) == 1);
        assertEquals("厨房水龙头漏水，请周末上门修理", Screens.text(list, R.id.tv_content));
        // The 10.0 deposit is shown with no decimals.
        assertEquals("定金 ￥10", Screens.text(list, R.id.tv_deposit));
    }

    /**
     * Publishes through the market, then sets the coordinates on the returned record, so the
     * demand is stored with them before any screen loads it.
     */
    private static MarketRoutes.Demand demand(Store.User owner, int group, int service, String content, double deposit,
                                              double latitude, double longitude) {
        MarketRoutes.Demand demand = Universal.market().publish(owner.phone, group, service, content, deposit);
        demand.lat = latitude;
        demand.lng = longitude;
        return demand;
    }
}
