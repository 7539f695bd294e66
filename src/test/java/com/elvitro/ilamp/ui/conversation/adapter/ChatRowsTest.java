/*
 * Builds three chat rows through ConversationAdapter under Robolectric: a received text, a sent
 * voice clip and a received image. It then checks which row layout each one gets and which part of
 * the row is visible. Only the sent layout holds send_error_button, and the test uses that view to
 * tell the two layouts apart. The logged-in user is handed to the application through
 * onNotificationEvent before the adapter is built. message() fills the fields the rows share, and
 * each row then sets the one field its type needs.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;

import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The private chat's rows: the direction picks the row layout, the message type the part of the row shown. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    /**
     * Fills direction, type and the fields every row here shares; callers add the text, duration
     * or picture on the returned bean.
     */
    private static ChatMessageBean message(Message.MessageDirection direction, MessageType type) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setDirection(direction);
        bean.setType(type);
        bean.setMediaPath("13800000002");
        bean.setUnreadCount(Message.SentStatus.SENT.getValue());
        return bean;
    }

    @Test
    public void sentAndReceivedRowsHaveTheirOwnLayoutAndShowTextVoiceOrImage() {
        // A real activity gives the adapter a context whose application is the app's own
        // ILampApplication, which the cast below needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserBean me = new UserBean();
        me.setUserPhone("13800000001");
        me.setUserToken("token");
        ((ILampApplication) activity.getApplication()).onNotificationEvent(me);

        ChatMessageBean text = message(Message.MessageDirection.RECEIVE, MessageType.TextMessage);
        text.setContent("你好");
        ChatMessageBean voice = message(Message.MessageDirection.SEND, MessageType.VoiceMessage);
        // The sent voice row shows this number followed by a double quote, which the assertion on
        // video_time_tv expects as "7\"".
        voice.setSentStatus(7);
        voice.setTargetId(activity.getCacheDir() + "/voiceRecord/1.amr");
        ChatMessageBean image = message(Message.MessageDirection.RECEIVE, MessageType.ImageMessage);
        image.setExtraData("file://" + activity.getCacheDir() + "/a.jpg");
        // The list order fixes the positions used below: 0 is the text, 1 the voice clip and 2 the
        // image.
        ConversationAdapter adapter = new ConversationAdapter(activity, Arrays.asList(text, voice, image), null);
        FrameLayout list = new FrameLayout(activity);

        // Passing a null convertView makes each getView call build a new row, so every position
        // gets the layout for its own direction instead of a recycled one.
        View received = adapter.getView(0, null, list);
        assertNull(received.findViewById(R.id.send_error_button));   // the left (received) row
        assertEquals("你好", shown(received, R.id.id_content_listitem_conversation_layout_tv));
        assertEquals(View.GONE, received.findViewById(R.id.id_voice_playback_layout).getVisibility());

        View sent = adapter.getView(1, null, list);
        assertNotNull(sent.findViewById(R.id.send_error_button));    // the right (sent) row
        assertEquals(View.VISIBLE, sent.findViewById(R.id.id_voice_playback_layout).getVisibility());
        assertEquals("7\"", shown(sent, R.id.video_time_tv));
        assertEquals(View.GONE, sent.findViewById(R.id.id_content_listitem_conversation_layout_tv).getVisibility());

        View picture = adapter.getView(2, null, list);
        assertNull(picture.findViewById(R.id.send_error_button));
        assertEquals(View.VISIBLE, picture.findViewById(R.id.conversation_content_roundImageView).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.id_content_listitem_conversation_layout_tv).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.id_voice_playback_layout).getVisibility());
    }

    /**
     * Checks that the view is visible before returning its text, so a hidden view holding the
     * right text still fails the test.
     */
    private static String shown(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
