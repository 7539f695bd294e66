/*
 * Tours every screen under my world's settings. 关于 and 检查新版本 start nothing. On 通用, the sections,
 * background picker, video switch and two-step clear are checked. The 消息通知 and 隐私 toggles flip,
 * the four privacy rows open the contact list with matching titles, and 安全保护 opens. Screens.next
 * removes each started screen from its caller's queue, so each check sees only what its own tap
 * started. Lists and galleries create children only once laid out, so layOut measures and places
 * the decor view first.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.widget.Sidebar;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world → 设置 → each settings screen opens and does what its code does. */
    @Test
    public void settingsScreens() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());
        world.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = Screens.next(world, SettingActivity.class);

        // 关于 and 检查新版本 open nothing.
        settings.findViewById(R.id.rl_about).performClick();
        settings.findViewById(R.id.rl_version).performClick();
        // One null check covers both taps; the settings queue is empty because nothing was started
        // from this screen before.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // 通用: its sections, a picked background in the preview, and the two-step clear.
        settings.findViewById(R.id.rl_general).performClick();
        general(Screens.next(settings, GeneralActivity.class));

        // 消息通知: the toggles switch.
        settings.findViewById(R.id.rl_notice).performClick();
        MessageNoticeActivity notice = Screens.next(settings, MessageNoticeActivity.class);
        ToggleButton push = (ToggleButton) notice.findViewById(R.id.pushToggleButton);
        // The starting state is read first, so the check holds whichever way the toggle begins.
        boolean was = push.isChecked();
        push.performClick();
        assertEquals(!was, push.isChecked());

        // 隐私: the four list rows open the contact list with their titles; the list jumps by letter.
        settings.findViewById(R.id.rl_private).performClick();
        PrivateSafeActivity privacy = Screens.next(settings, PrivateSafeActivity.class);
        int[] rows = {R.id.blackLinearLayout, R.id.screctLinearLayout, R.id.shieldLinearLayout, R.id.closeLineLinearLayout};
        String[] titles = {"我的黑名单", "社交圈对其保密", "被我屏蔽社交圈的", "被我关闭关系线的"};
        // Each pass opens the contact list from one row and checks its title. Screens.next
        // consumes that start, so the next row's start is read fresh.
        for (int i = 0; i < rows.length; i++) {
            privacy.findViewById(rows[i]).performClick();
            SettingContactActivity contacts = Screens.next(privacy, SettingContactActivity.class);
            assertEquals(titles[i], Screens.text(contacts, R.id.titleText));
        }
        ToggleButton verify = (ToggleButton) privacy.findViewById(R.id.verifyToggleButton);
        was = verify.isChecked();
        verify.performClick();
        assertEquals(!was, verify.isChecked());
        privacy.findViewById(R.id.blackLinearLayout).performClick();
        // The blacklist row is opened once more to exercise the list and its letter sidebar.
        contactList(Screens.next(privacy, SettingContactActivity.class));

        // 安全保护 opens.
        settings.findViewById(R.id.rl_safe).performClick();
        Screens.next(settings, SafeProtectedActivity.class);
    }

    private static void general(GeneralActivity general) {
        ViewGroup list = (ViewGroup) general.findViewById(R.id.general_scroll_list);
        // The section list fills after creation, so the test waits for its single column child,
        // which holds the four sections.
        TestBackend.until(() -> list.getChildCount() == 1);
        ViewGroup column = (ViewGroup) list.getChildAt(0);
        assertEquals(4, column.getChildCount());
        String[] sections = {"沟通窗背景", "字体大小", "小视频", "清理存储空间"};
        for (int i = 0; i < sections.length; i++) {
            assertNotNull(Screens.find(column.getChildAt(i), sections[i]));
        }

        // 沟通窗背景: a picture from the album, cropped 3:4, shows in the preview.
        View background = column.getChildAt(0);
        // Tapping the section expands it, which exposes the album button.
        background.performClick();
        background.findViewById(R.id.general_album_photo_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(general).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png"), 600, 800, Color.CYAN);
        // The pick is answered with a 600x800 PNG. The screen then asks for a crop at aspect 3:4
        // and names an output file in EXTRA_OUTPUT.
        shadowOf(general).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(general).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(4, crop.intent.getIntExtra("aspectY", 0));
        File cropped = new File(crop.intent.<Uri>getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).getPath());
        // The test writes a cyan 480x480 PNG to that output path itself. It then answers the crop
        // with OK and no data, so the screen must load the picture from the path.
        Screens.png(cropped, 480, 480, Color.CYAN);
        shadowOf(general).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The counter reaching 0/1 marks the picture as added to the preview.
        TestBackend.until(() -> "0/1".equals(((TextView) background.findViewById(R.id.sumText)).getText().toString()));
        Gallery gallery = (Gallery) background.findViewById(R.id.gallery);
        // A 1920-pixel-tall layout gives the gallery room to create its first child.
        layOut(general, 1920);
        ImageView preview = (ImageView) gallery.getChildAt(0);
        TestBackend.until(() -> preview.getDrawable() != null);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(Color.CYAN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The cropped file is deleted once checked. Tapping the section again collapses it,
        // removing the gallery from the view tree.
        cropped.delete();
        background.performClick();
        assertNull(background.findViewById(R.id.gallery));

        // 小视频's switch turns on, then off.
        column.getChildAt(2).performClick();
        RadioButton video = (RadioButton) column.getChildAt(2).findViewById(R.id.radioButton);
        video.performClick();
        assertTrue(video.isChecked());
        video.performClick();
        assertFalse(video.isChecked());

        // 清理沟通记录: the first tap asks, 取消 takes it back.
        View clear = general.findViewById(R.id.generalClear);
        View cancel = general.findViewById(R.id.generalCancle);
        assertEquals(View.GONE, cancel.getVisibility());
        assertNotNull(Screens.find(clear, "清理沟通记录"));
        // The first tap only changes the label to a confirmation and shows 取消. Tapping 取消 restores
        // the label and hides itself again.
        clear.performClick();
        assertNotNull(Screens.find(clear, "确认清理全部记录"));
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertNotNull(Screens.find(clear, "清理沟通记录"));
        assertEquals(View.GONE, cancel.getVisibility());
    }

    private static void contactList(SettingContactActivity contacts) {
        ListView list = (ListView) contacts.findViewById(R.id.contactListView);
        layOut(contacts, 400);
        // Before the jump, the list adapter holds 22 entries.
        assertEquals(22, list.getAdapter().getCount());
        // The sidebar's letter H (drawn at height 540: letters 16 px apart from 54) jumps to the H group.
        Sidebar sidebar = (Sidebar) contacts.findViewById(R.id.contactSidebar);
        // Laying out and drawing the sidebar at 40x540 lets it place its letters before the touch
        // arrives.
        sidebar.layout(0, 0, 40, 540);
        sidebar.draw(new Canvas(Bitmap.createBitmap(40, 540, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // y = 54 + 7*16 + 8 = 174 lies in the middle of the eighth 16-pixel slot, index 7. After A
        // to G, that slot is H.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 54 + 7 * 16 + 8, 0));
        // Laying out again after the jump makes the list's first child the H group's header. A
        // first visible position other than 0 shows the list scrolled.
        layOut(contacts, 400);
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.letterLinearLayout).getVisibility());
        assertEquals("H", ((TextView) first.findViewById(R.id.letterText)).getText().toString());
        assertFalse(list.getFirstVisiblePosition() == 0);
        assertTrue(((TextView) first.findViewById(R.id.userNameText)).getText().length() > 0);
    }

    /**
     * Fixes the width at 1080 and the height at the given value with EXACTLY specs, then lays out
     * at that size. Lists and galleries then build their visible children.
     */
    private static void layOut(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }
}
