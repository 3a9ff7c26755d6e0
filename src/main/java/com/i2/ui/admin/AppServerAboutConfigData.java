package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * Implementation of the configuration data provider class for the app server about component.
 * 
 */
public class AppServerAboutConfigData extends ExcaliburConfigData
{
	/**
	 * Standard constructor that will setup this class for use.
	 * 
	 * @param handler The handler that the configuration will be attached to.
	 */
	public AppServerAboutConfigData(ExcaliburComponent handler)
	{
		//set up the super-class first
		super(handler);
	}
}
