/*
 * Stand-in for the Baidu Map SDK's Projection (not served): a plain stand-in converting between view
 * pixels and coordinates with a Web-Mercator projection around the map's center (256 px world at zoom 0).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only the status's zoom and target are used, so, unlike the Baidu SDK, the conversions here
 * ignore map rotation and overlook.
 */
public final class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(status.zoom);
        double x = worldX(status.target.longitude, size) + point.x - width / 2.0;
        double y = worldY(status.target.latitude, size) + point.y - height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(status.zoom);
        double x = worldX(latLng.longitude, size) - worldX(status.target.longitude, size) + width / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(status.target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** The center moved so that the content shifts by (dx, dy) pixels. */
    static LatLng shift(MapStatus status, float dx, float dy) {
        double size = worldSize(status.zoom);
        double x = worldX(status.target.longitude, size) - dx;
        double y = worldY(status.target.latitude, size) - dy;
        x = ((x % size) + size) % size;
        y = Math.max(0, Math.min(size, y));
        double n = Math.PI - 2.0 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360.0 - 180.0);
    }
}
