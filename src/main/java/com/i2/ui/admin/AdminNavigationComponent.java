package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.srm.NavigationComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * The Navigation Component for the admin pages
 * 
 * Uses the admin specific config data and event handler
 * 
 */
public class AdminNavigationComponent extends NavigationComponent
{
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
	
	public ExcaliburConfigData getConfigDataSource(){
		// Config data is created once per component and reused. The event handler below is created
		// fresh on each call. AdminNavigationEventHandler casts the cached value to
		// AdminNavigationConfigData.
		if(_configData == null)
			_configData = new AdminNavigationConfigData(this);
		return _configData;
	}
	
	public ExcaliburEventHandler getEventHandler(){
		return new AdminNavigationEventHandler(this);
	}
}
