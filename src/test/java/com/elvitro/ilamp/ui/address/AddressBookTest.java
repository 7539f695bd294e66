/*
 * Exercises the address book as a picker. A caller gets an observable from MainActivity.select,
 * and the book is built from the intent that call started. The test adds addresses through
 * AddActivity, deletes one and taps one to hand it back. Results are read from the RecyclerView
 * rows, which rows and texts flatten into bracketed text, and from the store's addresses. The add
 * helper copies each form result into the book with receiveResult, because the two activities are
 * built separately.
 */
package com.elvitro.ilamp.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.remote.model.Consignee;
import com.elvitro.ilamp.ui.address.activity.AddActivity;
import com.elvitro.ilamp.ui.address.activity.MainActivity;

import backend.AddressRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    /** A caller asks for an address; the book lists mine only; add one, delete one, pick one for the caller. */
    @Test
    public void addDeleteAndPickAnAddress() {
        Store.User me = TestBackend.user("Me", "secret1");
        Store.User other = TestBackend.user("Other", "secret1");
        // Another user's address goes into the store first, so the list can be checked to exclude
        // it.
        AddressRoutes.Address theirs = new AddressRoutes.Address();
        theirs.appId = "theirs";
        theirs.name = "别人";
        theirs.phone = other.phone;
        theirs.address = "别处";
        store.addresses.add(other.phone, theirs);
        Activity home = signIn(me);

        List<Consignee> picked = new ArrayList<>();
        List<Throwable> failed = new ArrayList<>();
        // select starts the book. The chosen Consignee reaches picked and any error reaches
        // failed.
        MainActivity.select(home).subscribe(picked::add, failed::add);
        Intent open = shadowOf(home).getNextStartedActivity();
        MainActivity book = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        RecyclerView list = list(book);
        // The list must be empty, with no dialog showing, before adding starts.
        TestBackend.until(() -> rows(list).isEmpty() && !Screens.latestDialogShowing());

        // Two new addresses through the form; a one-letter name is refused first.
        add(book, "张", "13912345678", "人民路1号");
        // A one-letter name is refused with a toast, and the form is not saved.
        TestBackend.until(() -> "请检查姓名".equals(ShadowToast.getTextOfLatestToast()));
        add(book, "张三", "13912345678", "人民路1号");
        add(book, "李四", "13987654321", "解放路2号");
        TestBackend.until(() -> rows(list).size() == 2);
        assertTrue(rows(list).toString(), !rows(list).toString().contains("别人"));
        // A row joins the picked region and the street without commas: "北京市,北京市,东城区" plus "人民路1号"
        // becomes "北京市北京市东城区人民路1号".
        assertEquals("[张三][13912345678][北京市北京市东城区人民路1号]", rows(list).get(0));
        assertEquals(2, store.addresses.of(me.phone).size());

        // Delete the first: gone from the list and from the server.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Both the list and the store drop the deleted address, and a success toast appears.
        TestBackend.until(() -> rows(list).size() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[李四][13987654321][北京市北京市东城区解放路2号]", rows(list).get(0));
        assertEquals(1, store.addresses.of(me.phone).size());

        // Tapping the row hands it to the caller and closes the book.
        row(list, 0).performClick();
        // Tapping a row finishes the book and emits exactly one Consignee with no error.
        assertTrue(book.isFinishing());
        assertEquals(1, picked.size());
        assertEquals("李四", picked.get(0).getName());
        assertEquals("解放路2号", picked.get(0).getAddress());
        assertTrue(failed.isEmpty());
    }

    /** Fills the add form (region: the picker's first choice) and saves; a saved form returns to the book, which reloads. */
    private static void add(MainActivity book, String name, String phone, String address) {
        book.findViewById(R.id.btn_add).performClick();
        // The form intent is kept and later passed to receiveResult, which matches the result to
        // the book's request.
        Intent form = shadowOf(book).getNextStartedActivityForResult().intent;
        AddActivity add = Robolectric.buildActivity(AddActivity.class, form).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        add.findViewById(R.id.tv_addr_select).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) picker.getContentView()).getChildAt(0).performClick();
        // The picker's first choice fills the region field, which is asserted before saving.
        assertEquals("北京市,北京市,东城区", ((TextView) add.findViewById(R.id.tv_addr_select)).getText().toString());
        ((EditText) add.findViewById(R.id.et_address)).setText(address);
        add.findViewById(R.id.btn_ok).performClick();
        // A name under two letters keeps the form open with no result, so the caller checks the
        // refusal itself.
        if (name.length() < 2) {
            return;
        }
        TestBackend.until(() -> add.isFinishing() && "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The form's result code and intent are copied to the book by hand. The wait lets the
        // book's dialog close after it reloads.
        shadowOf(book).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestBackend.until(() -> !Screens.latestDialogShowing());
    }

    private static RecyclerView list(MainActivity book) {
        // The list is taken as the first child of the content frame, not looked up by id.
        return (RecyclerView) ((FrameLayout) book.findViewById(R.id.layout_content)).getChildAt(0);
    }

    private static View row(RecyclerView list, int position) {
        // getChildAt indexes attached child views, so positions count the rows on screen.
        return list.getChildAt(position);
    }

    /** The address rows shown. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a name view count as address rows; any other child is skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    private static String texts(View view) {
        // A null or non-visible view adds nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts and the delete button's label are skipped, so a row reads as name, phone
            // and address only.
            return text.length() > 0 && view.getId() != R.id.btn_delete ? "[" + text + "]" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Starts the app with the user's saved login; returns Home. */
    private static Activity signIn(Store.User user) {
        // Both users in this test share the password "secret1", which Screens.launch receives with
        // the phone.
        return Robolectric.buildActivity(com.elvitro.ilamp.ui.activity.HomeActivity.class, Screens.launch(user.phone, "secret1")).setup().get();
    }
}
