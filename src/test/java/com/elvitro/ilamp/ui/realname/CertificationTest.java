/*
 * Walks the real-name certification flow from Home through the skill screen into
 * CertifiedActivity. The test fills the form, confirms a region in a popup, opens the sample
 * dialog and picks an ID photo from the gallery before submitting. The result is read from the
 * test market's certifications map, keyed by the user's phone, and then the progress screen that
 * follows is checked. A second test recreates the form while the sample dialog is open and checks
 * that the dialog, found by the tag "dialog", comes back with its picture. The helpers sample and
 * grid find views inside that dialog and inside the gallery.
 */
package com.elvitro.ilamp.ui.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedProgressActivity;
import com.elvitro.ilamp.ui.universal.Universal;
import com.elvitro.ilamp.ui.universal.activity.SelectSkillActivity;
import com.elvitro.ilamp.ui.universal.selection.SampleImageDialog;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cn.finalteam.rxgalleryfinal.ui.MediaActivity;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void freshApp() {
        Universal.fresh();
        // The media store starts with no pictures; the ID photo is added later through
        // showPictures.
        Screens.DeviceMediaStore.install();
        // Both storage permissions are granted before any screen opens, since the gallery step
        // lists pictures from external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** SelectSkill's real-name row → the form (region, ID photo, sample) is sent as multipart; the status is then "审核中". */
    @Test
    public void certify() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        SelectSkillActivity skill = Screens.next(home, SelectSkillActivity.class);
        // The form is opened only after the real-name row reads "立即认证", the status this test
        // expects for a user with no certification record yet.
        TestBackend.until(() -> "立即认证".equals(Screens.text(skill, R.id.tv_realname_status)));
        skill.findViewById(R.id.layout_realname).performClick();
        CertifiedActivity form = Screens.next(skill, CertifiedActivity.class);

        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_number)).setText("11010119900101123X");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        form.findViewById(R.id.tv_area).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The region popup is confirmed without moving its wheels. Its default selection gives the
        // three-part area text checked next.
        Screens.find(picker.getContentView(), "OK").performClick();
        assertEquals("北京市 北京市 东城区", Screens.text(form, R.id.tv_area));
        ((EditText) form.findViewById(R.id.et_address)).setText("长安街1号");

        // Without the ID photo the form says what is missing.
        TestBackend.until(() -> true);
        form.findViewById(R.id.btn_ok).performClick();
        // Name, ID, phone, area and address are filled, so the missing ID photo is the only cause
        // for this toast.
        Universal.toast("请上传手持身份证照片");

        // The sample photo, then one's own from the gallery.
        form.findViewById(R.id.iv_sample).performClick();
        TestBackend.until(() -> form.getFragmentManager().findFragmentByTag("dialog") instanceof SampleImageDialog);
        // The picture is a 16 by 16 gray PNG written under the app's external files directory and
        // then shown to the gallery through the test media store.
        File photo = Screens.png(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/id.png"), 16, 16, Color.GRAY);
        Screens.DeviceMediaStore.showPictures(photo);
        form.findViewById(R.id.iv_photo).performClick();
        MediaActivity gallery = Screens.next(form, MediaActivity.class);
        GridView grid = grid(gallery.getWindow().getDecorView());
        // The click passes a real cell view built by the adapter for position 0, the only photo
        // shown.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestBackend.until(() -> true);

        form.findViewById(R.id.btn_ok).performClick();
        Universal.toast("提交成功，请等待审核");
        MarketRoutes.Certification record = market.certifications.get(me.phone);
        // The stored status is WAITING, which the progress screen below shows as "审核中".
        assertEquals(MarketRoutes.WAITING, record.status);
        assertEquals("张三", record.realName);
        assertEquals("11010119900101123X", record.realId);
        assertEquals("13912345678", record.linkedPhone);
        assertEquals("北京市", record.province);
        assertEquals("北京市", record.city);
        // The district from the area picker and the typed street are joined without a space into
        // one address, while province and city are stored in their own fields.
        assertEquals("东城区长安街1号", record.address);
        // The photo field is a key into the store's uploaded files, so a non-null entry shows the
        // image arrived as a file.
        assertNotNull(TestBackend.get().store.files.get(record.photo));

        // The progress screen is the next activity started from the form after the success toast.
        CertifiedProgressActivity progress = Screens.next(form, CertifiedProgressActivity.class);
        assertEquals("审核中", Screens.text(progress, R.id.tv_status));
        assertEquals("资料已提交，请耐心等待审核", Screens.text(progress, R.id.tv_tips));
    }

    /** The sample picture is opened and the screen is turned: the sample comes back with its picture. */
    @Test
    public void sampleKeptOnRotation() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        HomeActivity home = Universal.home(me);
        home.findViewById(R.id.universal_window_relativeLayout).performClick();
        SelectSkillActivity skill = Screens.next(home, SelectSkillActivity.class);
        TestBackend.until(() -> "立即认证".equals(Screens.text(skill, R.id.tv_realname_status)));
        skill.findViewById(R.id.layout_realname).performClick();
        // The form is built through a controller here, not with Screens.next, so that recreate can
        // be called on it below.
        ActivityController<CertifiedActivity> form = Robolectric.buildActivity(CertifiedActivity.class,
                Screens.started(skill, CertifiedActivity.class)).setup();
        form.get().findViewById(R.id.iv_sample).performClick();
        // sample returns null until the dialog fragment exists and has a view.
        TestBackend.until(() -> sample(form.get()) != null);
        assertNotNull(sample(form.get()).getDrawable());

        // recreate tears down and rebuilds the activity as a configuration change does. form.get()
        // then returns the new instance, so each lookup after this goes through form.get() again.
        form.recreate();
        TestBackend.until(() -> sample(form.get()) != null);
        assertNotNull(sample(form.get()).getDrawable());
    }

    /** The picture of the sample dialog shown over the form, if any. */
    private static PhotoView sample(CertifiedActivity form) {
        Fragment dialog = form.getFragmentManager().findFragmentByTag("dialog");
        // The picture is taken to be the first child of the dialog's root view group; anything
        // else gives null.
        return dialog instanceof SampleImageDialog && dialog.getView() != null
                ? (PhotoView) ((ViewGroup) dialog.getView()).getChildAt(0) : null;
    }

    /**
     * Depth-first search for the first GridView in a view tree, returning null if the tree has
     * none. The gallery's grid is reached this way, without looking up any view id.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // The type is checked on every round, so a view that is not a ViewGroup leaves the loop at
        // once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
