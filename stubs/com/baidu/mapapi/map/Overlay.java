/* Stand-in for the Baidu Map SDK's Overlay (not served): a plain stand-in, something kept and drawn by a BaiduMap. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (map != null) map.redraw();
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
