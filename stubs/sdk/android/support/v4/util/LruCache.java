/*
 * Stand-in for the support library's android.support.v4.util.LruCache (the served support library
 * is only an AAR): hands on to the platform's android.util.LruCache, which it matches.
 */
package android.support.v4.util;

/** A cache that drops its least recently used entries once their sizes pass maxSize. */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
