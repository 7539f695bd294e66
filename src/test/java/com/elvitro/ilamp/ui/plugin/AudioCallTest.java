/*
 * Drives the audio call screen under Robolectric through two calls, one incoming and one dialled.
 * Each screen is built from an intent that AudioCallActivity.createIntent makes out of a
 * CallEvent. The incoming call is answered with the accept button and ended with the hang-up
 * button. The dialled call moves on only through CallEvent objects handed to CallManager.dispatch,
 * first ANSWERED and then FINISH, each carrying the same phone and call id as the event that
 * opened the screen.
 */
package com.elvitro.ilamp.ui.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.plugin.activity.AudioCallActivity;
import com.valtetro.call.audio.CallEvent;
import com.valtetro.call.audio.CallManager;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioCallTest {

    @Before
    public void freshApp() {
        // JUnit runs this before each test method, so every test starts from TestBackend.freshApp.
        TestBackend.freshApp();
    }

    /** An incoming call shows the caller, is accepted, counts its time and is hung up; a dialled call ends when the other side does. */
    @Test
    public void answerTimeAndHangUp() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User caller = TestBackend.user("来电人", "secret1");
        Screens.home(me, "secret1");

        // setup() takes the activity through create, start and resume, so its views can be looked
        // up at once. ANSWERED with direction INCOMING is the event under which the screen shows
        // the caller and a visible accept button.
        ActivityController<AudioCallActivity> incoming = Robolectric.buildActivity(AudioCallActivity.class,
                AudioCallActivity.createIntent(new CallEvent(CallEvent.EventType.ANSWERED, CallEvent.Direction.INCOMING,
                        caller.phone, "call-1"))).setup();
        AudioCallActivity call = incoming.get();
        TextView name = (TextView) call.findViewById(R.id.tv_name);
        TextView tips = (TextView) call.findViewById(R.id.tv_tips);
        TextView time = (TextView) call.findViewById(R.id.tv_time);
        TestBackend.until(() -> "来电人".equals(name.getText().toString()));
        assertEquals("从我的神灯来电", tips.getText().toString());
        View accept = call.findViewById(R.id.iv_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());

        accept.performClick();
        assertEquals(View.GONE, accept.getVisibility());
        // Accepting hides the accept button and empties the tip line in the same click.
        assertEquals("", tips.getText().toString());
        // The condition holds only once the time label reads "00:01", one second of counted talk
        // after accepting.
        TestBackend.until(() -> "00:01".equals(time.getText().toString()));
        call.findViewById(R.id.iv_hang).performClick();
        // isFinishing is asserted right after the hang-up click, while the toast is checked
        // through until.
        assertTrue(call.isFinishing());
        TestBackend.until(() -> "通话结束".equals(ShadowToast.getTextOfLatestToast()));
        // The first controller is destroyed before the second call screen is built, so only one
        // call screen is alive at a time.
        incoming.destroy();

        ActivityController<AudioCallActivity> dialled = Robolectric.buildActivity(AudioCallActivity.class,
                AudioCallActivity.createIntent(new CallEvent(CallEvent.EventType.ANSWERED, CallEvent.Direction.DIAL,
                        caller.phone, "call-2"))).setup();
        AudioCallActivity dial = dialled.get();
        // A dialled call opens with the waiting tip and no accept button, even though the event
        // that opened it has type ANSWERED.
        assertEquals("正在等待对方接听…", ((TextView) dial.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, dial.findViewById(R.id.iv_accept).getVisibility());
        // Dispatching ANSWERED for the same call id is what clears the waiting tip.
        CallManager.dispatch(new CallEvent(CallEvent.EventType.ANSWERED, CallEvent.Direction.DIAL, caller.phone, "call-2"));
        assertEquals("", ((TextView) dial.findViewById(R.id.tv_tips)).getText().toString());
        // FINISH for the same call id ends the screen without any tap on hang-up.
        CallManager.dispatch(new CallEvent(CallEvent.EventType.FINISH, CallEvent.Direction.DIAL, caller.phone, "call-2"));
        assertTrue(dial.isFinishing());
        dialled.destroy();
    }
}
