/*
 * Wraps a Baidu MapView and, on a real device outside the layout editor, sets zoom 17, hides the
 * zoom controls, turns on the my-location layer and starts a location stream. The stream moves the
 * map to each fix through MapLocationController in FOLLOWING mode. The host activity must forward
 * its pause, resume and destroy calls to pauseMap, resumeMap and destroyMap. Pausing stops the
 * stream, and resuming restarts it when loopLocationEnabled is set. When the map was not created,
 * mapView and mapHelper stay null, the map methods do nothing and getMapHelper returns null.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.exception.StorageException;
import com.elvitro.ilamp.ui.helper.MapLocationController;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 地图默认放大17级，默认循环定位移动位置
 */
public class ILampMapView extends RelativeLayout {
    private MapView mapView;
    private MapLocationController mapHelper;

    private Subscription locationSubscription;
    /**
     * Read only in initMap and resumeMap; defaults to true, so tracking starts as soon as the map
     * is built.
     */
    private boolean loopLocationEnabled = true;

    public ILampMapView(Context context) {
        super(context);
        initMap(context);
    }

    public ILampMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMap(context);
    }

    public ILampMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMap(context);
    }

    @TargetApi(21)
    public ILampMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMap(context);
    }

    private void initMap(Context context) {
        // In layout preview or on an emulator nothing is created, which is why every later method
        // checks mapView for null first.
        if (!isInEditMode() && !AppUtils.isEmulator()) {
            mapView = new MapView(context);
            addView(mapView);
            mapHelper = new MapLocationController(mapView.getMap());
            mapHelper.setZoom(17);
            mapView.showZoomControls(false); // 隐藏缩放条工具条

            mapView.setLogoPosition(LogoPosition.logoPostionleftTop); // 百度地图logo位置
            mapView.setScaleControlPosition(new Point(0, 0)); // 比例尺位置
            setMyLocationEnabled(true); // 启用地图定位图层

            updateLocationTracking(loopLocationEnabled);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mapView != null) {
            mapView.getMap().setMyLocationEnabled(enabled);
        }
    }

    /**
     * Only stores the flag and does not touch a running subscription; the new value takes effect
     * at the next resumeMap.
     */
    public void setLoopLocationEnabled(boolean enabled) {
        if (loopLocationEnabled != enabled) {
            loopLocationEnabled = enabled;
        }
    }

    /**
     * 是否需要循环定位
     */
    private void updateLocationTracking(boolean enable) {
        // Idempotent: enabling twice keeps a single subscription, and disabling clears the field
        // so that a later enable subscribes again.
        if (enable) {
            if (locationSubscription == null) {
                // Asks for a fix every 5000 (scan span) and delivers it on the main thread,
                // because followLocation changes the map view.
                locationSubscription = RxLocation.locateWithScanSpan(5000)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::followLocation, ILampMapView::handleLocationError);
            }
        } else {
            if (locationSubscription != null) {
                locationSubscription.unsubscribe();
                locationSubscription = null;
            }
        }
    }

    /**
     * 跟随发生改变的经纬度移动至改变后的位置
     */
    void followLocation(RxLocation.LocationInfo locationInfo) {
        if (mapView != null) {
            mapHelper.updateLocation(locationInfo, RxLocation.LocationMode.FOLLOWING);
        }
    }

    /**
     * Every error is logged, but a toast is shown only for StorageException.
     */
    static void handleLocationError(Throwable e) {
        Logger.d(e);
        if (e instanceof StorageException) {
            AppUtils.showToast("获取定位失败，没有权限");
        }
    }

    /**
     * on {@link android.app.Activity#onPause()}
     */
    public void pauseMap() {
        if (mapView != null) {
            mapView.onPause();
            // 停止循环定位
            updateLocationTracking(false);
        }
    }

    /**
     * on {@link android.app.Activity#onResume()}
     */
    public void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
            //存在循环定位；继续执行循环定位
            updateLocationTracking(loopLocationEnabled);
        }
    }

    /**
     * on {@link android.app.Activity#onDestroy()}
     */
    public void destroyMap() {
        // setMapCustomEnable is a static MapView call, so it changes the setting for the class,
        // not just this view.
        if (mapView != null) {
            mapView.onDestroy();
            MapView.setMapCustomEnable(false);
        }
    }

    public MapLocationController getMapHelper() {
        return mapHelper;
    }

    /**
     * 定位到地图上某个位置
     */
    public void requestLocation(RxLocation.LocationInfo locationInfo, RxLocation.LocationMode mode) {
        // Unlike followLocation, the caller picks the mode here.
        if (mapView != null) {
            mapHelper.updateLocation(locationInfo, mode);
        }
    }
}
