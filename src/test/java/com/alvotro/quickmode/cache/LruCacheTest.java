/*
 * Checks that a two-entry cache, after a and b are put, a is read and c is put, keeps a and c in
 * that order and tells its listener about b with value 2.
 */
package com.alvotro.quickmode.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Capacity, eviction of the least recently accessed entry, and the listener told about it. */
@RunWith(RobolectricTestRunner.class)
public class LruCacheTest {

    @Test
    public void evictsLeastRecentlyUsedAndTellsTheListener() {
        LruCache<Integer> cache = new LruCache<Integer>(2);
        final List<String> told = new ArrayList<String>();
        cache.setOnLruCacheListener(new OnLruCacheListener<String, Integer>() {
            @Override
            public void onLeastRecentlyUsed(String key, Integer value) {
                told.add(key + "=" + value);
            }
        });
        cache.put("a", 1);
        cache.put("b", 2);
        // The read makes b the least recently accessed entry, so putting c must evict b rather
        // than a.
        cache.get("a");
        cache.put("c", 3);

        assertEquals(2, cache.size());
        assertEquals(Arrays.asList("a", "c"), new ArrayList<String>(cache.keySet()));
        assertEquals("b=2", told.get(told.size() - 1));
    }
}
