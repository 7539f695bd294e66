/*
 * A RelativeLayout that holds one Baidu map child, either a TextureMapView or a MapView, chosen by
 * the ILampMapView styleable attribute. The child's map is wrapped in a MapHelper. Construction
 * sets the zoom level and control visibility, asks for one location update that sets the map to
 * FOLLOWING mode, and starts repeated updates that use NORMAL mode. In edit mode or on an emulator
 * no child is created, and the public methods return early on the null mapView. pauseMap,
 * resumeMap and destroyMap forward to the child's lifecycle calls and stop or restart location
 * updates.
 */
package com.elvitro.ilamp.ui.widget.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;

/**
 * 百度地图控件，根据属性使用 MapView 或 TextureMapView
 */
public class ILampMapView extends RelativeLayout {

	/**
	 * Holds only a TextureMapView or a MapView, so the else branches below can cast to MapView
	 * whenever the instance is not a TextureMapView.
	 */
	private ViewGroup mapView;

	private MapHelper mapHelper;

	/** 是否循环定位 */
	private boolean loopLocationEnabled = true;
	/** 循环定位的订阅 */
	private rx.Subscription locationSubscription;
	/** 单次定位的订阅 */
	private rx.Subscription initialLocationSubscription;

	public ILampMapView(Context context) {
		super(context);
		initMap(context, null);
	}

	public ILampMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap(context, attrs);
	}

	public ILampMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMap(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ILampMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initMap(context, attrs);
	}

	private void initMap(Context context, AttributeSet attrs) {
		// Leaving mapView and mapHelper null here is why every public method checks for null
		// first.
		if (isInEditMode() || AppUtils.isEmulator()) return;
		boolean isTextureMap = false;
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ILampMapView, 0, 0);
			// An attribute value of 1 selects TextureMapView; a missing attribute, or any other
			// value, keeps the default MapView.
			isTextureMap = a.getInt(0, 0) == 1;
			a.recycle();
		}
		if (isTextureMap) {
			mapView = new TextureMapView(context);
			mapHelper = new MapHelper(((TextureMapView) mapView).getMap());
		} else {
			mapView = new MapView(context);
			mapHelper = new MapHelper(((MapView) mapView).getMap());
		}
		addView(mapView);
		mapHelper.setZoomLevel(17);
		showZoomControls(false);
		setLogoPosition(LogoPosition.logoPostionleftBottom);
		showScaleControl(false);
		// 隐藏地图的第 2 个子控件（ImageView）
		View removeView2 = mapView.getChildAt(1);
		// The null and type checks cover a map that has no second child, or whose second child is
		// not an ImageView.
		if (removeView2 != null && (removeView2 instanceof ImageView)) {
			removeView2.setVisibility(View.INVISIBLE);
		}
		setMyLocationEnabled(true);
		setLocationUpdates(loopLocationEnabled);
		// A single request whose result sets the map to FOLLOWING mode; errors are only logged. It
		// is unsubscribed in destroyMap.
		initialLocationSubscription = RxLocation.requestLocation().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::requestFollowingLocation, ILampMapView::logError);
	}

	/**
	 * 默认会跟随用户变换地图中心点
	 * @param loc 当前位置
	 */
	private void requestFollowingLocation(RxLocation.LocationInfo loc) {
		mapHelper.updateLocation(loc, RxLocation.LocationMode.FOLLOWING);
	}

	private static void logError(Throwable t) {
		LogUtils.d(t);
	}

	public void showZoomControls(boolean isVisible) {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).showZoomControls(isVisible);
		} else {
			((MapView) mapView).showZoomControls(isVisible);
		}
	}

	public void setZoomControlsPosition(Point position) {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).setZoomControlsPosition(position);
		} else {
			((MapView) mapView).setZoomControlsPosition(position);
		}
	}

	/**
	 * 设置百度地图Logo的位置，默认值 左下角
	 * @param logoPosition 百度地图logo在MapView的位置
	 */
	public void setLogoPosition(LogoPosition logoPosition) {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).setLogoPosition(logoPosition);
		} else {
			((MapView) mapView).setLogoPosition(logoPosition);
		}
	}


	public void setScaleControlPosition(Point position) {
		if (mapView == null) return;
		if (mapHelper.isMapLoaded()) {
			if (mapView instanceof TextureMapView) {
				((TextureMapView) mapView).setScaleControlPosition(position);
			} else {
				((MapView) mapView).setScaleControlPosition(position);
			}
		} else {
			// Before the map has loaded, the position is deferred; the callback re-enters
			// setScaleControlPosition, which applies it once isMapLoaded reports true.
			mapHelper.doOnMapLoaded(() -> applyScaleControlPosition(position));
		}
	}

	private void applyScaleControlPosition(Point position) {
		setScaleControlPosition(position);
	}

	/**
	 * 是否显示比例尺控件
	 */
	public void showScaleControl(boolean isVisible) {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).showScaleControl(isVisible);
		} else {
			((MapView) mapView).showScaleControl(isVisible);
		}
	}

	/**
	 * 允许显示我的位置
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (mapHelper == null) return;
		mapHelper.getBaiduMap().setMyLocationEnabled(enabled);
	}

	/**
	 * 一直定位所处的位置
	 */
	public void setLoopLocationEnabled(boolean enabled) {
		// Only the flag is stored; running updates are not started or stopped here, so the new
		// value applies at the next resumeMap or pauseMap.
		if (loopLocationEnabled == enabled) return;
		loopLocationEnabled = enabled;
	}

	private void setLocationUpdates(boolean enabled) {
		if (enabled) {
			// The null checks make repeated enable or disable calls no-ops, so at most one
			// repeating subscription exists.
			if (locationSubscription != null) return;
			// On the first error the stream is replaced once by a fresh request with the same
			// argument; a second error goes to logError and ends the updates.
			locationSubscription = RxLocation.requestLocationUpdates(5000)
					.onErrorResumeNext(t -> RxLocation.requestLocationUpdates(5000))
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::requestNormalLocation, t -> logError(t));
		} else {
			if (locationSubscription == null) return;
			locationSubscription.unsubscribe();
			locationSubscription = null;
		}
	}

	private void requestNormalLocation(RxLocation.LocationInfo loc) {
		if (mapView == null) return;
		mapHelper.updateLocation(loc, RxLocation.LocationMode.NORMAL);
	}

	public void pauseMap() {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).onPause();
		} else {
			((MapView) mapView).onPause();
		}
		// Location updates are stopped on pause; resumeMap restarts them only if
		// loopLocationEnabled is true.
		setLocationUpdates(false);
	}

	public void resumeMap() {
		if (mapView == null) return;
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).onResume();
		} else {
			((MapView) mapView).onResume();
		}
		setLocationUpdates(loopLocationEnabled);
	}

	public void destroyMap() {
		if (mapView == null) return;
		setLocationUpdates(false);
		// Both subscriptions are released before the map child is destroyed, so that no location
		// callback reaches a destroyed map.
		if (initialLocationSubscription != null) initialLocationSubscription.unsubscribe();
		if (mapView instanceof TextureMapView) {
			((TextureMapView) mapView).onDestroy();
		} else {
			((MapView) mapView).onDestroy();
		}
		// This static call is made after the map child's onDestroy.
		MapView.setMapCustomEnable(false);
	}

	public MapHelper getMapHelper() {
		return mapHelper;
	}
}
