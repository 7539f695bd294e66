/*
 * Holds the items that share one grid cell in MarkerClusterer and reports their count and mean
 * position. add is package-private, so within the shown code only MarkerClusterer fills it.
 */
package com.elvitro.ilamp.Map.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 屏幕上相互靠近、合并成一个标记的多项
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    void add(T item) {
        items.add(item);
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    /**
     * 各项位置的平均值
     */
    public LatLng getPosition() {
        double latitude = 0;
        double longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        // Plain arithmetic mean, so items at (30, 120) and (32, 122) give (31, 121). An empty
        // cluster would divide 0 by 0 and yield NaN, but cluster() creates a Cluster only when it
        // is about to add an item to it.
        return new LatLng(latitude / items.size(), longitude / items.size());
    }
}
