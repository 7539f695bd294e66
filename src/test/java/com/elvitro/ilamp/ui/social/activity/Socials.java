package com.elvitro.ilamp.ui.social.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.widget.RefreshLayout;

import backend.ShareRoutes;
import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** What the social-circle tests share: signing in, opening the feed, reading its rows, and posts made by others. */
final class Socials {
    private Socials() {
    }

    /** Signs in through the launcher with a saved login and opens Home, which syncs the friends into the local table. */
    static HomeActivity home(Store.User user, String password) {
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PHONE", user.phone);
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "USER_PASSWORD_MD5", password);
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        TestBackend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        int friends = TestBackend.get().store.friendsOf(user.phone).size();
        TestBackend.until(() -> new FriendDao(home).loadFriends(new android.os.Handler()).getFriend().size() == friends);
        return home;
    }

    /** Opens the feed from Home's social-circle tile and waits for its first page. */
    static SocialHomeActivity feed(HomeActivity home) {
        home.findViewById(R.id.social_circle_relativeLayout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SocialHomeActivity feed = Robolectric.buildActivity(SocialHomeActivity.class, open).setup().get();
        loaded(feed);
        return feed;
    }

    /** Waits until the feed has loaded. */
    static void loaded(SocialHomeActivity feed) {
        RefreshLayout refresh = (RefreshLayout) feed.findViewById(R.id.refresh_content);
        TestBackend.until(() -> !refresh.isRefreshing());
    }

    /**
     * Waits until the feed shows these rows ("name: content", top down). A load may show the cached page first and
     * then the server's.
     */
    static void shows(Activity feed, String... rows) {
        List<String> expected = java.util.Arrays.asList(rows);
        try {
            TestBackend.until(() -> expected.equals(texts(feed)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but the feed shows " + texts(feed));
        }
    }

    /** The post rows the feed shows, top down. */
    static List<View> rows(Activity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.socialModeText) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The texts of the rows: "name: content". */
    static List<String> texts(Activity feed) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(feed)) {
            texts.add(text(row, R.id.userNameText) + ": " + text(row, R.id.socialModeText));
        }
        return texts;
    }

    /** The row showing the text, or null. */
    static View row(Activity feed, String content) {
        for (View row : rows(feed)) {
            if (content.equals(text(row, R.id.socialModeText))) {
                return row;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view, each in brackets. */
    static String texts(View view) {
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

    /** The view of the showing dialog shown last that has it (a loading dialog may have come after). */
    static View dialogView(int id) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? popup.getContentView() : null;
    }

    /** The intent as the started screen gets it: through a parcel, as Android hands it between screens. */
    static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the callee's result to the caller that started it for a result. */
    static void answer(Activity caller, Activity callee) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(callee).getResultIntent();
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), result == null ? null : parcelled(result));
    }

    /** Lays a screen out at a phone's size, as drawing it would. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A PNG of one colour. */
    static File png(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The device's picture store as the album queries it. */
    public static class Pictures extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
            for (int i = 0; i < pictures.size(); i++) {
                cursor.addRow(new Object[]{i + 1, pictures.get(i).getAbsolutePath(), "image/png", pictures.get(i).lastModified() / 1000});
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

    /** What another user's client does: a form POST to the replacement; gives the reply's status. */
    static int call(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(TestBackend.get().url() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (java.io.OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
                String body = in.useDelimiter("\\A").next();
                return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("status").getAsInt();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A text post another client made. */
    static ShareRoutes.Post post(Store.User author, String content) {
        return TestBackend.get().store.shares.add(UUID.randomUUID().toString(), author.phone, content, 3);
    }
}
