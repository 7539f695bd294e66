package com.elvitro.ilamp.ui.conversation.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the chat tests share: logging in through the screen, the other users' clients, the device's media store, gestures. */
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
        info.addProperty("portraitUri", TestBackend.get().fileUrl(from.headPic));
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
    }

    /** Holds the view for the given time, as a finger on a record button. */
    public static void hold(View view, long millis, Runnable whileHeld) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        whileHeld.run();
        Thread.sleep(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    public static File picture(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a media store on the device, with no pictures yet. */
    public static void installGallery() {
        Gallery.paths = new String[0];
        Gallery.scanned.clear();
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /** The device's media store: lists the pictures a test put there (newest first) and scans files into it. */
    public static class Gallery extends ContentProvider {
        public static String[] paths = new String[0];
        public static final Map<Uri, File> scanned = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if ("scan_file".equals(method)) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(scanned.size() + 1)).build();
                scanned.put(uri, new File(arg));
                out.putParcelable(Intent.EXTRA_STREAM, uri);
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
