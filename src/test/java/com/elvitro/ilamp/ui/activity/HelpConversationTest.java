/*
 * Tests the help chat reached from Home's drawer. A logged-in user opens HelpConversationActivity
 * from drawer position 5, sends a text and then a gallery picture to the service id, and receives
 * a text pushed by the backend's Store. Each step is checked twice: in the chat's list of bubbles,
 * and in the messages the Store recorded for the service.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.conversation.activity.HelpConversationActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpConversationTest {
    /** The customer-service id the screen talks to, as its code names it. */
    private static final String SERVICE = "YOUR_CUSTOMER_SERVICE_ID";
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        // Fetched after freshApp, so the field points at this test's store.
        store = TestBackend.get().store;
    }

    /** The usage guide from Home's drawer sends to the service's account and shows its answers. */
    @Test
    public void helpChatSendsAndReceives() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        me.headPic = TestBackend.picture();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeTest.logIn(me, "secret1")).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.navdrawer);
        // The drawer's item at position 5 is the help entry; the click passes the child view, with
        // the position also used as its id.
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpConversationActivity.class.getName(), open.getComponent().getClassName());
        HelpConversationActivity help = Robolectric.buildActivity(HelpConversationActivity.class, open).setup().get();
        ListView bubbles = (ListView) help.findViewById(R.id.conversation_listview);

        ((EditText) help.findViewById(R.id.conversation_centent_editText)).setText("怎么加好友？");
        help.findViewById(R.id.send_iv).performClick();
        // The bubble appears only after sending, so the list is awaited.
        TestBackend.until(() -> bubbles.getChildCount() == 1);
        assertTrue(Screens.texts(bubbles.getChildAt(0)).contains("[怎么加好友？]"));
        // take returns the messages the store recorded for the service id. Exactly one must be
        // present: the text just sent, as a customer-service message from the user's phone.
        List<Map<String, Object>> sent = store.take(SERVICE, 5000);
        assertEquals(1, sent.size());
        assertEquals("CUSTOMER_SERVICE", sent.get(0).get("type"));
        assertEquals(me.phone, sent.get(0).get("senderUserId"));
        assertTrue(String.valueOf(sent.get(0).get("content")).contains("怎么加好友？"));

        // Pushes a text to the user as if it came from the service, with the service id as both
        // the conversation target and the sender.
        store.push(me.phone, "CUSTOMER_SERVICE", SERVICE, SERVICE, "io.rong.message.TextMessage", "{\"content\":\"在关系网里添加\"}");
        TestBackend.until(() -> bubbles.getChildCount() == 2);
        assertTrue(Screens.texts(bubbles.getChildAt(1)).contains("[在关系网里添加]"));

        // A picture from the gallery goes to the service as well.
        File picture = File.createTempFile("pick", ".png");
        // The temp file gets the bytes of a picture held in the store's files, so the chat has a
        // real image to send.
        Files.write(picture.toPath(), store.files.get(TestBackend.picture()));
        help.findViewById(R.id.select_picture_linearLayout).performClick();
        Intent pick = shadowOf(help).getNextStartedActivity();
        // The result carries the list of picked paths under intent_selected_picture, the extra the
        // chat reads on return.
        Intent picked = new Intent().putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(picture.getPath())));
        // Delivers the result to the activity as if the picker had closed with OK.
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, picked);
        // Only the picture comes back here, so the earlier take removed the text it returned.
        sent = store.take(SERVICE, 5000);
        assertEquals(1, sent.size());
        assertEquals("CUSTOMER_SERVICE", sent.get(0).get("type"));
        assertEquals("io.rong.message.ImageMessage", sent.get(0).get("objectName"));
        // The list scrolls down so that the new picture shows whole.
        TestBackend.until(() -> bubbles.getAdapter().getCount() == 3 && bubbles.getLastVisiblePosition() == 2
                && bubbles.getChildAt(bubbles.getChildCount() - 1).getBottom() <= bubbles.getHeight());
    }
}
