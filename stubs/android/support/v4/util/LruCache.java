/* Stand-in for Support v4's android.support.v4.util.LruCache (support library not served): the framework's. */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
