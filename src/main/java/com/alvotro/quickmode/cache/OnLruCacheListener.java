package com.alvotro.quickmode.cache;

/**
 * Told about the least recently used entry of a {@link BasicLruCache} each time one is added.
 */
public interface OnLruCacheListener<K, V> {

    void onLeastRecentlyUsed(K key, V value);

}
