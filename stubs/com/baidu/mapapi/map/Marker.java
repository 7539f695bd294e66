/* Stand-in for the Baidu Map SDK's Marker (not served): a plain stand-in, an icon at a position on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;

    Marker() {
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) map.redraw();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
