/*
 * Reads the screen size from the default display's metrics, and captures the activity window as a
 * bitmap of that size.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static Bitmap captureScreen(Activity act) {
        View cv = act.getWindow().getDecorView();
        // The drawing cache is enabled and built before copying, then destroyed so the decor view
        // does not keep the cached bitmap. The copy is cut from the top-left corner to the screen
        // width and height.
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0, 0,
            getScreenWidth(act), getScreenHeight(act));
        cv.destroyDrawingCache();
        return bmp;
    }

}
