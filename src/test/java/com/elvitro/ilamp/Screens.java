package com.elvitro.ilamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.utils.HashUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import backend.Store;

/** What the screen tests share: signing in, following screens, reading what shows, dialogs, the device's pictures. */
public final class Screens {
    private Screens() {
    }

    /** Starts the app from the launcher with a saved phone and password, as after an earlier session. */
    public static ActivityController<AppStartActivity> start(String phone, String password) {
        TestBackend.get();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", HashUtils.md5(password));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitro.ilamp");
        return Robolectric.buildActivity(AppStartActivity.class, launch).setup();
    }

    /** Starts the app as {@link #start} does; returns the intent of the screen it opens. */
    public static Intent launch(String phone, String password) {
        ActivityController<AppStartActivity> controller = start(phone, password);
        Activity start = controller.get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        if (start.isFinishing()) {
            controller.pause().stop().destroy();  // a finished screen leaves, as on a device
        }
        return shadowOf(start).getNextStartedActivity();
    }

    /** Signs in through the launcher with a saved login and opens Home, which syncs the friends into the local table. */
    public static HomeActivity home(Store.User user, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch(user.phone, password)).setup().get();
        int friends = TestBackend.get().store.friendsOf(user.phone).size();
        TestBackend.until(() -> friendCount(home) == friends);
        return home;
    }

    /** The friends in the local table. */
    public static int friendCount(Activity activity) {
        return new FriendDao(activity).loadFriends(new Handler(Looper.getMainLooper())).getFriend().size();
    }

    /** Checks that the intent opens a screen of this class. */
    public static Intent opens(Intent intent, Class<?> type) {
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The intent of the screen an activity started last (checking its class). */
    public static Intent started(Activity from, Class<?> type) {
        return opens(shadowOf(from).getNextStartedActivity(), type);
    }

    /** Builds the screen the intent opens (checking its class). */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, opens(intent, type)).setup().get();
    }

    /** Builds the screen an activity started last (checking its class). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    /** The intent as the started screen gets it: through a parcel, as Android hands it between screens. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the callee's result (through a parcel) to the caller that started it for a result. */
    public static void answer(Activity caller, Activity callee) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(callee).getResultIntent();
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), result == null ? null : parcelled(result));
    }

    /** Lays a screen out at a phone's size, as drawing it would. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The row the list shows at this adapter position, scrolled into view as a finger would bring it and laid out as
     * the next frame would lay it out (the list has only the rows in view, and binds what changed at its next
     * layout). Null past the end.
     */
    public static View scrollTo(RecyclerView list, int position) {
        if (list.getAdapter() == null || position >= list.getAdapter().getItemCount()) {
            return null;
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads the list's rows top down, scrolling to each as a reader would (null answers are left out), then scrolls
     * back to the top.
     */
    public static <T> List<T> read(RecyclerView list, Function<View, T> reader) {
        List<T> read = new ArrayList<>();
        View row;
        for (int i = 0; (row = scrollTo(list, i)) != null; i++) {
            T value = reader.apply(row);
            if (value != null) {
                read.add(value);
            }
        }
        scrollTo(list, 0);
        return read;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The visible texts under a view, each in brackets. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * The first visible view showing exactly this text, or null. A list is scrolled through to its row showing it
     * (and back to its top when none does).
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            View row;
            for (int i = 0; (row = scrollTo(list, i)) != null; i++) {
                View found = find(row, text);
                if (found != null) {
                    return found;
                }
            }
            scrollTo(list, 0);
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

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Whether the dialog shown last (e.g. the loading dialog) still shows. */
    public static boolean latestDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The view of the showing dialog shown last that has it (a loading dialog may have come after). */
    public static View dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Writes a real PNG picture of the given size and colour. */
    public static File png(File file, int width, int height, int color) {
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

    /**
     * The device's media store: lists the pictures a test put there (in the given order, as newest first) with their
     * files (the path first: the pickers read the first column), and scans files into it (as Android does for a camera's file:// output), remembering which file each
     * content Uri names.
     */
    public static class DeviceMediaStore extends ContentProvider {
        public static final List<File> pictures = new ArrayList<>();
        public static final Map<Uri, File> scanned = new HashMap<>();

        /** Puts a media store holding these pictures on the device. */
        public static void install(File... files) {
            showPictures(files);
            scanned.clear();
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        }

        /** The pictures the store now lists. */
        public static void showPictures(File... files) {
            pictures.clear();
            pictures.addAll(Arrays.asList(files));
        }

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
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
            for (int i = 0; i < pictures.size(); i++) {
                File file = pictures.get(i);
                cursor.addRow(new Object[]{file.getAbsolutePath(), i + 1, "image/png", file.lastModified() / 1000});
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
