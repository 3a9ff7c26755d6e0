package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * ConfigComponent is the main class for the config component.
 */

public class ConfigComponent extends DefaultExcaliburComponent
{
	/**
	 * Invokes the component.
	 */
	public void invoke(PageRequest request) throws ExcaliburException
	{
		super.invoke(request);
	}
	/**
	 * Gets the correct component XMLData source.
	 */
	public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData,
		ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			// The config data and model must be ConfigConfigData and ConfigModel. A failed cast is
			// wrapped in ExcaliburException.
			return new ConfigXMLData(data, (ConfigConfigData)configData, (ConfigModel)model, stateId, this, request);
		}
		catch (Exception e)
		{
			throw new ExcaliburException(e);
		}
	}

	/**
	 * Method allowing access to component configuration data.
	 * @return The component configuration data
	 * @see com.i2.ui.excalibur.ConfigConfigData
	 */
	public ExcaliburConfigData getConfigDataSource()
	{
		// With nothing in _configData, each call returns a new ConfigConfigData and does not store
		// it.
		if (_configData == null)
		{
			return new ConfigConfigData(this);
		}
		return _configData;
	}

	/**
	 * create a ConfigModel object.
	 * @see com.i2.ui.excalibur.ConfigModel
	 */
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
	{
		return new ConfigModel(xdConnection, stateId, page);
	}

	/**
	 * create a ConfigEventHandler object.
	 * @see com.i2.ui.excalibur.ConfigEventHandler
	 */
	public ExcaliburEventHandler getEventHandler()
	{
		// Each call returns a new handler instance.
		return new ConfigEventHandler(this);
	}

}
