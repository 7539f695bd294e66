/*
 * Exercises three social screens built from hand-made intents. The forward screen shows the
 * forwarded post, takes album picks, a scope and the location, and returns them in its result. The
 * old post detail loads a stored post, collects it into the store, saves its picture to external
 * storage and opens the support screen. The settings screen simply inflates. Asynchronous effects
 * are awaited through TestBackend.until, using the store, toasts or screen text. toastTitle reads
 * the title view of the latest custom toast.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SocialExtrasTest {
    /**
     * The store of the app reset before each test; the test reads collections from it.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** Forward a post (scope, location), the old post detail (collect, save image, support), social settings. */
    @Test
    public void forwardOldDetailAndSettings() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        String picture = TestBackend.picture();
        // A friend's post with one picture; its appId opens the detail screen below, and its
        // createDate gives the expected date.
        ShareRoutes.Post post = store.shares.add(UUID.randomUUID().toString(), friend.phone, "看海", 1, picture);
        // The app is signed in as me before the other screens are built, and the forward screen
        // later shows my name, 小明.
        Screens.home(me, "secret1");

        // Forward: what the screen shows of the post, then send with the scope 好友 and the location on.
        Intent forward = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SocialForwardActivity.class)
                .putExtra("FORWARD_USERNAME", "小红")
                .putExtra("FORWARD_USER_CONTENT", "看海")
                .putStringArrayListExtra("FORWARD_IMAGE_URL_ARRAY", new ArrayList<>(Arrays.asList(TestBackend.get().fileUrl(picture))));
        // setup() drives the activity through create, start and resume, so its views are filled
        // from the intent extras.
        SocialForwardActivity forwarding = Robolectric.buildActivity(SocialForwardActivity.class, forward).setup().get();
        assertEquals("转自小红的分享", Screens.text(forwarding, R.id.forwardNameText));
        assertEquals("看海", Screens.text(forwarding, R.id.forwardContentText));
        assertEquals("小明", Screens.text(forwarding, R.id.userNameText));
        // The intent carries one image URL, so the grid shows one cell.
        assertEquals(1, ((GridView) forwarding.findViewById(R.id.gridView)).getAdapter().getCount());
        // The photos picked in the album come back to the grid.
        forwarding.findViewById(R.id.takePhotoLine).performClick();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(TestBackend.get().fileUrl(picture), TestBackend.get().fileUrl(picture)));
        // The album's reply, result code 2, carries two paths. The grid goes from 1 cell to 2, not
        // 3, so the picks replace the forwarded image rather than add to it.
        shadowOf(forwarding).receiveResult(shadowOf(forwarding).getNextStartedActivityForResult().intent, 2,
                new Intent().putStringArrayListExtra("RESULT_PHOTO_PATH", picked));
        assertEquals(2, ((GridView) forwarding.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) forwarding.findViewById(R.id.modeEdit)).setText("好地方");
        forwarding.findViewById(R.id.chooseLinearLayout).performClick();
        // The scope is picked in a dialog. After confirming, the chosen label shows on the screen.
        Screens.dialogView(R.id.friendToggleButton).performClick();
        Screens.dialogView(R.id.comfromButton).performClick();
        assertEquals("好友", Screens.text(forwarding, R.id.chooseText));
        ((ToggleButton) forwarding.findViewById(R.id.locationToggleButton)).setChecked(true);
        forwarding.findViewById(R.id.socialSendText).performClick();
        // Sending finishes the activity only after the backend replies, so the result is read once
        // it is finishing.
        TestBackend.until(forwarding::isFinishing);
        Intent sent = shadowOf(forwarding).getResultIntent();
        assertEquals(2, shadowOf(forwarding).getResultCode());
        assertEquals("好地方", sent.getStringExtra("USER_LAUNCH_CONTENT"));
        // With location on, the city and district are the place the test environment reports.
        assertEquals("北京市", sent.getStringExtra("USER_FORWARD_CITY"));
        assertEquals("东城区", sent.getStringExtra("USER_FORWARD_CITY_DISTRICT"));

        // The old post detail: the post's text, picture and date; collect it; save its picture; support opens the detail.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SocialDetailItemActivity.class)
                .putExtra("USER_SOCAIL_APPID", post.appId)
                .putExtra("USER_SOCAIL_PHONE_NUMBER", me.phone);
        // The detail screen is opened by the post's appId and the viewer's phone, and it loads the
        // post itself.
        SocialDetailItemActivity detail = Robolectric.buildActivity(SocialDetailItemActivity.class, open).setup().get();
        TestBackend.until(() -> "看海".equals(Screens.text(detail, R.id.contentText)));
        // The expected year and day are taken from createDate in the default time zone.
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(post.createDate);
        assertEquals(String.valueOf(when.get(Calendar.YEAR)), Screens.text(detail, R.id.yearText));
        assertEquals(String.valueOf(when.get(Calendar.DAY_OF_MONTH)), Screens.text(detail, R.id.dateText));
        assertEquals("0", Screens.text(detail, R.id.messageText));
        // The post has one picture, so the pager has one page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());

        detail.findViewById(R.id.menuImageView).performClick();
        Screens.dialogView(R.id.collectButton).performClick();
        // Collecting is stored asynchronously; the first collection must name me as the user and
        // the post's appId.
        TestBackend.until(() -> !store.shares.collections.isEmpty());
        ShareRoutes.Collection kept = store.shares.collections.get(0);
        assertEquals(me.phone, kept.user);
        assertEquals(post.appId, kept.collectionId);
        TestBackend.until(() -> "收藏成功".equals(toastTitle()));

        detail.findViewById(R.id.menuImageView).performClick();
        Screens.dialogView(R.id.saveButton).performClick();
        TestBackend.until(() -> "相片已保存到手机相册".equals(toastTitle()));
        // Saving writes under IlampImage in external storage. Exactly one file appears there, and
        // it is not empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "IlampImage").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        detail.findViewById(R.id.supportRelative).performClick();
        // Support starts SocialDetailActivity with the post's appId as APP_ID; building it from
        // that intent shows it loads the same post.
        Intent support = shadowOf(detail).getNextStartedActivity();
        assertEquals(SocialDetailActivity.class.getName(), support.getComponent().getClassName());
        assertEquals(post.appId, support.getStringExtra("APP_ID"));
        SocialDetailActivity supporting = Robolectric.buildActivity(SocialDetailActivity.class, support).setup().get();
        TestBackend.until(() -> "看海".equals(Screens.text(supporting, R.id.publish_content_tv)));

        // Social settings: the screen opens with its layout.
        Activity settings = Robolectric.buildActivity(SocialSettingActivity.class).setup().get();
        // The content frame holds one child, the inflated layout.
        assertEquals(1, ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Returns null when no toast was shown or the toast has no custom view, so a check made before
     * the toast appears keeps waiting instead of throwing.
     */
    private static String toastTitle() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(R.id.titleText)).getText().toString();
    }
}
