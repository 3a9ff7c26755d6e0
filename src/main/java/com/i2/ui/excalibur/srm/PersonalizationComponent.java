/*
 * Plugs the personalization screen into the Excalibur component framework by supplying four
 * things: the model, an event handler that acts on requests, one cached config data object, and
 * the XML data source that renders the model. Any failure while building the model or the XML
 * source reaches callers as an ExcaliburException.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class PersonalizationComponent extends DefaultExcaliburComponent
{

	/**
	 * Any failure while building the model, including an XDException from its constructor, is
	 * wrapped, so callers only ever see ExcaliburException.
	 */
	public ExcaliburComponentModel createModel(XDConnection connection, String stateId, String pageName) throws ExcaliburException
	{
		try
		{
			PersonalizationModel model = new PersonalizationModel(connection, stateId, pageName);
			return model;
		}
		catch(Exception e)
		{
			throw new ExcaliburException(e);
		}
	}

	public ExcaliburConfigData getConfigDataSource()
	{
		// Created on the first call and reused afterwards, so every caller of this component
		// shares one config object held in the inherited field.
		if(null == _configData)
		{
			_configData = new PersonalizationConfigData(this);
		}
		return _configData;
	}

	public ExcaliburEventHandler getEventHandler()
	{
		// A new handler bound to this component is built on each call.
		return new PersonalizationEventHandler(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData xmldata, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest req) throws ExcaliburException
	{
		try
		{
			// The casts need the config and model types this component creates; any other type
			// throws ClassCastException, which the catch below wraps.
			return new PersonalizationXMLData(xmldata, (PersonalizationConfigData) configData, (PersonalizationModel) model, stateId, this, req);
		}
		catch(Exception ae)
		{
			throw new ExcaliburException(ae);
		}
	}

	public void invoke(PageRequest req) throws ExcaliburException
	{
		super.invoke(req);
	}

}
