/*
 * Click listener that forwards each clicked View to onRefreshClick of the MainMapFragment passed
 * to create; each create call returns a new listener bound to that fragment.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

final class MapRefreshClickListener implements View.OnClickListener {
    private final MainMapFragment fragment;

    private MapRefreshClickListener(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainMapFragment fragment) {
        return new MapRefreshClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRefreshClick(view);
    }
}
