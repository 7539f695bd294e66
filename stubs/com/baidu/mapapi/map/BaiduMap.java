/*
 * Stand-in for the Baidu Map SDK's BaiduMap (not served): a plain stand-in renderer. It keeps the overlays,
 * the my-location layer and the map status, draws markers on its MapView, pans on drag, reports touches,
 * marker taps and status changes to the listeners, and reports "loaded" after the view's first layout.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final BaseMapView host;
    private final List<Overlay> overlays = new ArrayList<>();
    // The SDK opens on Beijing at zoom level 12.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfig;
    private boolean loaded;

    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    private OnMapLoadedCallback loadedCallback;

    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaiduMap(BaseMapView host) {
        this.host = host;
        locationPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    void redraw() {
        host.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        followLocation();
        redraw();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        locationConfig = config;
        followLocation();
        redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, host.getWidth(), host.getHeight());
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /** FOLLOWING and COMPASS keep the center on the user's position. */
    private void followLocation() {
        if (myLocationEnabled && locationData != null && locationConfig != null
                && locationConfig.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            moveTo(new MapStatus(new LatLng(locationData.latitude, locationData.longitude), status.zoom));
        }
    }

    private void moveTo(MapStatus next) {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
        status = next;
        redraw();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    // ---- called by the map view ----

    void onLaidOut() {
        if (!loaded && host.getWidth() > 0 && host.getHeight() > 0) {
            loaded = true;
            host.post(this::notifyLoaded);
        }
    }

    private void notifyLoaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    /**
     * Only a single-finger drag moves the map; pinch and double-tap, which change the zoom of the
     * SDK's map, leave the status unchanged in this stub.
     */
    void onTouch(MotionEvent event, int touchSlop) {
        if (touchListener != null) touchListener.onTouch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
                }
                if (dragging) {
                    status = new MapStatus(Projection.shift(status, x - lastX, y - lastY), status.zoom);
                    lastX = x;
                    lastY = y;
                    redraw();
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChange(status);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
                } else {
                    tapAt(x, y);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
                dragging = false;
                break;
            default:
                break;
        }
    }

    /** The topmost marker whose icon (anchored at its bottom center) covers the point gets the click. */
    private void tapAt(float x, float y) {
        if (markerClickListener == null) return;
        List<Marker> markers = markersByZ();
        Collections.reverse(markers);
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Bitmap icon = marker.icon == null ? null : marker.icon.load(host.getContext());
            if (icon == null) continue;
            Point p = projection.toScreenLocation(marker.position);
            float left = p.x - icon.getWidth() / 2f;
            if (x >= left && x <= left + icon.getWidth() && y >= p.y - icon.getHeight() && y <= p.y) {
                markerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    /** Markers in drawing order: by zIndex, then in the order added. */
    private List<Marker> markersByZ() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) markers.add((Marker) overlay);
        }
        Collections.sort(markers, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return markers;
    }

    /**
     * Only markers and the my-location point are drawn, over the view's plain background color;
     * the SDK also renders the map tiles, and overlays of other kinds are kept in the list here
     * without ever being drawn.
     */
    void draw(Canvas canvas, Context context) {
        Projection projection = getProjection();
        for (Marker marker : markersByZ()) {
            Bitmap icon = marker.icon == null ? null : marker.icon.load(context);
            if (icon == null) continue;
            Point p = projection.toScreenLocation(marker.position);
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
        }
        if (myLocationEnabled && locationData != null) {
            Point p = projection.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
            BitmapDescriptor custom = locationConfig == null ? null : locationConfig.customMarker;
            Bitmap icon = custom == null ? null : custom.load(context);
            if (icon != null) {
                canvas.save();
                if (locationConfig.enableDirection) canvas.rotate(locationData.direction, p.x, p.y);
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
                canvas.restore();
            } else {
                canvas.drawCircle(p.x, p.y, 8 * context.getResources().getDisplayMetrics().density, locationPaint);
            }
        }
    }

    void destroy() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        statusChangeListener = null;
        markerClickListener = null;
        touchListener = null;
        loadedCallback = null;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
