/*
 * Shared helpers for the small-world tests: making users who are friends, signing in through
 * Screens.launch, and finding and tapping rows by the text they show. signIn returns Home only
 * once the local FriendDao and GroupStore hold every friend and group the backend has for the
 * user. Tests that then open group screens rely on that. Rows are found by forcing a measure and
 * layout, then walking each child view's visible text. So a row counts only when it and the view
 * showing the text are visible.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.relationship.friends.GroupListFragment;

import org.robolectric.Robolectric;

import backend.GroupRoutes;
import backend.Store;

/** Helpers of the small-world tests: signing in as a person does, and finding rows on screen. */
final class SmallWorlds {
    /**
     * Each user made through these helpers shares this password, and signIn relies on it.
     */
    static final String PASSWORD = "secret1";

    private SmallWorlds() {
    }

    /**
     * The backend store of the current TestBackend, which tests also change directly.
     */
    static Store store() {
        return TestBackend.get().store;
    }

    /** A registered user who is friends with the given users. */
    static Store.User userWithFriends(String name, Store.User... friends) {
        Store.User user = TestBackend.user(name, PASSWORD);
        for (Store.User friend : friends) {
            // Friendship is recorded in the store directly; the two "1" arguments are passed as
            // they are.
            store().befriend(user.phone, friend.phone, "1", "1");
        }
        return user;
    }

    /** Starts the app with the user's saved login and opens Home, which syncs friends and groups. */
    static HomeActivity signIn(Store.User user) {
        // Screens.launch signs in with the saved login; the intent it returns must be for Home, or
        // the login did not go through.
        Intent next = Screens.launch(user.phone, PASSWORD);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        FriendDao friends = new FriendDao(home);
        GroupStore groups = new GroupStore(home);
        // Polls until every friend of the user is in the local FriendDao and every group holding
        // the user can be loaded from the local GroupStore.
        TestBackend.until(() -> {
            for (String friend : store().friendsOf(user.phone)) {
                if (!friends.hasFriend(friend)) {
                    return false;
                }
            }
            for (GroupRoutes.Group group : store().groups.values()) {
                if (group.members.containsKey(user.phone) && groups.loadGroup(group.id, new Handler()) == null) {
                    return false;
                }
            }
            return true;
        });
        return home;
    }

    /** The list of the relationship net's small-world tab, once the tab shows. */
    static ListView groupList(Activity net) {
        // A one-element array lets the lambda hand the found list back out.
        ListView[] list = new ListView[1];
        TestBackend.until(() -> {
            // The fragment's view is null until it is created, so the loop runs on each poll until
            // the tab's view exists.
            for (Fragment fragment : net.getFragmentManager().getFragments()) {
                if (fragment instanceof GroupListFragment && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.friend_listView);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** Taps the row (or grid cell) of a list that shows the given text. */
    static void tapRow(AbsListView list, String text) {
        // Waits until the row shows, then finds it again, since the lambda's result cannot be
        // kept.
        TestBackend.until(() -> row(list, text) >= 0);
        int position = row(list, text);
        // getChildAt counts only laid-out children, so the adapter position is shifted back by the
        // first visible one; position 5 with first visible 3 is child 2.
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    private static int row(AbsListView list, String text) {
        // Forcing a 1080 by 10000 measure and layout makes the list create its child views, even
        // when the screen has not drawn yet; the tall height lets many rows lay out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                // Turns the child index back into an adapter position.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // -1 means no laid-out row shows the text yet.
        return -1;
    }

    /** Whether a view or one of its visible children shows the text. */
    static boolean contains(View view, String text) {
        // A view that is not visible hides its whole subtree, so text under it is not matched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is a substring, so "读书会" also matches "新读书会".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Child views are searched depth first, so the text may be nested at any level.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
