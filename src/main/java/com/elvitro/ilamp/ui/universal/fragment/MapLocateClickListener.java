/*
 * Click listener that passes each clicked View to onLocateClick of the MainMapFragment given to
 * create, which builds a new listener per call.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

final class MapLocateClickListener implements View.OnClickListener {
    private final MainMapFragment fragment;

    private MapLocateClickListener(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainMapFragment fragment) {
        return new MapLocateClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onLocateClick(view);
    }
}
