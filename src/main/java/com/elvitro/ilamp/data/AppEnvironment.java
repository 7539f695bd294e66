/*
 * Process-wide holder for the application context and the response cache directory, both set by
 * init; the getters return null until init has run. In debug builds that are not system apps, init
 * also starts Stetho.
 */
package com.elvitro.ilamp.data;

import android.content.Context;

import com.elvitro.ilamp.common.app.AppUtils;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppEnvironment {
    private static File cacheDir;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = StorageUtils.getOwnCacheDirectory(context, "reponse_cache");
        if (AppUtils.isDebug() && !AppUtils.isSystemApp()) {
            Stetho.initializeWithDefaults(context);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * cache目录
     */
    public static File getCacheDir() {
        return cacheDir;
    }
}
