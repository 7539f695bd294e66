package com.elvitro.ilamp.ui.social.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.widget.RefreshLayout;

import backend.ShareRoutes;
import backend.Store;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractList;
import java.util.List;
import java.util.UUID;

/** What the social-circle tests share: opening the feed, reading its rows, and posts made by others. */
final class Socials {
    private Socials() {
    }

    /** Opens the feed from Home's social-circle tile and waits for its first page. */
    static SocialHomeActivity feed(HomeActivity home) {
        home.findViewById(R.id.social_circle_relativeLayout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // A finger works the feed: in touch mode no view takes the focus of itself (a list holding it lays its rows
        // out from the focused one).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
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

    /** The post rows the feed shows, top down; the list scrolls to a row when it is taken. */
    static List<View> rows(Activity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        List<Integer> positions = Screens.read(list,
                row -> row.findViewById(R.id.socialModeText) != null ? list.getChildAdapterPosition(row) : null);
        return new AbstractList<View>() {
            @Override
            public View get(int index) {
                return Screens.scrollTo(list, positions.get(index));
            }

            @Override
            public int size() {
                return positions.size();
            }
        };
    }

    /** The texts of the rows: "name: content". */
    static List<String> texts(Activity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.social_home_recyclerView);
        return Screens.read(list, row -> row.findViewById(R.id.socialModeText) == null ? null
                : Screens.text(row, R.id.userNameText) + ": " + Screens.text(row, R.id.socialModeText));
    }

    /** The row showing the text, scrolled into view, or null. */
    static View row(Activity feed, String content) {
        for (View row : rows(feed)) {
            if (content.equals(Screens.text(row, R.id.socialModeText))) {
                return row;
            }
        }
        return null;
    }

    /** The popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? popup.getContentView() : null;
    }

    /** What another user's client does: a form POST to the replacement; gives the reply's status. */
    static int call(String path, String... fields) {
        return new com.google.gson.JsonParser().parse(TestBackend.postForm(path, fields)).getAsJsonObject().get("status").getAsInt();
    }

    /** A text post another client made. */
    static ShareRoutes.Post post(Store.User author, String content) {
        return TestBackend.get().store.shares.add(UUID.randomUUID().toString(), author.phone, content, 3);
    }
}
