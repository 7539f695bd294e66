package com.elvitro.ilamp.ui.relationship;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

/** What the relationship-net tests share: reading the rows of a list and the sub-tab a screen shows. */
public final class Relationships {
    private Relationships() {
    }

    /** The texts of every row an adapter view's adapter gives, row by row. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The sub-tab page the relationship screen now shows. */
    public static View shownSubTab(Activity main) {
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.relationship_frameLayout);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no sub-tab shown");
    }
}
