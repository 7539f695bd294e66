/* Stand-in for the Baidu Map SDK's TextureMapView (not served): a plain stand-in, a FrameLayout showing a BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;

public final class TextureMapView extends BaseMapView {
    public TextureMapView(Context context) {
        super(context);
    }
}
