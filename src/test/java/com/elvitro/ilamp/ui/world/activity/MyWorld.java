package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Helpers of the my-world tests: signing in, reaching my world from Home's avatar, following screens. */
final class MyWorld {
    static final String PASSWORD = "secret1";

    private MyWorld() {
    }

    static Store store() {
        return TestBackend.get().store;
    }

    /** Starts the app with the user's saved login; Home opens. */
    static ActivityController<HomeActivity> home(Store.User user) {
        TestBackend.get();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", PASSWORD);
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** Home's avatar opens my world. */
    static ILampWorldActivity world(Activity home) {
        home.findViewById(R.id.id_user_photo_iv).performClick();
        return next(home, ILampWorldActivity.class);
    }

    /** Builds the screen an activity started last (checking its class). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands an activity's result back to the screen that started it for a result. */
    static void answer(Activity caller, Activity callee) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(callee.getClass().getName(), started.getComponent().getClassName());
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Writes a real PNG picture of the given size and colour. */
    static File png(File file, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    static File png(File file) {
        return png(file, 64, 48, Color.RED);
    }

    /** The first visible view showing exactly this text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's media store: the pictures on the device (a query of Images.Media lists them with their files)
     * and the scanner Android asks to turn a camera's file:// output into a content:// one (apps targeting
     * below API 30), remembering which file each content Uri names.
     */
    public static class Media extends ContentProvider {
        static final Map<Uri, File> scanned = new HashMap<>();
        static final List<File> pictures = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri content = Uri.parse("content://media/external/file/" + (scanned.size() + 1));
            scanned.put(content, new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, content);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
            for (int i = 0; i < pictures.size(); i++) {
                File file = pictures.get(i);
                cursor.addRow(new Object[]{i + 1, file.getAbsolutePath(), "image/png", file.lastModified() / 1000});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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
