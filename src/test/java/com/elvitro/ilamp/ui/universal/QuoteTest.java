/*
 * Checks quoting on another user's demand from the universal-window list. The user is passed in
 * review beforehand, and the "key_already_set" preference is true, so Home's tile opens
 * MainActivity directly instead of the skill setup. The first row opens DemandDetailActivity,
 * where one "+ 10" step and send store a single offer and move the demand to matching. A second
 * send is refused, and the count of offers stays at one.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.universal.activity.DemandDetailActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** A certified user opens someone else's demand from the list and quotes once; a second quote is refused. */
    @Test
    public void quoteOnADemand() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        Store.User owner = TestBackend.user("小红", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        // Passing the review certifies the user; quoting from the detail screen depends on that.
        market.review(TestBackend.get().store, me.phone, true);
        MarketRoutes.Demand demand = market.publish(owner.phone, 1, 102, "每周打扫两次三居室", 20);
        // With this flag set, the tile below starts MainActivity instead of SelectSkillActivity.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "key_already_set", true);
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        MainActivity main = Screens.next(home, MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestBackend.until(() -> Screens.find(list, "每周打扫两次三居室") != null);
        // The owner's demand is the only one published, so the first row is the one just waited
        // for.
        list.getChildAt(0).performClick();
        DemandDetailActivity detail = Screens.next(main, DemandDetailActivity.class);

        assertEquals("每周打扫两次三居室", Screens.text(detail, R.id.tv_demand_content));
        // The owner's name is loaded after the content, so it is waited for separately.
        TestBackend.until(() -> "小红".equals(Screens.text(detail, R.id.tv_username)));
        Screens.find(detail, "+ 10").performClick();
        detail.findViewById(R.id.tv_send).performClick();
        Universal.toast("报价成功");
        assertEquals(1, market.offers.size());
        MarketRoutes.Offer offer = market.offers.get(0);
        assertEquals(me.phone, offer.from);
        assertEquals(demand.appId, offer.demand);
        // The offer is 30: the demand's deposit of 20 plus the one "+ 10" step.
        assertEquals(30.0, offer.offer, 0.001);
        assertEquals(MarketRoutes.MATCHING, demand.stauts);

        // Sending again on the same screen for the same demand is refused by the backend, as the
        // unchanged count shows.
        detail.findViewById(R.id.tv_send).performClick();
        Universal.toast("已报价，不能重复提交");
        assertEquals(1, market.offers.size());
    }
}
