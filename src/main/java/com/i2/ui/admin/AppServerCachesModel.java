/*
 * Holds the cache page state that the event handler sets and the XML source reads: the active
 * databases, whether a clear just succeeded, and the database label it was for.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

public class AppServerCachesModel  extends ExcaliburComponentModel
{

	/**
	 * The XML source casts each element to XDDBInfoConfig and reads size() without a null check,
	 * so this must be set before rendering.
	 */
	private Vector _activeDBs = null;
	private boolean _cacheCleared = false;
	private String _dbLabel = null;
	
	public AppServerCachesModel(XDConnection xdConnection, String state,
			String page)
	{
		super(xdConnection, state, page);
	}
	
	public void setActiveDBs(Vector activeDBs)
	{
		_activeDBs = activeDBs; 
	}
	
	public Vector getActiveDBs()
	{
		return _activeDBs;
	}
	
	public void setClearCacheSuccess(boolean cacheCleared)
	{
		_cacheCleared = cacheCleared;
	}
	
	public boolean getClearCacheSuccess()
	{
		return _cacheCleared;
	}
	
	public void setCacheClearedDB(String dblabel)
	{
		_dbLabel = dblabel;
	}
	
	public String getCacheClearedDB()
	{
		return _dbLabel;
	}
	
}
