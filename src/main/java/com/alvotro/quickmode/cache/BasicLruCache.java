/*
 * LinkedHashMap in access order, where each get moves its entry to the end, holding a positive
 * maximum capacity and an optional listener.
 */
package com.alvotro.quickmode.cache;

import java.util.LinkedHashMap;

/**
 * Access-ordered map with a fixed capacity; subclasses decide in removeEldestEntry what to drop.
 */
public class BasicLruCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;
    private static final float LOAD_FACTOR = 0.75f;

    private final int mMaxCapacity;
    private transient OnLruCacheListener<K, V> mOnLruCacheListener;

    public BasicLruCache(int maxCapacity) {
        // Sized so maxCapacity entries fit below the 0.75 load factor: 6 gives ceil(8.0) + 1 = 9.
        // Math.max keeps a negative size from failing inside super before the check below can
        // throw.
        super(Math.max(1, (int) Math.ceil(maxCapacity / LOAD_FACTOR) + 1), LOAD_FACTOR, true);
        if (maxCapacity <= 0) {
            throw new IllegalArgumentException("maxCapacity <= 0");
        }
        this.mMaxCapacity = maxCapacity;
    }

    public int maxCapacity() {
        return mMaxCapacity;
    }

    public OnLruCacheListener<K, V> getOnLruCacheListener() {
        return mOnLruCacheListener;
    }

    public void setOnLruCacheListener(OnLruCacheListener<K, V> onLruCacheListener) {
        this.mOnLruCacheListener = onLruCacheListener;
    }

}
