/* Stand-in for KakaCache-RxJava's KakaCache (not served): a process-wide in-memory cache whose
 * entries expire, keyed by the caller's key. The strategies in netcache.strategy read and fill it. */
package com.im4j.kakacache.rxjava;

import android.content.Context;
import android.util.Log;

import com.im4j.kakacache.rxjava.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KakaCache {

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private static volatile Map<String, Entry> entries = new ConcurrentHashMap<>();

    private KakaCache() {
    }

    /**
     * Starts with an empty cache (kept in memory only, so the context is not needed).
     */
    public static void init(Context context) {
        entries = new ConcurrentHashMap<>();
        L.log(Log.INFO, "init");
    }

    public static void isDebug(boolean debug) {
        L.setDebug(debug);
    }

    public static void setLog(L.Printer printer) {
        L.setPrinter(printer);
    }

    /**
     * The value stored under key, or null when there is none or it has expired.
     */
    public static Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            L.log(Log.DEBUG, "miss " + key);
            return null;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key, entry);
            L.log(Log.DEBUG, "expired " + key);
            return null;
        }
        L.log(Log.DEBUG, "hit " + key);
        return entry.value;
    }

    /**
     * Keeps value under key for expireMillis; a null value is not kept.
     */
    public static void put(String key, Object value, long expireMillis) {
        if (value == null) {
            return;
        }
        entries.put(key, new Entry(value, System.currentTimeMillis() + expireMillis));
        L.log(Log.DEBUG, "put " + key + " for " + expireMillis + " ms");
    }
}
