package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.srm.NavigationConfigData;

/**
 * Implementation of the configuration data provider class for the Admin Navigation component.
 *  
 */
public class AdminNavigationConfigData extends NavigationConfigData
{
	/**
	 * Standard constructor that will setup this class for use.
	 * 
	 * @param handler The handler that the configuration will be attached to.
	 */
	public AdminNavigationConfigData(ExcaliburComponent handler)
	{
		//set up the super-class first
		super(handler);
	}
}
