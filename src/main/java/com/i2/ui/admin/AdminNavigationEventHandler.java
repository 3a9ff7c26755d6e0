package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.srm.NavigationComponent;
import com.i2.ui.excalibur.srm.NavigationEventHandler;
import com.i2.ui.excalibur.srm.NavigationModel;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * The event handler for the Admin Navigation component, most of the functionality is in
 * the parent class.
 * 
 */
public class AdminNavigationEventHandler extends NavigationEventHandler
{
	/**
	 * Constuctor that hooks the event handler to the configuration handler
	 * @param handler The configuration handler that provides the configuration details
	 */
	public AdminNavigationEventHandler(ExcaliburComponent handler)
	{
		//create the handler with the configuration
		super(handler);
	}
	
	/**
	 * Creates the NavigationModel and calls doInitNavigationFromFile on it, passing in the
	 * admin navigation config data source.
	 * 
	 * @see com.i2.ui.excalibur.ExcaliburEventHandler#doInitModel(String, PageRequest)
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		//create and initialise the model for the navigation
		NavigationModel model = (NavigationModel)((NavigationComponent)_handler).createModel(null,curStateId,_handler.getInvokedPage(request));

		//retrieve the configuration from the component and use it to initialse the model
		AdminNavigationComponent component = (AdminNavigationComponent)_handler;
		// Both casts require the handler to be an AdminNavigationComponent. This is where the
		// admin navigation config replaces the default one.
		AdminNavigationConfigData configData = (AdminNavigationConfigData)component.getConfigDataSource();
		doInitNavigationFromFile(model,configData);

		//localise the model data and store it in the session
		doLocalization(request,model.getRootNavigationPadData());
		// The model is localised before it is stored, so the session copy already holds translated
		// text.
		ExcaliburUtil.setModel(_handler.getComponentName(),request,model);

		//return the model
		return model;
	}
	
}
