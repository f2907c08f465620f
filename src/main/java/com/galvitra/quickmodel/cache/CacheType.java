/*
 * Two cache kinds, LRU and LRU2, with no behaviour of their own.
 */
package com.galvitra.quickmodel.cache;

public enum CacheType {
    LRU,
    LRU2
}
