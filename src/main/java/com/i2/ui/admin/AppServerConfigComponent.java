/*
 * Wires the server configuration page into the admin framework. The event handler reads and writes
 * server properties and stores them in an AppServerConfigModel. getXMLDataSource casts that model
 * and hands it to AppServerConfigXMLData for rendering.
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
 * Allows changing the server configuration from the UI itself.
 */
public class AppServerConfigComponent extends DefaultAdminComponent

{

	public ExcaliburEventHandler getEventHandler() {
		return new AppServerConfigEventHandler(this);
	}

	public ExcaliburConfigData getConfigDataSource() {
		return new AppServerConfigConfigData(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData xmlData, ExcaliburConfigData configData, ExcaliburComponentModel model, String curStateId, PageRequest request) throws ExcaliburException {
		return new AppServerConfigXMLData(this, request, (AppServerConfigModel) model);
	}

	/**
	 * The event handler calls this with a null connection, and the model's properties stay null
	 * until the handler sets them.
	 */
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String state, String page) throws ExcaliburException {
		// load the initial model
		return new AppServerConfigModel(xdConnection, state, page);
	}

	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}

	
}
