/*
 * Wires the server-log admin view into the framework by supplying the log event handler, its
 * config data, an XML data source that renders the log model for the current state id, and a
 * factory for AppServerLogModel. The event handler creates its model through createModel and keeps
 * it under this component's name, so later events reuse that same model.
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
* Purpose: Display application server log, if user has access given a XDConnection
*/

/* Handles the life cycle of the component */

public class AppServerLogComponent extends DefaultAdminComponent {

	public ExcaliburEventHandler getEventHandler() {
		return new AppServerLogEventHandler(this);
	}

	public ExcaliburConfigData getConfigDataSource() {
		return new AppServerLogConfigData(this);
	}
	
	public ExcaliburXMLData getXMLDataSource(XMLData parentXMLData, ExcaliburConfigData configData,
											 ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException {
		// The model is cast to AppServerLogModel, and the state id goes to the XML source along
		// with it.
		return new AppServerLogXMLData(this, request, (AppServerLogModel)model, stateId);
	}

	public ExcaliburComponentModel createModel(XDConnection xdCon, String mapping, String pageName) throws ExcaliburException {
		return new AppServerLogModel(xdCon, mapping, pageName);
	}

	  public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	  }
}
