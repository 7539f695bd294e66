/* Stand-in for the Baidu Map SDK's MapStatusUpdate (not served): a plain stand-in, a change applied to the map status. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final Float zoom;

    MapStatusUpdate(Float zoom) {
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(status.target, zoom != null ? zoom : status.zoom);
    }
}
