/*
 * Drives the friend list of the relationship screen end to end under Robolectric. A fresh backend
 * store gets four users and three friendships, Home is signed in, and the intent from its
 * relationship-net button is used to build RelationshipMainActivity. The test waits for the list
 * to load, filters it through the search box, touches the A-Z sidebar at a computed height, and
 * clicks a row to check the intent for the friend card. store is read only after
 * TestBackend.freshApp, so it refers to the backend that freshApp has just set up.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static com.elvitro.ilamp.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllFriendTest {
    private Store store;

    /**
     * Runs before each test, so each test starts from the backend that freshApp sets up and not
     * from the previous test's users and friendships.
     */
    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** The friend list from Home's "relationship net", searched by name, and the A-Z sidebar. */
    @Test
    public void browseAndSearchFriends() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User li = TestBackend.user("李丽", "secret1");
        Store.User bai = TestBackend.user("白波", "secret1");
        Store.User wang = TestBackend.user("王伟", "secret1");
        store.befriend(me.phone, li.phone, "1", "1");
        store.befriend(me.phone, bai.phone, "3", "3");
        store.befriend(me.phone, wang.phone, "2", "2");

        HomeActivity home = Screens.home(me, "secret1");
        home.findViewById(R.id.id_my_relationship_net_btn).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RelationshipMainActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that same intent and keeps whatever extras Home put on it.
        RelationshipMainActivity main = Robolectric.buildActivity(RelationshipMainActivity.class, open).setup().get();

        ListView list = (ListView) main.findViewById(R.id.friend_listView);
        // The list fills asynchronously, so the test waits until all three friends are in the
        // adapter before it reads the counts or the rows.
        TestBackend.until(() -> list.getAdapter().getCount() == 3);
        String counts = texts(main.findViewById(R.id.relationship_count_layout));
        assertTrue(counts, counts.contains("3好友"));
        String shown = rows(list).toString();
        assertTrue(shown, shown.contains("[李丽]") && shown.contains("[白波]") && shown.contains("[王伟]"));

        EditText search = (EditText) main.findViewById(R.id.search_editText);
        TextView empty = (TextView) main.findViewById(R.id.not_friend);
        // The count is asserted right after setText with no wait, so the filter has to apply at
        // once. The query 丽 matches only 李丽.
        search.setText("丽");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("[李丽]"));
        // A query with no match empties the list and shows the not_friend view, with the query
        // quoted in its message. Clearing the text brings back all three rows.
        search.setText("zz");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有找到 \"zz\" 的好友", empty.getText().toString());
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());

        // The sidebar: a touch on "W" sorts the list into letter groups and jumps to 王伟.
        View sidebar = main.findViewById(R.id.contactSidebar);
        // Bitmap.createBitmap rejects a width or height of zero, which a view that has not been
        // laid out can report, so each side is raised to at least 1.
        sidebar.draw(new Canvas(Bitmap.createBitmap(Math.max(1, sidebar.getWidth()), Math.max(1, sidebar.getHeight()), Bitmap.Config.ARGB_8888)));
        int top = sidebar.getHeight() / 10;
        // The letter strip is taken to run from a tenth of the height to nine tenths and is split
        // into 27 slots. The subtraction and the division are done in int arithmetic before the
        // float assignment. For a height of 1000: top is 100, letterHeight is 800/27 = 29, and y =
        // 100 + 29*22 + 14.5 = 752.5, the middle of slot 22.
        float letterHeight = (top * 9 - top) / 27;
        float y = top + letterHeight * 22 + letterHeight / 2;
        long now = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, y, 0));
        // After the touch, each row is prefixed with its letter header, in the order B for 白波, L
        // for 李丽, W for 王伟, and the selection lands on 王伟 at position 2.
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("[B][白波]") && rows(list).get(1).startsWith("[L][李丽]")
                && rows(list).get(2).startsWith("[W][王伟]"));
        assertEquals(2, list.getSelectedItemPosition());

        // A row opens the friend's card.
        shadowOf(list).performItemClick(2);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(wang.phone, card.getStringExtra("FRIEND_PHONE"));
    }
}
