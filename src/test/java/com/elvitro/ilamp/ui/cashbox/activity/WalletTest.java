/*
 * Drives the wallet screen from the world screen and checks its figures against what the test
 * backend holds for the user. A first visit shows an unused wallet. The test then writes new
 * figures straight into the backend's wallet object and opens the screen a second time, so that
 * new screen has to fetch them. Each visit is reached by a click on the fortune entry of the world
 * screen, and the notes entry of the wallet must start the notes screen.
 */
package com.elvitro.ilamp.ui.cashbox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;

import backend.CashboxRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** My world → 财富 → the wallet shows income, spending, balance and last use from the replacement; 收支明细 opens. */
    @Test
    public void walletShowsItsFigures() {
        Store.User user = TestBackend.user("小明", "secret1");
        ILampWorldActivity world = world(user);

        // Never used: zeros and no date.
        MainActivity wallet = open(world);
        // The date is waited for as the sign that loading has finished; the other fields are then
        // read without waiting.
        TestBackend.until(() -> "--/--/--".equals(Screens.text(wallet, R.id.tv_date_value)));
        assertEquals("小明", Screens.text(wallet, R.id.tv_nickname));
        assertEquals("0", Screens.text(wallet, R.id.tv_income_money));
        assertEquals("0", Screens.text(wallet, R.id.tv_pay_money));
        assertEquals("0", Screens.text(wallet, R.id.tv_balance_money));

        // The test relies on the next wallet screen reading this same object, so changing its
        // fields is all it takes; nothing else is sent to the backend.
        CashboxRoutes.Wallet figures = CashboxRoutes.wallet(TestBackend.get().store, user.phone);
        figures.income = 300;
        figures.spending = 88.8;
        figures.balance = 1234.5;
        figures.lastUse = 1700000000000L;
        MainActivity again = open(world);
        // The expected day is formatted in the local time zone instead of being written out, so
        // the check holds wherever the test runs.
        String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date(figures.lastUse));
        TestBackend.until(() -> day.equals(Screens.text(again, R.id.tv_date_value)));
        assertEquals("300", Screens.text(again, R.id.tv_income_money));
        assertEquals("88.8", Screens.text(again, R.id.tv_pay_money));
        // Balance gets a grouping separator and no trailing zero: 1234.5 shows as 1,234.5, and
        // income 300 shows as 300.
        assertEquals("1,234.5", Screens.text(again, R.id.tv_balance_money));

        again.findViewById(R.id.layout_notes).performClick();
        Intent notes = shadowOf(again).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        Robolectric.buildActivity(NotesActivity.class, notes).setup();
    }

    private static ILampWorldActivity world(Store.User user) {
        // The password here must match the one the user was created with above.
        Activity home = Robolectric.buildActivity(HomeActivity.class, Screens.launch(user.phone, "secret1")).setup().get();
        home.findViewById(R.id.id_user_photo_iv).performClick();
        return Robolectric.buildActivity(ILampWorldActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static MainActivity open(ILampWorldActivity world) {
        world.findViewById(R.id.fortune_ll).performClick();
        Intent intent = shadowOf(world).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
