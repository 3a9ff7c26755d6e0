package com.i2.ui.utils;

/**
 *
 * CacheItem - A wrapper class used to store and     
 *                  encapsulate the values stores in the cache and used for bookeeping purposes
 */


class CacheItem
{
	/*
	 * CacheItem Constructor
	 */
	CacheItem(Object key, Object value)
	{
		_key = key;
		_value = value;
	}

	Object _key;		// Cache key
	Object _value;	// Cache value
	long _createTime = System.currentTimeMillis(); // Time created
	long _accessTime = _createTime; // Time for last access
	/**
	 * Starts at 1, so no item ever has 0 hits; the HITS eviction scan treats 0 as "none seen yet".
	 */
	long _hits = 1L; // Number of times this item has been used
}
