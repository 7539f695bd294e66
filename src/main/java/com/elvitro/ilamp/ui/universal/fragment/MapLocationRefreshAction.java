/*
 * RxJava action that forwards each RxLocation.LocationInfo to onLocationRefresh of the
 * MainMapFragment given to create; it is the refresh-path counterpart of MapLocationAction, which
 * calls onLocation.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.common.rx.RxLocation;

import rx.functions.Action1;

final class MapLocationRefreshAction implements Action1<RxLocation.LocationInfo> {
    private final MainMapFragment fragment;

    private MapLocationRefreshAction(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<RxLocation.LocationInfo> create(MainMapFragment fragment) {
        return new MapLocationRefreshAction(fragment);
    }

    @Override
    public void call(RxLocation.LocationInfo locationInfo) {
        fragment.onLocationRefresh(locationInfo);
    }
}
