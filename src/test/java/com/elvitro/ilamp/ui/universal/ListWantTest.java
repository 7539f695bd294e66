package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.universal.activity.ListWantActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.fragment.OfferedDemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.DemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.OpenServiceDemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.ServingDemandListFragment;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListWantTest {

    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** The universal window's "我的" → four tabs: pending demands, in service, my demands, my offers. */
    @Test
    public void fourTabs() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        Store.User other = TestBackend.user("小红", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        // My profile offers group 1, type 101; that decides which open demands are mine to serve.
        MarketRoutes.Profile profile = new MarketRoutes.Profile();
        profile.phone = me.phone;
        profile.type = 1;
        profile.services.add(101);
        market.profiles.put(me.phone, profile);
        // An open 101 demand from another user; it is the only one the pending tab should show.
        market.publish(other.phone, 1, 101, "需要修理洗衣机", 0);
        // Group 2, outside my profile, so no tab shows it.
        market.publish(other.phone, 2, 201, "出售二手相机", 0);
        MarketRoutes.Demand served = market.publish(other.phone, 1, 101, "空调加氟", 0);
        // My quote of 80 is adopted. The demand moves to the in-service tab and leaves the pending
        // list, which keeps a single 维修 row.
        market.adopt(market.quote(served, me.phone, 80));
        market.quote(market.publish(other.phone, 1, 103, "帮忙取快递", 0), me.phone, 5);
        // My own demand with a 0.29 deposit, shown in 我的需求 as 0.29元.
        MarketRoutes.Demand mine = market.publish(me.phone, 1, 104, "设计一张海报", 0.29);

        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "key_already_set", true);
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        MainActivity main = Screens.next(home, MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        ListWantActivity want = Screens.next(main, ListWantActivity.class);

        // 需求待解决: others' open demands of my service types, each row with its type.
        TestBackend.until(() -> types(want, OpenServiceDemandListFragment.class).equals(Arrays.asList("维修")));
        Screens.find(want, "正在服务中").performClick();
        TestBackend.until(() -> types(want, ServingDemandListFragment.class).equals(Arrays.asList("维修")));
        Screens.find(want, "我的报价").performClick();
        // Compared as sets, so the order of the two offer rows does not matter.
        TestBackend.until(() -> new HashSet<>(types(want, OfferedDemandListFragment.class)).equals(new HashSet<>(Arrays.asList("维修", "跑腿"))));

        // 我的需求: my own, with its group, type, deposit and time.
        Screens.find(want, "我的需求").performClick();
        TestBackend.until(() -> rows(want, DemandListFragment.class) == 1);
        View row = list(want, DemandListFragment.class).getChildAt(0);
        // The type labels may fill after the row appears, so the test waits until both are set.
        TestBackend.until(() -> !Screens.text(row, R.id.btn_type).isEmpty() && !Screens.text(row, R.id.btn_typegroup).isEmpty());
        assertEquals("设计", Screens.text(row, R.id.btn_type));
        assertEquals("技能服务", Screens.text(row, R.id.btn_typegroup));
        assertEquals("0.29元", Screens.text(row, R.id.tv_money));
        // Expected time in the default time zone, with the date and the time on two lines.
        assertEquals(new SimpleDateFormat("yy/MM/dd\nHH:mm").format(new Date(mine.createDate)), Screens.text(row, R.id.tv_time));
    }

    /**
     * Other tabs' fragments may exist without a view, so the first instance of the class that has
     * one is used. Null means none has a view yet.
     */
    private static RecyclerView list(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return find((ViewGroup) fragment.getView());
            }
        }
        return null;
    }

    /**
     * Depth first, checking each child before searching inside it, and returning the first
     * RecyclerView met.
     */
    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    /** The service types the tab's rows show (its loading row aside). */
    private static List<String> types(Activity activity, Class<? extends Fragment> type) {
        // Only the children attached now are read, with no scrolling. A missing list gives an
        // empty list, so a wait simply continues.
        RecyclerView list = list(activity, type);
        List<String> types = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (!(list.getChildAt(i) instanceof android.widget.ProgressBar)) {
                types.add(Screens.text(list.getChildAt(i), R.id.btn_type));
            }
        }
        return types;
    }

    /** Rows shown by the tab's list (its loading row aside). */
    private static int rows(Activity activity, Class<? extends Fragment> type) {
        // Counts attached non-ProgressBar children; 0 when the tab's list does not exist yet.
        RecyclerView list = list(activity, type);
        int rows = 0;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows += list.getChildAt(i) instanceof android.widget.ProgressBar ? 0 : 1;
        }
        return rows;
    }
}
