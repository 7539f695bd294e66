/*
 * Clears the chat history with a friend from the friend's card, which is reached by tapping the
 * name in the private chat's title. Two messages from the friend are stored first.
 * ChatScreens.stored counts what is held for that private conversation, which shows that the first
 * tap on the clear button only changes its text and colour while the second empties the store and
 * disables the button. A new chat screen opened afterwards must list no messages. chatIntent
 * builds the same chat intent both times from the friend's phone and user name.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.conversation.activity.ChatScreens;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;

import backend.Store;

import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearHistoryTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        // The result of get() is unused here; it is called once after freshApp.
        TestBackend.get();
    }

    /** From the chat's title to the friend's card; "清空沟通记录" arms, the second tap clears, and the chat opens empty. */
    @Test
    public void clearChatHistoryWithAFriend() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret2");
        me.headPic = TestBackend.picture();
        friend.headPic = TestBackend.picture();
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        ChatScreens.logIn(me, "secret1");
        ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "在吗");
        ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "明天见");
        // The chat screen is built only after both messages are stored, so its list can reach two
        // rows.
        TestBackend.until(() -> ChatScreens.stored(Conversation.ConversationType.PRIVATE, friend.phone) == 2);

        PrivateConversationActivity chat = Robolectric.buildActivity(PrivateConversationActivity.class, chatIntent(friend)).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.conversation_listview);
        TestBackend.until(() -> list.getAdapter().getCount() == 2);
        // Tapping the friend's name in the chat title starts the card; the test reads that intent
        // from the shadow and builds the card itself.
        chat.findViewById(R.id.friend_name_textView).performClick();
        Intent card = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());

        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, card).setup().get();
        TextView name = (TextView) info.findViewById(R.id.RELATIONSHIP_friend_name);
        TestBackend.until(() -> "小红".equals(name.getText().toString()));
        Button clean = (Button) info.findViewById(R.id.clean_communication);
        assertEquals("清空沟通记录", clean.getText().toString());
        clean.performClick();
        assertEquals("确认清空沟通记录", clean.getText().toString());
        // The first tap arms the button: the text asks for confirmation, the background turns red,
        // and both messages are still stored.
        assertEquals(Color.RED, ((ColorDrawable) clean.getBackground()).getColor());
        assertEquals(2, ChatScreens.stored(Conversation.ConversationType.PRIVATE, friend.phone));

        clean.performClick();
        assertEquals("清空沟通记录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("清空沟通记录", clean.getText().toString());
        // After clearing, the button goes back to its first text but stays disabled and gray, so
        // this card cannot start a second clear.
        assertFalse(clean.isEnabled());
        assertEquals(Color.GRAY, ((ColorDrawable) clean.getBackground()).getColor());
        assertEquals(0, ChatScreens.stored(Conversation.ConversationType.PRIVATE, friend.phone));

        PrivateConversationActivity again = Robolectric.buildActivity(PrivateConversationActivity.class, chatIntent(friend)).setup().get();
        // Idling the main looper lets the new chat screen's posted work run before the row count
        // is read.
        shadowOf(again.getMainLooper()).idle();
        assertEquals(0, ((ListView) again.findViewById(R.id.conversation_listview)).getAdapter().getCount());
    }

    /**
     * TARGET_ID carries the phone and FRIEND_NICK_NAME the user name; both chat screens in the
     * test open with this one intent shape.
     */
    private static Intent chatIntent(Store.User friend) {
        return new Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity.class)
                .putExtra("TARGET_ID", friend.phone)
                .putExtra("FRIEND_NICK_NAME", friend.userName);
    }
}
