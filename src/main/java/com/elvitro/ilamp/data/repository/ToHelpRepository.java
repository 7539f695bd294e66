/*
 * Loads demands for helpers a page at a time and can narrow the first page to the map's visible
 * box. getToHelpList normalises the paging cursor and requests ten items; getToHelpInBounds reuses
 * it for the first page and maps the result through BoundsFilter, which calls filterInBounds back
 * in this class.
 */
package com.elvitro.ilamp.data.repository;

import com.baidu.mapapi.model.LatLng;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.DoraemonApi;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 待帮助的需求
 */
public final class ToHelpRepository extends ResponseTransformers {

    private static final DoraemonApi api = ApiClient.getInstance().createService(DoraemonApi.class);

    private ToHelpRepository() { }

    /**
     * 分页取需求，每页 10 条
     *
     * @param did 上一页最后一条的 did，不大于 {@code 0} 或为 null 则取第一页
     */
    public static Observable<List<ToHelp>> getToHelpList(TypeGroup typeGroup, Integer did) {
        // Turns any non-positive cursor into null, so did 0 or -5 both ask for the first page,
        // while did 37 is passed on as 37.
        final Integer cursor = did == null || did <= 0 ? null : did;
        return api.getToHelps(typeGroup, cursor, 10)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    /**
     * 第一页中位于地图可见范围内的需求
     */
    public static Observable<List<ToHelp>> getToHelpInBounds(TypeGroup typeGroup, LatLng northEast, LatLng southWest) {
        // Only the first page is fetched, so demands beyond the first ten are never considered
        // even if they lie inside the box.
        return getToHelpList(typeGroup, null)
                .map(BoundsFilter.of(northEast, southWest));
    }

    /**
     * Keeps the items whose position lies in the box, in list order.
     */
    static List<ToHelp> filterInBounds(List<ToHelp> helps, LatLng northEast, LatLng southWest) {
        List<ToHelp> inBounds = new ArrayList<>();
        for (ToHelp help : helps) {
            // Bounds are inclusive on all four sides; with north-east (40, 120) and south-west
            // (30, 110), a demand at (35, 115) or exactly (40, 110) is kept and one at (41, 115)
            // is dropped.
            if (help.getLatitude() <= northEast.latitude && help.getLatitude() >= southWest.latitude
                    && help.getLongitude() <= northEast.longitude && help.getLongitude() >= southWest.longitude) {
                inBounds.add(help);
            }
        }
        return inBounds;
    }
}
