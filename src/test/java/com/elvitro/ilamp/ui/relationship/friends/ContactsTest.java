/*
 * Checks the address-book sub-tab against a fake contacts provider. freshApp registers PhoneBook
 * under the contacts authority and grants READ_CONTACTS; after that, contact() inserts rows
 * through the app's content resolver, and the screen later queries the same provider. The test
 * mixes a friend, a user who is not a friend, two outside numbers and one contact with no number.
 * It opens RelationshipMainActivity on fragment 4, waits for the list, then checks the row texts
 * and the intent that each row's action button starts.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import static com.elvitro.ilamp.ui.relationship.Relationships.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendValidateDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Before
    public void freshApp() {
        TestBackend.freshApp();
        // TestBackend.get() is called only for its effect here; its result is dropped.
        TestBackend.get();
        // Registering under ContactsContract.AUTHORITY sends every resolver call on a contacts
        // URI, the Phone CONTENT_URI included, to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Grants READ_CONTACTS on the test application, so that a permission check for reading
        // contacts passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Adds one (name, number) row to PhoneBook; the Uri that insert returns is ignored.
     */
    private static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /**
     * The address book (tab 4, sub-tab 1) lists the contacts sorted under letter headers; users of the app are
     * marked: "添加好友" sends a request, "查看好友" opens the friend's card, "邀请" opens the SMS composer.
     */
    @Test
    public void addressBookInvitesAddsAndOpens() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User friend = TestBackend.user("赵七", "secret1");
        Store.User user = TestBackend.user("钱八", "secret1");
        TestBackend.get().store.befriend(me.phone, friend.phone, "1", "1");
        contact("张三", "+86 138-0000-1111");
        contact("李四", "13900002222");
        contact("赵七", friend.phone);
        contact("钱八", user.phone);
        contact("无号码", "");
        HomeActivity home = Screens.home(me, "secret1");
        // show_fragment 4 opens the screen straight on the address-book tab, without going through
        // Home's button.
        RelationshipMainActivity main = Robolectric.buildActivity(RelationshipMainActivity.class,
                new Intent(home, RelationshipMainActivity.class).putExtra("show_fragment", 4)).setup().get();

        ListView list = (ListView) main.findViewById(R.id.friend_listView);
        // A count of 4 alone is not enough to wait on. The wait also needs the 查看好友 marker, so the
        // rows are checked only once the friend's row carries it.
        TestBackend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                && String.join("", rows(list)).contains("查看好友"));
        // Users of the app come first, ahead of the lettered contacts.
        assertEquals(Arrays.asList(
                "[Q][钱八][手机号码:" + user.phone + "][添加好友]",
                "[赵七][手机号码:" + friend.phone + "][查看好友]",
                "[L][李四][手机号码:13900002222][邀请]",
                "[Z][张三][手机号码:13800001111][邀请]"), rows(list));

        // Row 3 is 张三, who is not a user, so his action is 邀请. It starts an SMS to the cleaned
        // number with a fixed invitation as its body.
        click(list, 3);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:13800001111", sms.getDataString());
        assertEquals("我最近再用《我的神灯》一起加入吧！下载地址 http://download.example/app", sms.getStringExtra("sms_body"));

        // Row 0 is 钱八, a user but not a friend, whose 添加好友 opens the validate dialog. Row 1 is the
        // friend 赵七, whose 查看好友 opens his card.
        click(list, 0);
        assertEquals(AddFriendValidateDialogActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(list, 1);
        assertEquals(FriendInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a fresh row view from the adapter and clicks its action_textView. This works only
     * because the adapter binds that click handler inside getView, since the view is never
     * attached to the list.
     */
    private static void click(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.action_textView).performClick();
    }

    /** The phone's address book for the test: rows of (display name, number) answered for the Phone URI. */
    public static final class PhoneBook extends ContentProvider {
        /**
         * Rows in insertion order, each held as {display name, number}.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.getAsString(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
                    values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
            // The returned Uri ends in the new row count, so the first insert yields a Uri ending
            // in /1.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        /**
         * The selection, its args and the sort order are ignored; every stored row comes back, in
         * insertion order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the NUMBER column gets the number; every other requested column,
                    // whatever its name, gets the display name. A projection of {DISPLAY_NAME,
                    // NUMBER} for 张三 yields {张三, +86 138-0000-1111}.
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and delete and update below change nothing and report 0
            // rows.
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
