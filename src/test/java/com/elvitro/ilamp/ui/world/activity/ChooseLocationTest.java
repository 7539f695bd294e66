/*
 * Drives the location picker's three lists directly. A header click switches which list is
 * visible, and a tap on a row sets that header's text. Rows are found by laying the window out at
 * 1080x1920, so the ListView creates them, then matching each visible row's locationText.
 */
package com.elvitro.ilamp.ui.world.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationTest {

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    /** Pick a country, then a province, then a city; each header shows the pick, each step opens the next list. */
    @Test
    public void pickCountryProvinceCity() {
        ChooseLoactionActivity picker = Robolectric.buildActivity(ChooseLoactionActivity.class).setup().get();
        View countries = picker.findViewById(R.id.country);
        View provinces = picker.findViewById(R.id.province);
        View cities = picker.findViewById(R.id.city);
        assertEquals(View.VISIBLE, countries.getVisibility());
        // Only the country list starts visible.
        assertEquals(View.GONE, provinces.getVisibility());

        // The city header does nothing before a province step.
        picker.findViewById(R.id.cityText).performClick();
        assertEquals(View.GONE, cities.getVisibility());

        tap(picker, countries, "加拿大");
        assertEquals("加拿大", text(picker, R.id.countryText));
        picker.findViewById(R.id.provinceText).performClick();
        // Once a country is picked, the province header hides the countries and shows the
        // provinces.
        assertEquals(View.GONE, countries.getVisibility());
        assertEquals(View.VISIBLE, provinces.getVisibility());

        tap(picker, provinces, "上海");
        assertEquals("上海", text(picker, R.id.provinceText));
        picker.findViewById(R.id.cityText).performClick();
        assertEquals(View.GONE, provinces.getVisibility());
        assertEquals(View.VISIBLE, cities.getVisibility());

        tap(picker, cities, "成都");
        assertEquals("成都", text(picker, R.id.cityText));

        // Back to the countries: a new country resets the other two headers.
        picker.findViewById(R.id.countryText).performClick();
        assertEquals(View.VISIBLE, countries.getVisibility());
        // Returning to the countries also hides the city list.
        assertEquals(View.GONE, cities.getVisibility());
        tap(picker, countries, "日本");
        assertEquals("日本", text(picker, R.id.countryText));
        // 省份 and 城市 are the empty headers, so picking a new country clears both.
        assertEquals("省份", text(picker, R.id.provinceText));
        assertEquals("城市", text(picker, R.id.cityText));
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(ChooseLoactionActivity picker, View bar, String text) {
        // The decor view is measured and laid out on each tap, since a list that has just become
        // visible has no rows until a layout pass.
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView list = list((ViewGroup) bar);
        // Only rows created by that layout are searched, so a row below 1920 px would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.locationText)).getText().toString())) {
                // The position is the first visible position plus the child index; the id passed
                // is the child index.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Returns the first ListView among the bar's direct children.
     */
    private static ListView list(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ListView) {
                return (ListView) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static String text(ChooseLoactionActivity picker, int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }
}
