/*
 * Checks the Me page and the demands list it opens, against a marketplace seeded straight into the
 * backend: the user publishes two demands, another user's offer on one of them is adopted, and the
 * other user publishes a third. MeFragment is hosted on its own, and its for-help row opens
 * ListForHelpActivity. That screen's tabs separate demands still taking offers from those being
 * solved. After each tab switch, the waits poll shown() so that they read only the list on show at
 * that moment.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.activity.ListForHelpActivity;
import com.elvitro.ilamp.ui.universal.fragment.MeFragment;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** Me: my page opens my demands, those still taking offers apart from those being solved. */
    @Test
    public void myPageAndMyDemands() {
        Store.User me = TestBackend.user("求助者", Universal.PASSWORD);
        Store.User other = TestBackend.user("帮助者", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        market.publish(me.phone, 1, 101, "厨房水龙头漏水，请周末上门修理", 10);
        MarketRoutes.Demand solving = market.publish(me.phone, 3, 301, "周末有没有人一起去香山爬山的", 25);
        // Adopting the 30-yuan offer moves this demand to being solved, yet its row later shows
        // "25元", the deposit rather than the offer.
        market.adopt(market.quote(solving, other.phone, 30));
        // A demand by the other user, which must appear on neither of my tabs.
        market.publish(other.phone, 2, 201, "出一台九成新的笔记本电脑", 0);
        Universal.home(me);

        MeFragment mine = new MeFragment();
        BaseActivity host = HelpScreens.host(mine);
        assertEquals("求助者", Screens.text(mine.getView(), R.id.tv_name));
        mine.getView().findViewById(R.id.layout_for_help).performClick();
        ListForHelpActivity list = Screens.next(host, ListForHelpActivity.class);

        // Taking offers: the open demand, its group, type and deposit (not another user's).
        TestBackend.until(() -> shown(list) != null && Screens.find(shown(list), "技能服务") != null);
        // Read once the wait has passed, so this list belongs to the taking-offers tab.
        RecyclerView open = shown(list);
        // Counting rows that carry a money field gives exactly one, the open 10-yuan demand, so
        // neither the adopted demand nor the other user's demand is listed here.
        assertEquals(1, HelpScreens.rows(open, R.id.tv_money));
        assertEquals("维修", Screens.text(open, R.id.btn_type));
        assertEquals("10元", Screens.text(open, R.id.tv_money));

        // Being solved: the one whose offer was adopted; and back.
        Screens.find(list, "求助解决中").performClick();
        // Waits for the being-solved demand's group label, because the previous tab's list can
        // still be found until the switch completes.
        TestBackend.until(() -> shown(list) != null && Screens.find(shown(list), "资讯信息") != null);
        RecyclerView adopted = shown(list);
        assertEquals(1, HelpScreens.rows(adopted, R.id.tv_money));
        assertEquals("25元", Screens.text(adopted, R.id.tv_money));
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) list.findViewById(R.id.layout_index)).getChildAt(1).getVisibility());
        Screens.find(list, "求助与报价").performClick();
        // Switching back must show the repair demand again before the absence check below is
        // meaningful.
        TestBackend.until(() -> shown(list) != null && Screens.find(shown(list), "维修") != null);
        assertNull(Screens.find(list, "数码"));
    }

    /** The list on show in the screen's content, or null. */
    private static RecyclerView shown(ListForHelpActivity list) {
        // Returns null both when the content holds no list and when it holds a hidden one, so a
        // wait cannot pass on a list left over from the previous tab.
        RecyclerView shown = HelpScreens.list(list.findViewById(R.id.layout_content));
        return shown != null && shown.isShown() ? shown : null;
    }
}
