/* Stand-in for the Baidu Map SDK's MapView (not served): a plain stand-in, a FrameLayout showing a BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;

public final class MapView extends BaseMapView {
    private static boolean mapCustomEnabled;

    public MapView(Context context) {
        super(context);
    }

    /** Switches the custom map style on or off for all map views. */
    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnabled = enable;
    }
}
