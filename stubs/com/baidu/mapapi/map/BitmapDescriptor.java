/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): a plain stand-in holding a marker image,
 * given as a bitmap or as a drawable resource that is decoded when the map first draws it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** Null for a resource image not drawn yet. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    Bitmap load(Context context) {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }
}
