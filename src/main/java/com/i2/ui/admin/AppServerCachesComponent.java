/*
 * Wires the server cache page into the admin component framework by returning its event handler,
 * config data, XML source and model. The event handler fills an AppServerCachesModel, and
 * getXMLDataSource casts the model it receives to that type, so any model passed in must be one
 * built by createModel here.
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
 * This component lists database and corresponding caches on those databases and facilitates 
 * its re-initialization.
 */
public class AppServerCachesComponent extends DefaultAdminComponent
{

	public ExcaliburEventHandler getEventHandler() 
	{
		return new AppServerCachesEventHandler(this);
	}

	public ExcaliburConfigData getConfigDataSource() 
	{
		return new AppServerCachesConfigData(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData xmlData, ExcaliburConfigData configData, ExcaliburComponentModel model, String curStateId, PageRequest request) throws ExcaliburException 
	{
		return new AppServerCachesXMLData(this, request, (AppServerCachesModel) model);
	}

	/**
	 * The connection argument goes straight to the model; the cache event handler calls this with
	 * null.
	 */
	public ExcaliburComponentModel createModel(XDConnection xdConnection,	String state, String page) throws ExcaliburException 
	{
		// load the initial model
		return new AppServerCachesModel(xdConnection, state, page);
	}

	public void invoke(PageRequest request) throws ExcaliburException 
	{
		super.invoke(request);
	}

}
