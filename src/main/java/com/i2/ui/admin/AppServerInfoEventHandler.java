/*
 * Builds the model for the server-info view in response to framework events. A "load" event yields
 * a fresh model with no server info, and every other event reads the current server info through
 * the admin connection saved for the request and stores it in a fresh model. Both paths create the
 * model by calling back into the owning component, so the inherited _handler must be an
 * AppServerInfoComponent. Any exception is printed and rethrown wrapped in ExcaliburException.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDServerInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
* Purpose:	loads the application server info into the model
			Called from eXcalibur
*/

public class AppServerInfoEventHandler extends ExcaliburEventHandler {

    public AppServerInfoEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		try {
			AppServerInfoModel model = null;		
			// The match ignores case, so "LOAD" also counts; a null event throws
			// NullPointerException here, which the catch below wraps.
			if (event.equalsIgnoreCase("load")){
				model =(AppServerInfoModel) doInitModel( curStateId, request );
			}
			else{
				model = (AppServerInfoModel) generateXML(curStateId, request);
			}
			return model;
		}
	  	catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur" +": "+e.getMessage());
		}      
    }

	protected ExcaliburComponentModel generateXML(String curStateId, PageRequest request) throws XDException, Exception {
		XDAdminConnection adminConn = UIHelper.getSavedXDAdminConnection(request);
		XDServerInfo serverInfo = adminConn.getXDServerInfo();
		// The model is created with a null connection, and the server info is attached only after
		// it exists.
		AppServerInfoModel model = (AppServerInfoModel)((AppServerInfoComponent) _handler).createModel(null, curStateId, _handler.getInvokedPage(request));

		model.setAppServerInfo(serverInfo);

		return model;
    }
   
		
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception{
		return false;
	}  
	
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		// No server info is attached on this path; only generateXML sets it.
		AppServerInfoModel model = (AppServerInfoModel)((AppServerInfoComponent) _handler).createModel(null, curStateId, _handler.getInvokedPage(request));
		return model;
	}
}
