/* Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (not served): a plain stand-in. */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    // Zoom range of the SDK's maps.
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }
}
