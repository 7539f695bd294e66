/*
 * Checks that chat traffic arriving while the app has no screen in front becomes a system
 * notification, and that tapping one opens the right conversation. The test seeds one friendship
 * and one group directly in the backend store. It launches Home as the logged-in user, waits until
 * both have loaded, then pauses and stops Home. Messages are sent as the friend, and notifications
 * are read by id from Robolectric's shadow NotificationManager. The tap helper replays each
 * notification's saved intent through AppStartActivity.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.conversation.activity.ChatScreens;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;
import com.elvitro.ilamp.ui.db.GroupStore;

import backend.GroupRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /**
     * Be notified of a new message: while no screen is in front, a friend's text is posted as a notification whose tap
     * opens Home and over it the chat with that friend; a group's message opens the group's chat, titled as Home's list
     * titles it; the server's notice of an accepted friend request is not notified.
     */
    @Test
    public void messageWhileInBackgroundIsNotified() {
        // There are three users: the one logged in, a friend who sends the messages, and a third
        // whose accepted friend request must not be notified.
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret2");
        Store.User accepter = TestBackend.user("小刚", "secret3");
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        // The friend creates the group with me as the one listed member, which makes the two
        // counted in the title Team(2) asserted at the end.
        String groupId = GroupRoutes.create(TestBackend.get().store, friend.phone, "Team", Arrays.asList(me.phone)).id;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Screens.launch(me.phone, "secret1")).setup();
        // Both the friend and the group must be loaded before Home is paused, so the background
        // phase starts with them known.
        TestBackend.until(() -> Screens.friendCount(home.get()) == 1 && new GroupStore(home.get()).loadGroup(groupId, new Handler()) != null);
        // pause then stop takes Home out of the foreground, the state in which notifications are
        // expected.
        home.pause().stop();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // Me asking and the third user accepting makes the server send its accepted-request
        // notice. The friend count reaching 2 shows the notice arrived.
        HomeTest.post("friends/askToAddFriends", "userPhone", me.phone, "friendPhone", accepter.phone, "sgin", "1", "content", "我是小明");
        HomeTest.post("friends/addFriends", "userPhone", accepter.phone, "friendPhone", me.phone, "sgin", "1");
        TestBackend.until(() -> Screens.friendCount(home.get()) == 2);
        // Idling the main looper runs queued work, so a notification for that notice would already
        // be posted when zero is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Waiting for the count to reach 1 and then 2 shows the group message got its own
        // notification rather than replacing the private one.
        ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "你好");
        TestBackend.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        ChatScreens.says(friend, me.phone, "GROUP", groupId, "大家好");
        TestBackend.until(() -> shadowOf(manager).getAllNotifications().size() == 2);

        // Notification ids come from hashCode: a private chat's uses the friend's phone, a group's
        // uses the group id.
        Notification notification = shadowOf(manager).getNotification(friend.phone.hashCode());
        // The notification text is the sender's display name, not the message body.
        assertEquals("小红", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity chat = tap(notification, PrivateConversationActivity.class);
        assertEquals("小红", Screens.text(chat, R.id.friend_name_textView));
        ListView list = (ListView) chat.findViewById(R.id.conversation_listview);
        // The chat holds exactly one bubble, the message that was notified.
        TestBackend.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("你好", Screens.text(ChatScreens.bubble(list, 0), R.id.id_content_listitem_conversation_layout_tv));

        Activity group = tap(shadowOf(manager).getNotification(groupId.hashCode()), GroupConversationActivity.class);
        assertEquals("Team(2)", Screens.text(group, R.id.friend_name_textView));
        ListView groupList = (ListView) group.findViewById(R.id.conversation_listview);
        TestBackend.until(() -> groupList.getAdapter().getCount() == 1);
        assertEquals("大家好", Screens.text(ChatScreens.bubble(groupList, 0), R.id.conversation_content_textView));
    }

    /** Starts the app with the notification's intent, as a tap does while the session lives; returns the chat it opens over Home. */
    private static <T extends Activity> T tap(Notification notification, Class<T> chat) {
        // The intent saved in the notification's PendingIntent is what a tap delivers, and
        // AppStartActivity, the app's entry screen, is started with it.
        Intent open = Screens.parcelled(shadowOf(notification.contentIntent).getSavedIntent());
        Activity start = Robolectric.buildActivity(AppStartActivity.class, open).setup().get();
        T opened = Screens.next(start, chat);
        Screens.started(start, HomeActivity.class);  // started first, so Back from the chat shows it
        return opened;
    }
}
