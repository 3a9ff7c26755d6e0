/*
 * Behaves as ResultsComponent except in two places: it supplies a ResultsOWCEventHandler for
 * events, and it prints the model to standard output before building the XML data source. Its
 * other overrides delegate unchanged.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ResultsOWCComponent extends ResultsComponent
{

	/**
	 * Constructor for ResultsOWCComponent.
	 */
	public ResultsOWCComponent()
	{
		super();
	}

	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
	{
		return super.createModel(xdConnection, stateId, page);
	}
	
    public ExcaliburConfigData getConfigDataSource()
	{
		return super.getConfigDataSource();
	}

    public ExcaliburEventHandler getEventHandler()
    {
		// A new handler bound to this component is created on every call rather than reused.
		return new ResultsOWCEventHandler(this);
    }


	public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
	{
		// Printed on every render, using the model's toString.
		System.out.println("ResultsOWCComp---------- model = " + model);
		return super.getXMLDataSource(data, configData, model, stateId, request);
	}

	public void invoke(PageRequest request) throws ExcaliburException
	{
		super.invoke(request);
	}

}
