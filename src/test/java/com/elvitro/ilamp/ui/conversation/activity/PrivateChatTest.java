/*
 * Runs a private chat between the user and a friend against the test backend. It covers history
 * paging, every kind of outgoing message, incoming messages, and a pull in a chat that has no
 * messages. The friend's side is read through next, which takes from the backend's queue for the
 * friend and keeps any extras in inbox. One call therefore returns one message even when a single
 * take brings several. Each send step checks the own bubble in the list, its sent state, and the
 * matching message the friend receives. At the end, both inbox and the backend's queue must be
 * empty.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import static com.elvitro.ilamp.ui.conversation.activity.ChatScreens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.elvitro.ilamp.ui.activity.SelectPictureActivity;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.google.gson.JsonObject;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /** What the friend's client got and the test has not looked at yet. */
    private final List<Map<String, Object>> inbox = new ArrayList<>();

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        TestBackend.get();
        // Granted so that capture, recording and storage writes go ahead without permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.DeviceMediaStore.install();
    }

    /** History on open and paging back; text, emoji, voice, gallery pictures and a photo go out as own bubbles and reach the friend; the friend's message shows. */
    @Test
    public void privateChat() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret2");
        // Only the user gets a picture, so the friend's attached user info carries an empty
        // portrait.
        me.headPic = TestBackend.picture();
        // A friend without a picture, as every new account is.
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        Screens.home(me, "secret1");
        // Pushes 25 messages from the friend. Each is waited for in the IM client before the next,
        // and a 2 ms pause puts each one at a later millisecond.
        for (int i = 1; i <= 25; i++) {
            ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "old " + i);
            final int count = i;
            TestBackend.until(() -> ChatScreens.stored(Conversation.ConversationType.PRIVATE, friend.phone) == count);
            Thread.sleep(2);
        }

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity.class);
        open.putExtra("TARGET_ID", friend.phone);
        open.putExtra("FRIEND_NICK_NAME", "小红");
        ActivityController<PrivateConversationActivity> controller = Robolectric.buildActivity(PrivateConversationActivity.class, open).setup();
        PrivateConversationActivity chat = controller.get();
        ListView list = (ListView) chat.findViewById(R.id.conversation_listview);
        assertEquals("小红", ((TextView) chat.findViewById(R.id.friend_name_textView)).getText().toString());
        // The screen loads the 20 latest: 25 - 20 = 5 stay back, so the rows run from old 6 to old
        // 25.
        TestBackend.until(() -> list.getAdapter().getCount() == 20);
        assertEquals("old 6", text(list, 0));
        assertEquals("old 25", text(list, 19));
        assertTrue(isReceived(list, 0));

        // Pull down at the top of the list: the five older ones come before.
        list.setSelection(0);
        // Draining the main looper after the scroll lets the list settle at its top before the
        // pull.
        shadowOf(chat.getMainLooper()).idle();
        ChatScreens.pull(chat.findViewById(R.id.conversation_refresh));
        // Paging back brings the remaining 5, so old 1 is at position 0 and old 6 moves to
        // position 5.
        TestBackend.until(() -> list.getAdapter().getCount() == 25);
        assertEquals("old 1", text(list, 0));
        assertEquals("old 6", text(list, 5));

        // Text.
        EditText input = (EditText) chat.findViewById(R.id.conversation_centent_editText);
        input.setText("hello");
        View send = chat.findViewById(R.id.send_iv);
        // With text in the input, the send icon is expected to be visible.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals("", input.getText().toString());
        int last = list.getAdapter().getCount() - 1;
        assertEquals("hello", text(list, last));
        // The bubble counts as sent at once; the friend's copy is taken afterwards.
        assertTrue(ChatScreens.sent(list, last));
        assertEquals("hello", content(next(friend, me, "io.rong.message.TextMessage")).get("content").getAsString());

        // Emoji: the first face of the panel goes out at once and shows as a picture.
        CheckBox emoji = (CheckBox) chat.findViewById(R.id.is_show_emoji_checkBox);
        emoji.setChecked(true);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_linearLayout).getVisibility());
        GridView faces = (GridView) chat.findViewById(R.id.emoji_gridView);
        // Position 0 goes out as the code [/::01] in a text message but shows as a picture, so
        // text returns null for that row.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        last = list.getAdapter().getCount() - 1;
        assertEquals(View.VISIBLE, ChatScreens.bubble(list, last).findViewById(R.id.emoji_imageView).getVisibility());
        assertEquals(null, text(list, last));
        assertTrue(ChatScreens.sent(list, last));
        assertEquals("[/::01]", content(next(friend, me, "io.rong.message.TextMessage")).get("content").getAsString());
        emoji.setChecked(false);

        // Voice: hold the record button for more than a second.
        CheckBox voiceMode = (CheckBox) chat.findViewById(R.id.is_rec_audio_checkBox);
        voiceMode.setChecked(true);
        Button record = (Button) chat.findViewById(R.id.rec_voice_button);
        assertEquals(View.VISIBLE, record.getVisibility());
        int before = list.getAdapter().getCount();
        // While held, the microphone fills the file the recorder writes.
        ChatScreens.hold(record, 1800, () -> {
            // While the button is held, its label has switched to the release prompt.
            assertEquals("松开 发送", record.getText().toString());
            // The file is written at the path the app's recorder uses, since no microphone records
            // here.
            ChatScreens.write(new File(new VoiceRecorder(chat).getFilePath()), "#!AMR\nvoice".getBytes());
        });
        assertEquals(before + 1, list.getAdapter().getCount());
        View voiceRow = ChatScreens.bubble(list, before);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.id_voice_playback_layout).getVisibility());
        String seconds = ((TextView) voiceRow.findViewById(R.id.video_time_tv)).getText().toString();
        assertTrue(seconds, seconds.matches("[1-9]\""));
        TestBackend.until(() -> ChatScreens.sent(list, before));
        JsonObject voice = content(next(friend, me, "io.rong.message.VoiceMessage"));
        // substring(0, 1) takes the digit of the label: 2" gives 2, which must equal the duration
        // field of the message the friend gets.
        assertEquals(Integer.parseInt(seconds.substring(0, 1)), voice.get("duration").getAsInt());
        assertTrue(voice.get("uri").getAsString().startsWith("http"));
        voiceMode.setChecked(false);

        // Gallery: pick two pictures.
        File dcim = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        File one = Screens.png(new File(dcim, "one.png"), 16, 16, Color.RED);
        File two = Screens.png(new File(dcim, "two.png"), 16, 16, Color.GREEN);
        // Both pictures are listed in the media store, with two ahead of one.
        Screens.DeviceMediaStore.showPictures(two, one);
        ((CheckBox) chat.findViewById(R.id.function_button)).setChecked(true);
        chat.findViewById(R.id.select_picture_linearLayout).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        }
        // The done button counts picks against a limit: two picked out of nine reads 完成2/9.
        assertEquals("完成2/9", ((Button) picker.findViewById(R.id.btn_ok)).getText().toString());
        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        int beforePictures = list.getAdapter().getCount();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Handing the picker's result to the chat adds one bubble per picture, which is 2 here.
        assertEquals(beforePictures + 2, list.getAdapter().getCount());
        for (int i = beforePictures; i < beforePictures + 2; i++) {
            final int position = i;
            assertEquals(View.VISIBLE, ChatScreens.bubble(list, i).findViewById(R.id.conversation_content_roundImageView).getVisibility());
            // Each picture bubble is waited on separately, because each needs its own upload
            // before it is sent.
            TestBackend.until(() -> ChatScreens.sent(list, position));
        }
        // next is called twice: if one take brings both pictures, the second one comes out of
        // inbox.
        assertTrue(content(next(friend, me, "io.rong.message.ImageMessage")).get("remoteUri").getAsString().startsWith("http"));
        assertTrue(content(next(friend, me, "io.rong.message.ImageMessage")).get("remoteUri").getAsString().startsWith("http"));

        // Camera photo: the camera writes the picture where it was asked to, through the media store.
        chat.findViewById(R.id.photograph_linearLayout).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: the output URI maps back to its file through the scanned map, and a
        // yellow picture is written there.
        Screens.png(Screens.DeviceMediaStore.scanned.get(output), 16, 16, Color.YELLOW);
        int beforePhoto = list.getAdapter().getCount();
        // An empty result intent is enough, because the photo is already at the requested URI.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(beforePhoto + 1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ChatScreens.bubble(list, beforePhoto).findViewById(R.id.conversation_content_roundImageView).getVisibility());
        TestBackend.until(() -> ChatScreens.sent(list, beforePhoto));
        assertTrue(content(next(friend, me, "io.rong.message.ImageMessage")).get("remoteUri").getAsString().startsWith("http"));

        // The friend answers, with a text and a picture.
        ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "你好");
        TestBackend.until(() -> "你好".equals(text(list, list.getAdapter().getCount() - 1)));
        assertTrue(isReceived(list, list.getAdapter().getCount() - 1));
        JsonObject image = new JsonObject();
        image.addProperty("remoteUri", TestBackend.get().fileUrl(TestBackend.picture()));
        int beforeImage = list.getAdapter().getCount();
        // The image content holds only remoteUri; sends adds the friend's user info to it.
        ChatScreens.sends(friend, me.phone, "PRIVATE", friend.phone, "io.rong.message.ImageMessage", image);
        TestBackend.until(() -> list.getAdapter().getCount() == beforeImage + 1);
        assertTrue(isReceived(list, beforeImage));
        assertEquals(View.VISIBLE, ChatScreens.bubble(list, beforeImage).findViewById(R.id.conversation_content_roundImageView).getVisibility());
        // Nothing else reached the friend: inbox has no unread extras, and a take with a bound of
        // 0 finds nothing left.
        assertTrue(inbox.isEmpty() && TestBackend.get().store.take(friend.phone, 0).isEmpty());
        controller.pause().stop().destroy();
    }

    /** Pulling down in a chat with a friend with no messages yet: the chat stays open and the spinner stops. */
    @Test
    public void pullInEmptyChat() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret2");
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        Screens.home(me, "secret1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity.class);
        open.putExtra("TARGET_ID", friend.phone);
        open.putExtra("FRIEND_NICK_NAME", "小红");
        ActivityController<PrivateConversationActivity> controller = Robolectric.buildActivity(PrivateConversationActivity.class, open).setup();
        PrivateConversationActivity chat = controller.get();
        // The main looper is drained so the empty history load has finished before the count is
        // read.
        shadowOf(chat.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.conversation_listview);
        assertEquals(0, list.getAdapter().getCount());

        RefreshLayout refresh = (RefreshLayout) chat.findViewById(R.id.conversation_refresh);
        ChatScreens.pull(refresh);
        shadowOf(chat.getMainLooper()).idle();
        // With nothing to page back to, the spinner has stopped, the screen stays open and the
        // list is still empty.
        assertFalse(refresh.isRefreshing());
        assertFalse(chat.isFinishing());
        assertEquals(0, list.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    /** The next message the friend's client gets from me. */
    private Map<String, Object> next(Store.User friend, Store.User me, String objectName) {
        // A new take happens only when inbox is empty, so extras from an earlier take are returned
        // first, in their order.
        if (inbox.isEmpty()) {
            inbox.addAll(TestBackend.get().store.take(friend.phone, 5000));
        }
        Map<String, Object> message = inbox.remove(0);
        assertEquals("PRIVATE", message.get("type"));
        assertEquals(me.phone, message.get("senderUserId"));
        // On the friend's side the conversation's target is the sender, so targetId equals my
        // phone as well.
        assertEquals(me.phone, message.get("targetId"));
        assertEquals(objectName, message.get("objectName"));
        return message;
    }

    private static String text(ListView list, int position) {
        // Returns null when the text view is hidden, as on emoji and picture rows.
        TextView text = (TextView) ChatScreens.bubble(list, position).findViewById(R.id.id_content_listitem_conversation_layout_tv);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** A received bubble sits on the left: it has no send state. */
    private static boolean isReceived(ListView list, int position) {
        // Own rows carry progressBar1 for their send state, so a row without it is a received one.
        return ChatScreens.bubble(list, position).findViewById(R.id.progressBar1) == null;
    }
}
