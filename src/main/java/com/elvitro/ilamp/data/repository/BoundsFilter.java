/*
 * Wraps ToHelpRepository.filterInBounds as an RxJava map function that keeps one bounding box,
 * given by its north-east and south-west corners.
 */
package com.elvitro.ilamp.data.repository;

import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.data.remote.model.ToHelp;

import java.util.List;

import rx.functions.Func1;

/**
 * Captures the map bounds, so a new instance is made per call.
 */
final class BoundsFilter implements Func1<List<ToHelp>, List<ToHelp>> {
    private final LatLng northEast;
    private final LatLng southWest;

    private BoundsFilter(LatLng northEast, LatLng southWest) {
        this.northEast = northEast;
        this.southWest = southWest;
    }

    public static Func1<List<ToHelp>, List<ToHelp>> of(LatLng northEast, LatLng southWest) {
        return new BoundsFilter(northEast, southWest);
    }

    /**
     * Delegates each emitted list to filterInBounds with the stored corners; the incoming list is
     * left as it is and a new list is returned.
     */
    @Override
    public List<ToHelp> call(List<ToHelp> helps) { return ToHelpRepository.filterInBounds(helps, northEast, southWest); }
}
