/*
 * Wraps a BaiduMap and applies zoom changes and location fixes from RxLocation to the map's
 * my-location layer. An AppException from either call is logged, not thrown.
 */
package com.elvitro.ilamp.ui.helper;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.exception.AppException;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

public final class MapLocationController {
  private BaiduMap map;
  private int iconResId;

  public MapLocationController(BaiduMap map) {
    this.map = map;
  }

  public void setZoom(int zoom) {
    try {
      map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    } catch (AppException e) {
      Logger.error(e);
    }
  }

  public void updateLocation(RxLocation.LocationInfo locationInfo, RxLocation.LocationMode mode) {
    try {
      MyLocationData locData = new MyLocationData.Builder().accuracy(locationInfo.radius)
          .direction(locationInfo.direction).latitude(locationInfo.latitude).longitude(locationInfo.longitude).build();
      map.setMyLocationData(locData);
      // Only a positive resource id gives a custom marker bitmap; otherwise a null descriptor is
      // passed.
      BitmapDescriptor bd = iconResId > 0 ? BitmapDescriptorFactory.fromResource(iconResId) : null;
      // The mode is mapped by constant name, so a RxLocation mode without a same-named Baidu mode
      // makes valueOf throw IllegalArgumentException, which is not caught here.
      MyLocationConfiguration config =
          new MyLocationConfiguration(MyLocationConfiguration.LocationMode.valueOf(mode.name()), true, bd);
      map.setMyLocationConfigeration(config);
    } catch (AppException e) {
      Logger.error(e);
    }
  }
}
