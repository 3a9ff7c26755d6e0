/*
 * Binds the app server about page's event handler, configuration, model and XML source into the
 * shared admin component flow, and invoke hands each request straight to the parent class.
 */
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
 * The component for the app server about information in the admin pages.
 *
 */

public class AppServerAboutComponent extends DefaultAdminComponent {
	
	public ExcaliburEventHandler getEventHandler()
	{
		return new AppServerAboutEventHandler(this);
	}

	public ExcaliburConfigData getConfigDataSource()
	{
		// A new config object is built on every call, unlike components that cache theirs in a
		// field.
		return new AppServerAboutConfigData(this);
	}
	
	public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData,
			ExcaliburComponentModel model, String curStateId, PageRequest request) throws ExcaliburException {
		// The cast needs a model built by createModel, since any other model type throws
		// ClassCastException here.
		return new AppServerAboutXMLData(this,request,(AppServerAboutModel)model);
	}
	
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String curStateId,String invokedPage) throws ExcaliburException
	{
		return new AppServerAboutModel(xdConnection,curStateId,invokedPage);
	}
	
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
