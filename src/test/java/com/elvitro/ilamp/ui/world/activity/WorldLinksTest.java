/*
 * Checks, under Robolectric and after TestBackend.freshApp, that two rows of a user's world screen
 * lead to the right screens: one opens CollectActivity, and the other starts
 * RelationshipMainActivity with show_fragment 3. That screen is then built from the started intent
 * and must show a visible GroupListFragment in its main container.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.relationship.friends.GroupListFragment;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldLinksTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world's 我的收藏 opens the collection; 我的组队 opens the relationship screen on its small-worlds tab. */
    @Test
    public void collectionAndTeamsRows() {
        Store.User user = TestBackend.user("小明", MyWorld.PASSWORD);
        ILampWorldActivity world = MyWorld.world(MyWorld.home(user).get());

        world.findViewById(R.id.rl_collect).performClick();
        Screens.next(world, CollectActivity.class);

        world.findViewById(R.id.group_linear).performClick();
        Intent teams = Screens.started(world, RelationshipMainActivity.class);
        // getIntExtra gives 0 when the extra is missing, so this fails both when show_fragment is
        // absent and when it names another tab.
        assertEquals(3, teams.getIntExtra("show_fragment", 0));
        // Robolectric only records started activities without running them, so the relationship
        // screen is built here from the captured intent.
        RelationshipMainActivity relationships = org.robolectric.Robolectric.buildActivity(RelationshipMainActivity.class, teams).setup().get();
        // The main fragment is read only once it has been attached.
        TestBackend.until(() -> relationships.getFragmentManager().findFragmentById(R.id.main_fragment) != null);
        Fragment shown = relationships.getFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof GroupListFragment);
        assertTrue(shown.isVisible());
    }
}
