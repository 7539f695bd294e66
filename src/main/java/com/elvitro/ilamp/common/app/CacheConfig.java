/*
 * Configures the KakaCache library: loading this class turns its debug output off and routes its
 * logs through LogPrinter, and init hands it the context.
 */
package com.elvitro.ilamp.common.app;

import android.content.Context;

import com.im4j.kakacache.rxjava.KakaCache;

public class CacheConfig {
    static {
        KakaCache.isDebug(false);
        KakaCache.setLog(LogPrinter.getInstance());
    }

    public static void init(Context context) {
        KakaCache.init(context);
    }

    public static void setDebug(boolean debug) {
        KakaCache.isDebug(debug);
    }
}
