/*
 * RxJava action that forwards each RxLocation.LocationInfo it receives to onLocation of its
 * MainMapFragment; MapLocationRefreshAction takes the same type but calls onLocationRefresh.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.common.rx.RxLocation;

import rx.functions.Action1;

final class MapLocationAction implements Action1<RxLocation.LocationInfo> {
    private final MainMapFragment fragment;

    private MapLocationAction(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<RxLocation.LocationInfo> create(MainMapFragment fragment) {
        return new MapLocationAction(fragment);
    }

    @Override
    public void call(RxLocation.LocationInfo locationInfo) {
        fragment.onLocation(locationInfo);
    }
}
