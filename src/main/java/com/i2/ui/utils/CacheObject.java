package com.i2.ui.utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CacheObject - A simple general purpose cache. As necessary, items will be stored
 * in memory and discarded to use replacement policy to accomodate space constraints.
 *
 */
class CacheObject
{
    /*
     * CacheObject with declared maximum cache count
     */
    public CacheObject(int countMax)
    {
        // A maximum of 0 makes put store nothing and INFINITE (-1) removes the limit. The policy
        // stays ACCESSTIME (0).
        _countMax = countMax;
    }

    /*
     * CacheObject with declared maximum cache count and specified
     *     replacement policy
     */
    public CacheObject(int countMax, int policy)
    {
        _countMax = countMax;
        _policy = policy;
    }

    /*
     *
     * get - retrieve an object from the cache.
     *
     * Parameters
     *
     * Object key - The key value (typically String)
     *
     *
     * Return
     *
     * Object value - The value associated with the key in the cache
     *
     */
    public Object get (Object key)
    {
        // get also updates the access time and hit count, so it needs the same lock as put.
        synchronized (this)
        {
            CacheItem cacheItem = (CacheItem) _cache.get(key);

            if (cacheItem == null)
                return null;

            cacheItem._accessTime = System.currentTimeMillis();
            cacheItem._hits++;
            return cacheItem._value;
        }
    }

    /*
     * put - place a key/value pair into the cache.
     *
     * Parameters:
     *
     * Object key - The key value
     *
     * Object value - The object to cache
     *
     *
     */
    public void put(Object key, Object value)
    {
        synchronized(this)
        {
            if (key == null || value == null)
                return;

            CacheItem newCacheItem = new CacheItem(key, value);

            // A maximum of 0 disables the cache.
            if (_countMax == 0)
                return;

            // Once full, one item is evicted and the new one takes its place, so _count stays at
            // the maximum. With a policy value other than ACCESSTIME or HITS, a full cache stores
            // nothing.
            if (_count >= _countMax && _countMax != INFINITE)
            {
                if (_policy == ACCESSTIME)
                {
                    //
                    // remove the least recently accessed cache item
                    //
                    long oldestTime = 0;
                    // Two passes: find the smallest access time, with 0 meaning unset, then remove
                    // the first item carrying it. Ties go to whichever item the Hashtable
                    // enumerates first.
                    for (Enumeration en = _cache.elements(); en.hasMoreElements();)
                    {
                        CacheItem cacheItem = (CacheItem) en.nextElement();
                        if (cacheItem._accessTime < oldestTime || oldestTime == 0)
                            oldestTime = cacheItem._accessTime;
                    }

                    for (Enumeration en = _cache.elements(); en.hasMoreElements();)
                    {
                        CacheItem cacheItem = (CacheItem) en.nextElement();
                        if (cacheItem._accessTime == oldestTime)
                        {
                            _cache.remove(cacheItem._key);
                            break;
                        }
                    }

                    // _count is not raised because one item was removed for this one.
                    _cache.put(key, newCacheItem);
                    return;
                }
                else if (_policy == HITS)
                {
                    //
                    // remove the cache item with the fewest hits
                    //
                    long minhits = 0;
                    // Same two-pass scan as above but on hit counts. 0 is safe as the unset marker
                    // because hits start at 1.
                    for (Enumeration en = _cache.elements(); en.hasMoreElements();)
                    {
                        CacheItem cacheItem = (CacheItem) en.nextElement();
                        if (cacheItem._hits < minhits || minhits == 0)
                            minhits = cacheItem._hits;
                    }

                    for (Enumeration en = _cache.elements(); en.hasMoreElements();)
                    {
                        CacheItem cacheItem = (CacheItem) en.nextElement();
                        if (cacheItem._hits == minhits)
                        {
                            _cache.remove(cacheItem._key);
                            break;
                        }
                    }

                    _cache.put(key, newCacheItem);
                    return;
                }
            }
            else
            {
                _cache.put(key, newCacheItem);
                _count++;
            }
        }
    }

    /*
     * remove - remove the first occurence of an item from the cache.
     *
     * Parameters:
     *
     * Object item - The object to remove
     *
     *
     */
    public void remove(Object item)
    {
        synchronized(this)
        {
            if (item == null)
                return;

            // Matches by value with equals, not by key. Only the first match in Hashtable order is
            // removed.
            for (Enumeration en = _cache.elements(); en.hasMoreElements();)
            {
                CacheItem cacheItem = (CacheItem) en.nextElement();
                if (cacheItem._value.equals(item))
				{
					_cache.remove(cacheItem._key);
					break;
				}
            }
        }
    }

    /*
     * Constants
     */
    static public final int INFINITE = -1;
    static public final int ACCESSTIME = 0;
    static public final int HITS = 1;

    /*
     * Member data
     */
    protected Hashtable _cache = new Hashtable();
    /**
     * Counts inserts made while below the maximum.
     */
    private int _countMax = 0;
    private int _count = 0;
    private int _policy = 0;
}
