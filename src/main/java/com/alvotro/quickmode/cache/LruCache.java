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
		// The eldest entry is dropped only when size exceeds maxCapacity, and only then is the
		// listener told of it.
		boolean remove = size() > maxCapacity();
		if (remove)
		{
			LogUtils.d("remove cache:["+eldest+"]");
			OnLruCacheListener onLruCacheListener = getOnLruCacheListener();
			if (onLruCacheListener != null)
			{
				onLruCacheListener.onLeastRecentlyUsed(eldest.getKey(), eldest.getValue());
			}
		}
		return remove;
	}
	
}
