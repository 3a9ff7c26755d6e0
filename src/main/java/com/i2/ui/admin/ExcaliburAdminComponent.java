package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * ExcaliburAdminComponent
 */
public class ExcaliburAdminComponent extends DefaultAdminComponent 
{

	/**
	 * Creates the model for this component.
	 */
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
	{
		// no model is created for this component
		return null;
	}

	/**
	 * Returns the configuration data source.
	 */
	public ExcaliburConfigData getConfigDataSource()
	{
		//if configData is null then instantiate it
		if (_configData == null)
	 	{
			// Created once and cached, so later calls return the same config data instance.
			_configData = new ExcaliburAdminConfigData(this);
		}

		return _configData;
	}

	/**
	 * Returns the event handler for this component.
	 */
	public ExcaliburEventHandler getEventHandler()
	{
		// Unlike the config data, a new handler is created on every call.
		return new ExcaliburAdminEventHandler(this);
	}

	/**
	 * Returns the xml data source for this component.
	 */
	public ExcaliburXMLData getXMLDataSource(XMLData data, 
			ExcaliburConfigData configData,  ExcaliburComponentModel model, 
			String stateId, PageRequest request)
	throws ExcaliburException
	{
		try
		{
			// model must be null or an ExcaliburAdminModel. Any other type, or a failure in the
			// constructor, is rethrown wrapped in ExcaliburException.
			return new ExcaliburAdminXMLData(data, (ExcaliburAdminModel)model, stateId, this, request);
		}
		catch (Exception e)
		{
			throw new ExcaliburException(e);
		}
	}

	public void invoke(PageRequest request)
	throws ExcaliburException
	{
		// Adds nothing to the inherited behaviour.
		super.invoke(request);
	}
}
