package com.elvitro.ilamp.ui.widget.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.elvitro.ilamp.common.rx.RxLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BaiduMap: zoom level and range, the my-location layer, the MapMarkers on the map (one of
 * them selected, drawn on top) and the touch, marker-click and loaded listeners.
 */
public class MapHelper {
    private final BaiduMap baiduMap;
    private final List<MapMarker> markers = new ArrayList<>();
    private MapMarker selectedMarker;
    private int locationIconResId;
    /** Zoom range of the SDK until setClusterRange narrows it. */
    private int maxZoomLevel = 21, minZoomLevel = 3;

    private boolean mapLoaded;
    private final List<Runnable> loadedActions = new ArrayList<>();
    private BaiduMap.OnMapLoadedCallback onMapLoadedListener;
    private BaiduMap.OnMapTouchListener onMapTouchListener;
    private BaiduMap.OnMapTouchListener mapStatusListener;
    private OnMarkerClickListener onMarkerClickListener;

    public MapHelper(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        baiduMap.setOnMapLoadedCallback(this::onMapLoaded);
        baiduMap.setOnMapTouchListener(this::onMapTouch);
        baiduMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    ////////////////////////////// zoom //////////////////////////////

    /**
     * Kept within the zoom range.
     */
    public void setZoomLevel(int zoomLevel) {
        zoomLevel = Math.max(minZoomLevel, Math.min(maxZoomLevel, zoomLevel));
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
    }

    /**
     * Limits the zoom to [minZoomLevel, maxZoomLevel] (the clustered markers regroup within it);
     * a current zoom outside is brought back inside.
     */
    public void setClusterRange(int maxZoomLevel, int minZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        this.minZoomLevel = minZoomLevel;
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoom > maxZoomLevel || zoom < minZoomLevel) {
            setZoomLevel((int) zoom);
        }
    }

    ////////////////////////////// loaded //////////////////////////////

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * Runs the action now when the map is loaded, else once it is.
     */
    public void doOnMapLoaded(Runnable action) {
        if (mapLoaded) {
            action.run();
        } else {
            loadedActions.add(action);
        }
    }

    public void setOnMapLoadedListener(BaiduMap.OnMapLoadedCallback listener) {
        onMapLoadedListener = listener;
    }

    private void onMapLoaded() {
        mapLoaded = true;
        List<Runnable> actions = new ArrayList<>(loadedActions);
        loadedActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    ////////////////////////////// touch //////////////////////////////

    public void setOnMapTouchListener(BaiduMap.OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    /**
     * Told of the touches that move the map, like setOnMapTouchListener (kept apart from it).
     */
    public void setMapStatusListener(BaiduMap.OnMapTouchListener listener) {
        mapStatusListener = listener;
    }

    private void onMapTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        if (mapStatusListener != null) {
            mapStatusListener.onTouch(event);
        }
    }

    /**
     * x, y in the map view's pixels.
     */
    public LatLng fromScreenLocation(int x, int y) {
        return baiduMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    ////////////////////////////// markers //////////////////////////////

    public void addMarker(MapMarker marker) {
        marker.addToMap(baiduMap);
        markers.add(marker);
    }

    /**
     * In the order added.
     */
    public List<MapMarker> getMarkers() {
        return markers;
    }

    public void clearMarkers() {
        for (MapMarker marker : markers) {
            marker.remove();
        }
        markers.clear();
        selectedMarker = null;
    }

    /**
     * The selected marker is drawn on top and enlarged; the one selected before goes back.
     */
    public void selectMarker(MapMarker marker) {
        if (marker == selectedMarker) return;
        deselectMarker();
        selectedMarker = marker;
        if (marker != null) {
            marker.setTop(true);
        }
    }

    public void deselectMarker() {
        if (selectedMarker != null) {
            selectedMarker.setTop(false);
            selectedMarker = null;
        }
    }

    public void unselectMarker() {
        deselectMarker();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Only markers added through addMarker are reported.
     */
    private boolean onMarkerClick(Marker marker) {
        for (MapMarker mapMarker : markers) {
            if (mapMarker.marker == marker) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(mapMarker);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Pins the view, drawn as it is now, at the coordinates above the markers.
     */
    public void addViewAt(View view, double latitude, double longitude) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        baiduMap.addOverlay(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .zIndex(2));
    }

    ////////////////////////////// my location //////////////////////////////

    /**
     * Icon of the my-location layer; 0 keeps the map's own dot.
     */
    public void setLocationIcon(int resId) {
        locationIconResId = resId;
    }

    /**
     * Puts the location on the my-location layer. FOLLOWING and COMPASS centre the map on it while
     * the layer is enabled; NORMAL leaves the map where it is.
     */
    public void updateLocation(RxLocation.LocationInfo locationInfo, RxLocation.LocationMode mode) {
        MyLocationData data = new MyLocationData.Builder().accuracy(locationInfo.radius)
                .direction(locationInfo.direction).latitude(locationInfo.latitude).longitude(locationInfo.longitude).build();
        baiduMap.setMyLocationData(data);
        BitmapDescriptor icon = locationIconResId > 0 ? BitmapDescriptorFactory.fromResource(locationIconResId) : null;
        baiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.valueOf(mode.name()), true, icon));
    }

    /**
     * Moves the map to the location (with FOLLOWING or COMPASS), through the my-location layer.
     */
    public void moveToLocation(RxLocation.LocationInfo locationInfo, RxLocation.LocationMode mode) {
        updateLocation(locationInfo, mode);
    }

    /**
     * Shows a location (not necessarily the user's) on the my-location layer.
     */
    public void showLocation(RxLocation.LocationInfo locationInfo, RxLocation.LocationMode mode) {
        updateLocation(locationInfo, mode);
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(MapMarker marker);
    }
}
