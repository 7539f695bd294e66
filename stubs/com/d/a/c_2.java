/* Stand-in for the swipe-back helper (com.jude SwipeBackHelper, not served) under the obfuscated name the three
 * activities use: getCurrentPage(activity) = c_2.a(activity), setSwipeBackEnable(flag) = a(flag). The app has no
 * swipe-back gesture, so a page only keeps its flag. (The RoundedImageView call site that names com.d.a.c_2 is
 * mended to com.makeramen.roundedimageview.RoundedImageView.) */
package com.d.a;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class c_2 {

    private static final Map<Activity, c_2> PAGES = new WeakHashMap<>();

    private boolean swipeBackEnabled = true;

    /** getCurrentPage(activity): the activity's page, made on first use. */
    public static synchronized c_2 a(Activity activity) {
        c_2 page = PAGES.get(activity);
        if (page == null) {
            page = new c_2();
            PAGES.put(activity, page);
        }
        return page;
    }

    /** setSwipeBackEnable(enable) */
    public c_2 a(boolean enable) {
        swipeBackEnabled = enable;
        return this;
    }
}
