/*
 * Config data for the configuration page, adding nothing beyond binding the component.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class AppServerConfigConfigData  extends ExcaliburConfigData
{

	public AppServerConfigConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
