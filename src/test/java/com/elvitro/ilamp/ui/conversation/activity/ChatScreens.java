package com.elvitro.ilamp.ui.conversation.activity;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.activity.LogInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Store;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** What the chat tests share: logging in through the screen, the other users' clients, chat rows, gestures. */
public final class ChatScreens {
    private ChatScreens() {
    }

    /** Logs in through the log-in screen and waits until the IM client is connected. */
    public static void logIn(Store.User user, String password) {
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_editText)).setText(user.phone);
        ((EditText) login.findViewById(R.id.logIn_password_editText)).setText(password);
        login.findViewById(R.id.logIn_submit).performClick();
        Application app = login.getApplication();
        TestBackend.until(() -> ((ILampApplication) app).getUserSession() != null
                && user.phone.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** A text as another user's client sends it to the app's user. */
    public static void says(Store.User from, String toPhone, String type, String targetId, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        sends(from, toPhone, type, targetId, "io.rong.message.TextMessage", content);
    }

    /** A message as another user's client sends it (with its sender's user info) to the app's user. */
    public static void sends(Store.User from, String toPhone, String type, String targetId, String objectName, JsonObject content) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", from.phone);
        info.addProperty("name", from.userName);
        // As the app sends it: its session's picture, empty for a user without one.
        info.addProperty("portraitUri", from.headPic == null ? "" : TestBackend.get().fileUrl(from.headPic));
        content.add("userInfo", info);
        TestBackend.get().store.push(toPhone, type, targetId, from.phone, objectName, content.toString());
    }

    /** How many messages of a conversation the app's IM client keeps. */
    public static int stored(Conversation.ConversationType type, String targetId) {
        int[] count = new int[1];
        RongIMClient.getInstance().getLatestMessages(type, targetId, 1000, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                count[0] = messages.size();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return count[0];
    }

    public static JsonObject content(Map<String, Object> message) {
        return JsonParser.parseString((String) message.get("content")).getAsJsonObject();
    }

    /** A pull down on the view, from its top, far enough to refresh. */
    public static void pull(View layout) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 300, 0));
        // The layout tells its listener when its spinner's animation ends, in a frame that draws it; Robolectric draws
        // none, so the animation ends here as that frame would end it.
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getAnimation() != null) {
                ReflectionHelpers.callInstanceMethod(group.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    /** Holds the view for the given time, as a finger on a record button. */
    public static void hold(View view, long millis, Runnable whileHeld) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        whileHeld.run();
        Thread.sleep(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    public static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat row (bubble) the list shows at the position. */
    public static View bubble(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** An own bubble (on the right) whose message went out: neither spinner nor error mark. */
    public static boolean sent(ListView list, int position) {
        View row = bubble(list, position);
        return row.findViewById(R.id.progressBar1) != null
                && row.findViewById(R.id.progressBar1).getVisibility() == View.GONE
                && row.findViewById(R.id.send_error_button).getVisibility() == View.GONE;
    }
}
