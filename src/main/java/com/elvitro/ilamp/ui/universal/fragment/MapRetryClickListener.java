/*
 * Click listener that hands each clicked View to onRetryClick of the MainMapFragment passed to
 * create, which returns a new listener bound to that fragment.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

final class MapRetryClickListener implements View.OnClickListener {
    private final MainMapFragment fragment;

    private MapRetryClickListener(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainMapFragment fragment) {
        return new MapRetryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRetryClick(view);
    }
}
