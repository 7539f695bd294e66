/*
 * Runs a whole group chat from one member's screen against the test backend. The group of three is
 * created in the backend, and the user logs in through the log-in screen. Home then loads the
 * group into the local store. Next, 22 messages from the other two members are pushed, and each is
 * waited for in the IM client before the chat opens. Every send step is checked twice: the new
 * bubble in the list, and, through next, the message each other member's client receives. next
 * expects exactly one new message per member per call, so each step must send exactly one message.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import static com.elvitro.ilamp.ui.conversation.activity.ChatScreens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.activity.SelectPictureActivity;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

import backend.GroupRoutes;
import backend.Store;

import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
        // Camera, microphone, phone state and storage are granted up front, so no permission
        // prompt stands between the taps below and the capture, recording and file writes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installs the device media store that showPictures and the scanned map are used with
        // later in the test.
        Screens.DeviceMediaStore.install();
    }

    /** In a small world of three, history loads and pages back; text, emoji, voice, a picture and a photo reach both others; another member's message shows with the member's name. */
    @Test
    public void groupChat() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User red = TestBackend.user("小红", "secret2");
        Store.User gang = TestBackend.user("小刚", "secret3");
        for (Store.User user : Arrays.asList(me, red, gang)) {
            // Every member gets a picture, so the user info that says and sends attach carries a
            // portrait URL instead of an empty string.
            user.headPic = TestBackend.picture();
        }
        String groupId = GroupRoutes.create(TestBackend.get().store, me.phone, "Team", Arrays.asList(red.phone, gang.phone)).id;
        ChatScreens.logIn(me, "secret1");
        // Home fetches the small worlds the user is in.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        GroupStore groups = new GroupStore(home.get());
        // Polls the local group store until home has put the group there, so the chat opened below
        // can find it.
        TestBackend.until(() -> groups.loadGroup(groupId, new Handler()) != null);
        for (int i = 1; i <= 22; i++) {
            // Even numbers come from 小红 and odd ones from 小刚; the sender-name checks below depend
            // on this split.
            ChatScreens.says(i % 2 == 0 ? red : gang, me.phone, "GROUP", groupId, "old " + i);
            final int count = i;
            // Waiting for each count keeps the messages stored in push order, and the 2 ms pause
            // puts each one at a later millisecond than the previous one.
            TestBackend.until(() -> ChatScreens.stored(Conversation.ConversationType.GROUP, groupId) == count);
            Thread.sleep(2);
        }

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupConversationActivity.class);
        open.putExtra("TARGET_ID", groupId);
        open.putExtra("FRIEND_NICK_NAME", "Team");
        ActivityController<GroupConversationActivity> controller = Robolectric.buildActivity(GroupConversationActivity.class, open).setup();
        GroupConversationActivity chat = controller.get();
        ListView list = (ListView) chat.findViewById(R.id.conversation_listview);
        // The title is the group name followed by the member count: the creator plus the two
        // invited members makes 3.
        assertEquals("Team(3)", ((TextView) chat.findViewById(R.id.friend_name_textView)).getText().toString());
        // The chat opens with the 20 latest of the 22 messages. Position 0 is therefore old 3
        // (odd, so from 小刚), and position 19 is old 22 (even, so from 小红).
        TestBackend.until(() -> list.getAdapter().getCount() == 20);
        assertEquals("old 3", text(list, 0));
        assertEquals("小刚 :", sender(list, 0));
        assertEquals("old 22", text(list, 19));
        assertEquals("小红 :", sender(list, 19));

        list.setSelection(0);
        // Scrolling to position 0 and draining the main looper means the pull starts with the list
        // at its top.
        shadowOf(chat.getMainLooper()).idle();
        ChatScreens.pull(chat.findViewById(R.id.conversation_refresh));
        // Paging back adds the two remaining older messages, 20 + 2 = 22, so old 1 is now first.
        TestBackend.until(() -> list.getAdapter().getCount() == 22);
        assertEquals("old 1", text(list, 0));

        // Text.
        EditText input = (EditText) chat.findViewById(R.id.conversation_centent_editText);
        input.setText("hi all");
        chat.findViewById(R.id.send_iv).performClick();
        // The own bubble is in the list and marked sent by the time the click returns; the other
        // clients get the message afterwards.
        int last = list.getAdapter().getCount() - 1;
        assertEquals("hi all", text(list, last));
        assertTrue(ChatScreens.sent(list, last));
        for (Store.User other : Arrays.asList(red, gang)) {
            assertEquals("hi all", content(next(other, me, groupId, "io.rong.message.TextMessage")).get("content").getAsString());
        }

        // Emoji.
        ((CheckBox) chat.findViewById(R.id.is_show_emoji_checkBox)).setChecked(true);
        GridView faces = (GridView) chat.findViewById(R.id.emoji_gridView);
        // Clicking grid position 4 sends that face straight away, as a text message whose content
        // is the face's code.
        faces.performItemClick(faces.getAdapter().getView(4, null, faces), 4, 0);
        assertTrue(ChatScreens.sent(list, list.getAdapter().getCount() - 1));
        for (Store.User other : Arrays.asList(red, gang)) {
            assertEquals("[/::05]", content(next(other, me, groupId, "io.rong.message.TextMessage")).get("content").getAsString());
        }
        ((CheckBox) chat.findViewById(R.id.is_show_emoji_checkBox)).setChecked(false);

        // Voice.
        ((CheckBox) chat.findViewById(R.id.is_rec_audio_checkBox)).setChecked(true);
        Button record = (Button) chat.findViewById(R.id.rec_voice_button);
        int before = list.getAdapter().getCount();
        // While the button is held, the file at the app recorder's path is filled by hand, because
        // no microphone records here. The 1800 ms hold keeps the recording longer than a second.
        ChatScreens.hold(record, 1800, () ->
                ChatScreens.write(new File(new VoiceRecorder(chat).getFilePath()), "#!AMR\nvoice".getBytes()));
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ChatScreens.bubble(list, before).findViewById(R.id.voice_playback_linearLayout).getVisibility());
        // The duration label is a single digit from 1 to 9 followed by a double quote, for example
        // 2".
        assertTrue(((TextView) ChatScreens.bubble(list, before).findViewById(R.id.video_time_tv)).getText().toString().matches("[1-9]\""));
        // A voice message needs an upload first, so its sent state is waited for instead of
        // asserted at once.
        TestBackend.until(() -> ChatScreens.sent(list, before));
        for (Store.User other : Arrays.asList(red, gang)) {
            // An http URI shows the voice file was uploaded before the message went out.
            assertTrue(content(next(other, me, groupId, "io.rong.message.VoiceMessage")).get("uri").getAsString().startsWith("http"));
        }
        ((CheckBox) chat.findViewById(R.id.is_rec_audio_checkBox)).setChecked(false);

        // Gallery: one picture.
        File picture = Screens.png(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/one.png"), 16, 16, Color.RED);
        // The media store lists this 16 by 16 red picture, which the picker then shows at grid
        // position 0.
        Screens.DeviceMediaStore.showPictures(picture);
        ((CheckBox) chat.findViewById(R.id.function_button)).setChecked(true);
        chat.findViewById(R.id.select_picture_linearLayout).performClick();
        // The picker is started for a result. Its result is handed back to the chat by hand with
        // receiveResult, since no real activity stack runs here.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.btn_ok).performClick();
        int beforePicture = list.getAdapter().getCount();
        // Delivering the picker's result code and intent to the chat adds exactly one picture
        // bubble.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(beforePicture + 1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ChatScreens.bubble(list, beforePicture).findViewById(R.id.conversation_content_roundImageView).getVisibility());
        TestBackend.until(() -> ChatScreens.sent(list, beforePicture));
        for (Store.User other : Arrays.asList(red, gang)) {
            assertTrue(content(next(other, me, groupId, "io.rong.message.ImageMessage")).get("remoteUri").getAsString().startsWith("http"));
        }

        // Camera photo.
        ((CheckBox) chat.findViewById(R.id.function_button)).setChecked(true);
        chat.findViewById(R.id.photograph_linearLayout).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: the output URI is mapped back to its file through the scanned map,
        // and a yellow picture is written there before the result arrives.
        Screens.png(Screens.DeviceMediaStore.scanned.get(output), 16, 16, Color.YELLOW);
        int beforePhoto = list.getAdapter().getCount();
        // An empty result intent is enough, because the photo is already at the URI the chat asked
        // for.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(beforePhoto + 1, list.getAdapter().getCount());
        TestBackend.until(() -> ChatScreens.sent(list, beforePhoto));
        for (Store.User other : Arrays.asList(red, gang)) {
            assertTrue(content(next(other, me, groupId, "io.rong.message.ImageMessage")).get("remoteUri").getAsString().startsWith("http"));
        }

        // Another member writes.
        ChatScreens.says(gang, me.phone, "GROUP", groupId, "大家好");
        // A message pushed from 小刚 appears as the last row, with his name above it.
        TestBackend.until(() -> "大家好".equals(text(list, list.getAdapter().getCount() - 1)));
        assertEquals("小刚 :", sender(list, list.getAdapter().getCount() - 1));
        controller.pause().stop().destroy();
    }

    /** The next message another member's client gets from me in the group. */
    private static Map<String, Object> next(Store.User member, Store.User me, String groupId, String objectName) {
        // Waits for the member's messages with a bound of 5000 and expects exactly one, so either
        // a missing or an extra message fails here.
        List<Map<String, Object>> got = TestBackend.get().store.take(member.phone, 5000);
        assertEquals(1, got.size());
        Map<String, Object> message = got.get(0);
        assertEquals("GROUP", message.get("type"));
        assertEquals(groupId, message.get("targetId"));
        assertEquals(me.phone, message.get("senderUserId"));
        assertEquals(objectName, message.get("objectName"));
        return message;
    }

    private static String text(ListView list, int position) {
        TextView text = (TextView) ChatScreens.bubble(list, position).findViewById(R.id.conversation_content_textView);
        // Returns null when the text view is hidden, as on bubbles that show no text.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The member name over a received bubble. */
    private static String sender(ListView list, int position) {
        return ((TextView) ChatScreens.bubble(list, position).findViewById(R.id.group_member_name_textView)).getText().toString();
    }
}
