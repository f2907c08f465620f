/*
 * Lists the two cache kinds, LRU and LRU2, that a caller can select.
 */
package com.alvotro.quickmode.cache;

public enum CacheType
{
	LRU,LRU2
}
