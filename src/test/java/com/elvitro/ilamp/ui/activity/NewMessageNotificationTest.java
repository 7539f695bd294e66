package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.im.model.message.TextMessage2;
import com.elvitro.ilamp.ui.conversation.activity.ChatScreens;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** Be notified of a new message: while no screen is in front, a friend's text is posted as a notification that starts the app with it. */
    @Test
    public void messageWhileInBackgroundIsNotified() {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret2");
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Screens.launch(me.phone, "secret1")).setup();
        TestBackend.until(() -> Screens.friendCount(home.get()) == 1);
        home.pause().stop();

        ChatScreens.says(friend, me.phone, "PRIVATE", friend.phone, "你好");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("小红", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppStartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("你好", ((TextMessage2) open.getParcelableExtra("extra_im_message")).getContent());
    }
}
