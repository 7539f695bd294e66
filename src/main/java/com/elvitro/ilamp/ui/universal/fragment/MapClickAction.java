/*
 * Click listener that passes each clicked View to onMapClick of the MainMapFragment it was created
 * with; create builds a new instance per call.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

final class MapClickAction implements View.OnClickListener {
    private final MainMapFragment fragment;

    private MapClickAction(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainMapFragment fragment) {
        return new MapClickAction(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onMapClick(view);
    }
}
