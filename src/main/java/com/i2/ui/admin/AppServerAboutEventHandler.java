package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDLicenseInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Class AppServerAboutEventHandler is used to handle appserver about events.
 * 
 */

public class AppServerAboutEventHandler extends ExcaliburEventHandler
{

    /**
     * Holds the handler with its concrete type so createModel can be reached. The constructor cast
     * fails for any other component.
     */
    private AppServerAboutComponent _handler = null;

	/**
	 * Constructor for AppServerAboutEventHandler.
	 * 
	 * @param handler
	 */
	public AppServerAboutEventHandler(ExcaliburComponent handler)
	{
		//create the handler with the configuration
		super(handler);
		
		_handler = (AppServerAboutComponent) handler;
	}

	/**
	 * @see com.i2.ui.excalibur.ExcaliburEventHandler#handleEvent(String, String,
	 *      PageRequest)
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId,
        PageRequest request) throws ExcaliburException {
		try
        {
        	AppServerAboutModel model = null;
        	// "load", in any letter case, only creates an empty model. Every other event loads the
        	// license and version. A null event is rethrown as ExcaliburException.
        	if (event.equalsIgnoreCase("load")) {
        		model = (AppServerAboutModel)doInitModel(curStateId, request);
        	}
        	else {
        		model = (AppServerAboutModel)doAppserverAbout(curStateId, request);
        	}    	
        	return model;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
	}

	/**
	 * Collect and model the license information and version
     * of the app server from the admin connection.
	 */
	public ExcaliburComponentModel doAppserverAbout(String curStateId,
		PageRequest request) throws Exception {
		
		// retrieve the xdadmin connection
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		
		AppServerAboutModel model = null;
		
		// The session model is reused when present, so repeated events update one model rather
		// than replacing it.
		if ( ExcaliburUtil.getModel(_handler.getComponentName(),request) == null ) {
			
			model = (AppServerAboutModel)_handler.createModel(
					null, curStateId,_handler.getInvokedPage(request) );
			ExcaliburUtil.setModel(_handler.getComponentName(),request,model);
		} else {
			model = (AppServerAboutModel)ExcaliburUtil.getModel(_handler.getComponentName(),request); 
		}
		
		// Both values are fetched on every call and overwrite those already in the model.
		XDLicenseInfo licenseInfo = conn.getXDLicenseInfo();
		String version = conn.getXDServerInfo().getServerVersion();
		model.setAppServerLicenseInfo(licenseInfo);
		model.setAppServerVersion(version);
		
		return model;	
	}
	
	/**
	 * No redirect events are handled
	 */
	public boolean handlRedirectEvents(String event, String curStateId, 
			PageRequest request) throws Exception {
		return false;
	}
	
	/**
	 * Creates an empty model and stores it in the session.
	 * 
	 * @see com.i2.ui.excalibur.ExcaliburEventHandler#doInitModel(String, PageRequest)
	 */
	public ExcaliburComponentModel doInitModel(String curStateId,
		PageRequest request) throws Exception {
		//create and initialise the model
		AppServerAboutModel model = (AppServerAboutModel)_handler.createModel(
				null, curStateId,_handler.getInvokedPage(request) );

		//store the model in the session and return it
        ExcaliburUtil.setModel(_handler.getComponentName(),request,model);
		// This model carries no license or version until another event fills them in.
		return model;
	}
}
