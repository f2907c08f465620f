package com.alvotro.quickmode.cache;

import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.Map;

public class LruCache <V>extends BasicLruCache<String, V>
{
	private static final long serialVersionUID = 1L;

	public LruCache(int maxCapacity)
	{
		super(maxCapacity);
	}


	@Override
	protected boolean removeEldestEntry(Map.Entry<String, V> eldest)
	{
		LogUtils.d("remove cache:["+eldest+"]");
		OnLruCacheListener onLruCacheListener = getOnLruCacheListener();
		if (onLruCacheListener != null)
		{
			onLruCacheListener.onLeastRecentlyUsed(eldest.getKey(), eldest.getValue());
		}
		// The listener hears of the eldest entry on every call, even when it is kept; the entry is
		// dropped only when size exceeds maxCapacity.
		return size() > maxCapacity();
	}
	
}
