/*
 * Wires the application-server info admin view into the component framework by supplying its
 * collaborators: an event handler that builds and fills the model, a config data source, an XML
 * data source that renders the model, and a model factory. The event handler calls createModel
 * back through this component, so the model made here must be the type that getXMLDataSource casts
 * to.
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
* Purpose: Display application server given a XDConnection
*/
public class AppServerInfoComponent extends DefaultAdminComponent{

	public ExcaliburEventHandler getEventHandler() {
		return new AppServerInfoEventHandler(this);
	}
	
	public ExcaliburConfigData getConfigDataSource() {
		return new AppServerInfoConfigData(this);
	}

	public ExcaliburXMLData getXMLDataSource
           (XMLData xmlData, ExcaliburConfigData configData, 
            ExcaliburComponentModel model, String widgetname, PageRequest request) throws ExcaliburException {
      // The model is cast to AppServerInfoModel, so any other model type throws ClassCastException
      // here; xmlData, configData and widgetname are not passed on.
      return new AppServerInfoXMLData(this, request, (AppServerInfoModel)model);
	}

	public ExcaliburComponentModel createModel(XDConnection xdCon, String mapping, String pageName) throws ExcaliburException {
	  return new AppServerInfoModel(xdCon, mapping, pageName);
	}
	
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
