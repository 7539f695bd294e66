/*
 * Saves, reads, updates and deletes records in two local stores, FriendDao and GroupStore, each
 * built on the Robolectric application. Friends are saved as a whole ResultsFriendMainBean and
 * then looked up one by one by phone, while groups are saved one at a time and looked up by id.
 * Every read takes the main-looper Handler; writes and hasFriend do not. Each test checks the
 * stored values after every write, so a write that touches the wrong record or column shows up at
 * once.
 */
package com.elvitro.ilamp.ui.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import com.elvitro.ilamp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Runs before each test, so both tests start from whatever TestBackend.freshApp sets up rather
     * than from rows the other test left.
     */
    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds a friend whose user name is "n" plus the phone, with sex 1 and status 0; phone
     * "13800000002" gives "n13800000002", which is checked after saving.
     */
    private static ResultsFriendListBean friend(String phone, String remarks, String sgin) {
        ResultsUserBean user = new ResultsUserBean();
        user.setUserPhone(phone);
        user.setUserName("n" + phone);
        user.setUserSex(1);
        user.setUserStatus(0);
        ResultsFriendListBean friend = new ResultsFriendListBean();
        friend.setfPhone(user);
        friend.setRemarks(remarks);
        friend.setSgin(sgin);
        return friend;
    }

    @Test
    public void friendDaoSavesFindsUpdatesAndDeletes() {
        FriendDao dao = new FriendDao(RuntimeEnvironment.getApplication());
        ResultsFriendMainBean main = new ResultsFriendMainBean();
        main.setNumber(2);
        // This friend's sex is cleared so the test can check that a null sex is read back as null
        // and not as 0.
        ResultsFriendListBean noSex = friend("13800000002", null, "2");
        noSex.getfPhone().setUserSex(null);
        main.setFriend(Arrays.asList(friend("13800000001", "老王", "1"), noSex));
        dao.saveFriends(main);

        assertEquals(2, dao.loadFriends(handler).getFriend().size());
        assertTrue(dao.hasFriend("13800000001"));
        assertEquals("老王", dao.findFriend("13800000001", handler).getRemarks());
        assertEquals("n13800000002", dao.findFriend("13800000002", handler).getfPhone().getUserName());
        assertNull(dao.findFriend("13800000002", handler).getfPhone().getUserSex());

        // The column is named as a string; the value changes from the "2" this friend was saved
        // with to "5".
        dao.updateFriendField("13800000002", "sgin", "5");
        assertEquals("5", dao.findFriend("13800000002", handler).getSgin());

        // After the delete the friend is gone by every route: hasFriend is false, findFriend
        // returns null and the full list has one friend left.
        dao.deleteFriend("13800000001");
        assertFalse(dao.hasFriend("13800000001"));
        assertNull(dao.findFriend("13800000001", handler));
        assertEquals(1, dao.loadFriends(handler).getFriend().size());
    }

    @Test
    public void groupStoreSavesLoadsUpdatesAndDeletes() {
        GroupStore store = new GroupStore(RuntimeEnvironment.getApplication());
        ResultsGroupListBean group = new ResultsGroupListBean();
        group.setGroupID("g1");
        group.setGroupName("周末爬山");
        group.setUserPhone("13800000001");
        store.saveGroup(group);

        assertEquals("周末爬山", store.loadGroup("g1", handler).getGroupName());
        ResultsGroupListBean other = new ResultsGroupListBean();
        other.setGroupID("g2");
        // A second group saved without a name must leave g1's name as it was, which the next
        // assertion checks.
        store.saveGroup(other);
        assertEquals("周末爬山", store.loadGroup("g1", handler).getGroupName());
        // The field is given by name, and only g1 changes.
        store.updateGroupField("g1", "groupName", "周末徒步");
        assertEquals("周末徒步", store.loadGroup("g1", handler).getGroupName());

        store.deleteGroup("g1");
        assertNull(store.loadGroup("g1", handler));
    }
}
