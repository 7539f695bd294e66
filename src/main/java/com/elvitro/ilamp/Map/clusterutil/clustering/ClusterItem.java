package com.elvitro.ilamp.Map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合到地图上的一项
 */
public interface ClusterItem {

    /**
     * 在地图上的位置
     */
    LatLng getPosition();

    /**
     * 单独显示时的标记图标
     */
    BitmapDescriptor getIcon();
}
