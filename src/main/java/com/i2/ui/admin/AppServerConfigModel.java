/*
 * Carries the server properties read by the configuration event handler to the XML source.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Properties;

public class AppServerConfigModel extends ExcaliburComponentModel
{
	
	/**
	 * Null until the handler sets it; the XML source enumerates it without a null check.
	 */
	private Properties _serverProperties = null;

	public AppServerConfigModel(XDConnection xdConnection, String state,
			String page)
	{
		super(xdConnection, state, page);
	}
	
	public void setAppServerProperties(Properties serverProperties)
	{
		_serverProperties = serverProperties;
	}
	
	public Properties getAppServerProperties()
	{
		return _serverProperties;
	}

}
