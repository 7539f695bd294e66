/*
 * Checks the relationship-line view that the friend tab's count row opens. Friends are grouped by
 * the label given when the friendship was made, and each label sub-tab lists only its own. Three
 * friendships are set up in the store and the screen opens on fragment 1. Each sub-tab click is
 * followed by a wait, because its list loads asynchronously. Relationships.shownSubTab returns the
 * sub-tab currently on view, and the test checks its recyclerView and its empty view.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static com.elvitro.ilamp.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.relationship.Relationships;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationshipLineTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** The count row opens the relationship line; each label tab lists only its friends; an empty one shows its empty view. */
    @Test
    public void browseFriendsByRelationshipLine() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User mother = TestBackend.user("妈妈", "secret1");
        Store.User brother = TestBackend.user("哥哥", "secret1");
        Store.User boss = TestBackend.user("老板", "secret1");
        store.befriend(me.phone, mother.phone, "0", "0");
        store.befriend(me.phone, brother.phone, "0", "0");
        store.befriend(me.phone, boss.phone, "2", "2");

        HomeActivity home = Screens.home(me, "secret1");
        Intent open = new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 1);
        RelationshipMainActivity main = Robolectric.buildActivity(RelationshipMainActivity.class, open).setup().get();
        main.findViewById(R.id.relationship_count_layout).performClick();
        // The relationship line's views exist only after the count-row click takes effect, so the
        // test waits for family_tv to appear before clicking it.
        TestBackend.until(() -> main.findViewById(R.id.family_tv) != null);

        main.findViewById(R.id.family_tv).performClick();
        View family = Relationships.shownSubTab(main);
        RecyclerView familyList = (RecyclerView) family.findViewById(R.id.recyclerView);
        // mother and brother, both befriended with label "0", fill the family sub-tab. boss, with
        // label "2", is left out, and the empty view stays GONE.
        TestBackend.until(() -> familyList.getAdapter().getItemCount() == 2);
        String rows = texts(familyList);
        assertTrue(rows, rows.contains("[妈妈]") && rows.contains("[哥哥]") && !rows.contains("[老板]"));
        assertEquals(View.GONE, family.findViewById(R.id.not_data_show_ll).getVisibility());

        main.findViewById(R.id.classmate_tv).performClick();
        RecyclerView colleagues = (RecyclerView) Relationships.shownSubTab(main).findViewById(R.id.recyclerView);
        // boss's label "2" puts him under classmate_tv, as the only row there.
        TestBackend.until(() -> colleagues.getAdapter().getItemCount() == 1);
        assertTrue(texts(colleagues), texts(colleagues).contains("[老板]"));

        main.findViewById(R.id.a_little_friend_tv).performClick();
        View little = Relationships.shownSubTab(main);
        RecyclerView littleList = (RecyclerView) little.findViewById(R.id.recyclerView);
        // An item count of 0 holds both before and after loading, so the test waits instead for
        // the latest dialog to close. Only then do the empty list and the visible empty view prove
        // anything.
        TestBackend.until(() -> !Screens.latestDialogShowing());
        assertEquals(0, littleList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, little.findViewById(R.id.not_data_show_ll).getVisibility());
    }
}
