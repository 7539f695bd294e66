/*
 * Stand-in for the Baidu Map SDK's MyLocationConfiguration (not served): a plain stand-in, how the
 * my-location layer is shown (FOLLOWING and COMPASS keep the map centred on the user).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
