package com.i2.ui.utils;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.CRC32;

/**
 * 
 * HTMLCache provides a singleton HTML Cache.
 * 
 */

public class HTMLCache 
{
	/**
	 * Protected constructor
	 *
	 */
	protected HTMLCache()
	{
		// Each key names a page and its value is that page's maximum entry count. A non-numeric
		// value makes the constructor throw NumberFormatException.
		ResourceBundle rb = ResourceBundle.getBundle("config.i2.HTMLCache");
		Enumeration e = rb.getKeys();
		while(e.hasMoreElements())
		{
			String pageName = (String)e.nextElement();
			String cacheSize = rb.getString(pageName);
			cacheSize = cacheSize.trim();
			int cacheSz = Integer.parseInt(cacheSize);
			// The outer cache of per-page caches has no limit.
			_cacheObj.put(pageName,new CacheObject(cacheSz));
		}
	}
	/**
	 * HTMLCache singleton accessor
	 *
	 */
	static public HTMLCache getInstance()
	{
		if (_htmlCache == null)
			_htmlCache = new HTMLCache();

		return _htmlCache;
	}

	/**
	 * getHTMLCacheKey
	 *
	 * creates a CRC based key given the user's locale
	 * specified pageName and XML data
	 *
	 */
	static  public String getHTMLCacheKey(String pageName, String userAgent, Locale locale, String orgName, String xmlData)
	{
		StringBuffer buf = new StringBuffer();
		
		// The parts are joined without separators, then the CRC32 of the XML is appended in
		// decimal. getBytes uses the platform default charset.
		buf.append(pageName).append(userAgent).append(locale.toString()).append(orgName);

		CRC32 crc32 = new CRC32();
		crc32.update(xmlData.getBytes());
		buf.append(""+crc32.getValue());

		return buf.toString();
	}

	/**
	 * getCache 
	 *
	 * Gets an HTML Cache entry from the data cache
	 * 
	 */
	public String getCache(String pageName, String keyName)
	{
		String html = null;
		CacheObject cacheObj = (CacheObject)_cacheObj.get(pageName);
		if (cacheObj !=null)
		{
			// Pages not listed in the config have no cache: getCache returns null and setCache
			// does nothing.
			html = (String)cacheObj.get(keyName);
		}
		return html;
	}

	/**
	 * setCache
	 *
	 * Sets an HTML Cache Entry in the page's cache
	 *
	 */
	public void setCache(String pageName, String keyName, String html)
	{
		CacheObject cacheObj = (CacheObject)_cacheObj.get(pageName);
		if (cacheObj !=null)
		{
			cacheObj.put(keyName,html);
		}
	}
	private static HTMLCache _htmlCache = null;
	private CacheObject _cacheObj = new CacheObject(CacheObject.INFINITE);
}
