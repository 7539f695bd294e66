/*
 * Drives publishing a demand from Home through to payment. The publish button shows a dialog
 * fragment tagged "dialog" offering three groups, and choosing skills then repair opens
 * PublishActivity. A too-short description is refused first, with nothing stored. Next, one
 * picture is chosen through the gallery's MediaActivity, using pick() and find() to click its
 * first grid item. The test then checks the stored demand, the uploaded file and the extras of the
 * PayActivity that follows. The setup installs the test media store and grants the permissions
 * that location and the gallery use, so no permission prompt stops the flow.
 */
package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.pay.activity.PayActivity;
import com.elvitro.ilamp.ui.universal.activity.PublishActivity;
import com.elvitro.ilamp.ui.widget.GridPhotoView;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.finalteam.rxgalleryfinal.ui.MediaActivity;

@RunWith(RobolectricTestRunner.class)
public class PublishDemandTest {

    @Before
    public void freshApp() {
        Universal.fresh();
        // Installed before the app runs so that showPictures later decides what the gallery lists.
        Screens.DeviceMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Home's "发布需求" → a category → PublishActivity: a short description is refused; a demand with a picture is saved and its deposit paid next. */
    @Test
    public void publishADemand() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        HomeActivity home = Universal.home(me);

        home.findViewById(R.id.publish_requirement_button).performClick();
        // The dialog fragment is added asynchronously, so its view is read only after the tag
        // resolves.
        TestBackend.until(() -> home.getFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getView();
        // Each group label holds a line break between its two halves.
        TestBackend.until(() -> "技能\n服务".equals(Screens.text(dialog, R.id.btn_skill)));
        assertEquals("商品\n交易", Screens.text(dialog, R.id.btn_shop));
        assertEquals("资讯\n信息", Screens.text(dialog, R.id.btn_news));
        dialog.findViewById(R.id.btn_skill).performClick();
        Screens.find(dialog, "维修").performClick();
        PublishActivity publish = Screens.next(home, PublishActivity.class);
        assertEquals("技能服务 · 维修", Screens.text(publish, R.id.tv_title));
        // The location is resolved asynchronously; the same city later appears as the saved
        // demand's city.
        TestBackend.until(() -> "北京市东城区".equals(Screens.text(publish, R.id.tv_location)));

        // Fewer than ten characters: refused before anything is sent.
        ((EditText) publish.findViewById(R.id.et_content)).setText("水龙头坏了");
        publish.findViewById(R.id.btn_publish).performClick();
        Universal.toast("描述不能少于10个字");
        // An empty demands list shows the refusal happened in the app, before any request reached
        // the backend.
        assertTrue(market.demands.isEmpty());

        // A picture from the gallery, a longer description and a deposit of 10 yuan.
        File picture = Screens.png(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/tap.png"), 16, 16, Color.GREEN);
        Screens.DeviceMediaStore.showPictures(picture);
        publish.findViewById(R.id.tv_add_photo).performClick();
        MediaActivity picker = Screens.next(publish, MediaActivity.class);
        // The condition short-circuits: once the photo grid holds one child the wait ends; until
        // then pick() clicks the gallery and returns false, so polling goes on while the picker
        // closes and the photo arrives.
        TestBackend.until(() -> ((GridPhotoView) publish.findViewById(R.id.gpv_photos)).getChildCount() == 1 || pick(picker));
        assertEquals(1, ((GridPhotoView) publish.findViewById(R.id.gpv_photos)).getChildCount());
        ((EditText) publish.findViewById(R.id.et_content)).setText("厨房水龙头漏水，请周末上门修理");
        Screens.find(publish, "+ 10").performClick();
        // With a valid description and a deposit of 10, this publish goes through to the backend.
        publish.findViewById(R.id.btn_publish).performClick();

        TestBackend.until(() -> !market.demands.isEmpty());
        MarketRoutes.Demand demand = market.demands.get(0);
        assertEquals(me.phone, demand.owner);
        // Type 1 and service 101 come from choosing the skills group and then repair in the
        // dialog.
        assertEquals(1, demand.type);
        assertEquals(101, demand.service);
        assertEquals("厨房水龙头漏水，请周末上门修理", demand.content);
        assertEquals(10.0, demand.deposit, 0.001);
        assertEquals("1", demand.contentType);
        assertEquals("北京市", demand.city);
        // One URL, and the store holds a file under that key, so the picture was uploaded and
        // linked to the demand.
        assertEquals(1, demand.urls.size());
        assertNotNull(TestBackend.get().store.files.get(demand.urls.get(0)));
        // Publish finishes itself after saving; the started intent is read only once that has
        // happened.
        TestBackend.until(() -> publish.isFinishing());
        Intent pay = Screens.started(publish, PayActivity.class);
        assertEquals(demand.appId, pay.getStringExtra("extra_primary_id"));
        assertEquals(PaySource.Deposit, pay.getSerializableExtra("extra_pay_source"));
        // The 10-yuan deposit arrives as 1000, that is, in hundredths of a yuan (10.0 × 100).
        assertEquals(1000L, pay.getLongExtra("extra_pay_money", 0));
    }

    /** Picks the gallery's first picture (once); false so the wait goes on. */
    private static boolean pick(MediaActivity picker) {
        // Clicks only while the picker is open, so later polls after it closes do nothing.
        if (!picker.isFinishing()) {
            GridView grid = find(picker.getWindow().getDecorView());
            // Builds the view for position 0 from the adapter and clicks it as the first item,
            // with id 0.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        }
        return false;
    }

    /**
     * Depth-first, in child order: returns the first GridView in the tree, or null if the tree
     * holds none.
     */
    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
