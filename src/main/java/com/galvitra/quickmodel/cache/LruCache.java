/*
 * Bounds a String-keyed cache by dropping the eldest entry once the size passes maxCapacity,
 * logging it and handing its key and value to the listener when one is set.
 */
package com.galvitra.quickmodel.cache;

import com.alvotro.quickmode.cache.BasicLruCache;
import com.alvotro.quickmode.cache.OnLruCacheListener;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.Map;

public class LruCache<V> extends BasicLruCache<String, V> {

    private static final long serialVersionUID = 1L;

    public LruCache(int capacity) {
        super(capacity);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
        // The comparison is strictly greater, so with capacity 3 the fourth entry makes size 4 and
        // triggers removal.
        boolean remove = size() > maxCapacity();
        if (remove) {
            LogUtils.d("remove cache:[" + eldest + "]");
            OnLruCacheListener listener = getOnLruCacheListener();
            if (listener != null) {
                listener.onLeastRecentlyUsed(eldest.getKey(), eldest.getValue());
            }
        }
        return remove;
    }

}
