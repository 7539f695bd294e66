/*
 * Walks the universal window's demand browsing. Twelve skill demands and one goods demand with a
 * set position are published by another user. The list shows the newest ten of a group, loads the
 * older two when scrolled to its end, switches group by tab, and opens a demand when a row is
 * tapped. The map then shows a page of demands as markers; a tap just above the goods demand's
 * marker shows its summary, which opens the help detail. rows counts demand rows, and tap sends a
 * down and an up event.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.universal.activity.DemandDetailActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.activity.ToHelpDetailActivity;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseDemandsTest {

    /**
     * Universal.fresh resets the app and backend for the universal-window tests.
     */
    @Before
    public void freshApp() {
        Universal.fresh();
    }

    /** The universal window lists demands by group, a page at a time by the did cursor, and shows them on the map. */
    @Test
    public void browseAsListAndMap() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        Store.User other = TestBackend.user("小红", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        for (int i = 1; i <= 12; i++) {
            // Numbered 1 to 12 in publish order, so 第12号 is the newest.
            market.publish(other.phone, 1, 101, "帮忙修水管第" + i + "号", 5);
        }
        // The position is set on the stored demand; the tap on the map below is aimed at it.
        MarketRoutes.Demand goods = market.publish(other.phone, 2, 201, "收一台旧笔记本电脑", 0);
        goods.lat = 39.915;
        goods.lng = 116.404;
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "key_already_set", true);
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        MainActivity main = Screens.next(home, MainActivity.class);

        // 技能: the newest ten, then, scrolled to the end, the two older ones.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The first page of ten runs from 第12号 to 第3号. 第2号 is still missing, and the goods demand
        // belongs to another group.
        TestBackend.until(() -> Screens.find(list, "帮忙修水管第12号") != null && Screens.find(list, "帮忙修水管第3号") != null);
        assertNull(Screens.find(list, "帮忙修水管第2号"));
        assertNull(Screens.find(list, "收一台旧笔记本电脑"));
        // Scrolling to the end loads the next page, 第2号 and 第1号, making 12 rows.
        list.scrollBy(0, 100000);
        TestBackend.until(() -> Screens.find(list, "帮忙修水管第1号") != null);
        assertEquals(12, rows(list));
        assertEquals("帮忙修水管第12号", Screens.text(Screens.scrollTo(list, 0), R.id.tv_content));
        assertEquals("帮忙修水管第1号", Screens.text(Screens.scrollTo(list, 11), R.id.tv_content));

        // 商品: its one demand; a tap opens it.
        Screens.find(main, "商品").performClick();
        // The 商品 tab lists only the one group-2 demand.
        TestBackend.until(() -> rows(list) == 1 && Screens.find(list, "收一台旧笔记本电脑") != null);
        list.getChildAt(0).performClick();
        Screens.started(main, DemandDetailActivity.class);

        // The map: the newest page as markers; a marker's summary opens the demand.
        main.findViewById(R.id.tv_map).performClick();
        TestBackend.until(() -> main.findViewById(R.id.mapview_content) != null);
        ILampMapView map = (ILampMapView) main.findViewById(R.id.mapview_content);
        // Ten markers are one page. The goods demand was published last, so it is among them. A
        // laid-out map is needed for the projection below to give a point inside it.
        TestBackend.until(() -> map.getMapHelper().getMarkers().size() == 10 && map.getWidth() > 0);
        BaiduMap baiduMap = map.getMapHelper().getBaiduMap();
        Point at = baiduMap.getProjection().toScreenLocation(new LatLng(goods.lat, goods.lng));
        // 2 px above the point, since a marker stands on its position.
        tap(map, at.x, at.y - 2);
        View tip = main.findViewById(R.id.tv_tip);
        TestBackend.until(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("数码：收一台旧笔记本电脑", Screens.text(main, R.id.tv_tip));
        tip.performClick();
        Screens.started(main, ToHelpDetailActivity.class);
    }

    /** Rows of demands shown (without the loading row). */
    private static int rows(RecyclerView list) {
        // Rows lacking tv_content give null and are dropped, which leaves the loading row out of
        // the count.
        return Screens.read(list, row -> row.findViewById(R.id.tv_content)).size();
    }

    /**
     * The down and the up share the point and are 50 ms apart, and they go straight to the view,
     * so it sees a short tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
