/*
 * Checks the screen that groups Me's friends by province and the screen each group opens, on a
 * fresh in-process backend for each test. friend() creates a user, sets the user's province and
 * befriends it with Me. It also records the user's phone under the name in phones, so a friendship
 * can be edited afterwards. names() reads the name shown in each row the RecyclerViews have laid
 * out.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsByProvinceTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** My friends grouped by province (none first, then the biggest); a province opens its friends. */
    @Test
    public void friendsGroupedByProvince() {
        Store.User me = TestBackend.user("Me", "secret1");
        friend(me, "阿广", "广东省");
        friend(me, "老粤", "广东省");
        friend(me, "小浙", "浙江省");
        // A friend with no province is grouped under 中国, which the expected list puts first.
        friend(me, "无名", null);
        // A remark set on Me's edge replaces 老粤's name on the province screen, where the row shows
        // 粤哥.
        store.friendship(me.phone, phones.get("老粤")).remarks = "粤哥";
        // This non-friend in 广东省 must not be counted, so 广东省 stays at 2 and the total at 4.
        TestBackend.user("Stranger", "secret1").province = "广东省";
        HomeActivity home = Screens.home(me, "secret1");

        RelationshipFriendActivity groups = Robolectric.buildActivity(RelationshipFriendActivity.class,
                new Intent(home, RelationshipFriendActivity.class)).setup().get();
        TextView count = (TextView) groups.findViewById(R.id.count_tv);
        // The count text is filled from the server's answer, so it is awaited before the rows are
        // read.
        TestBackend.until(() -> "4 位关系朋友".equals(count.getText().toString()));
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.main_recyclerView);
        assertEquals("[中国 (1), 广东省 (2), 浙江省 (1)]", names(list).toString());

        // Child 1 is the 广东省 group, second in the expected order.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(groups).getNextStartedActivity();
        ProvinceRelationshipFriendActivity province = Robolectric.buildActivity(ProvinceRelationshipFriendActivity.class, open)
                .setup().get();
        assertEquals("广东省 (2)", ((TextView) province.findViewById(R.id.count_rv)).getText().toString());
        List<String> shown = names((RecyclerView) province.findViewById(R.id.main_recyclerView));
        assertEquals(2, shown.size());
        assertEquals(true, shown.contains("阿广") && shown.contains("粤哥"));
    }

    /**
     * Maps each friend's name to that user's phone; filled by friend().
     */
    private final java.util.Map<String, String> phones = new java.util.HashMap<>();

    private void friend(Store.User me, String name, String province) {
        Store.User user = TestBackend.user(name, "secret1");
        user.province = province;
        phones.put(name, user.phone);
        store.befriend(me.phone, user.phone, "1", "1");
    }

    /**
     * Reads only the rows the RecyclerView currently has attached as children, so it sees what has
     * been laid out, not the whole adapter.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.friend_alias)).getText().toString());
        }
        return names;
    }
}
