// Stand-in for the Android support library's LruCache (Mixpanel's image store uses it): the framework's LruCache.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
