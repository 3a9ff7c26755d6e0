/*
 * Config data for the cache page, adding nothing beyond binding the component.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class AppServerCachesConfigData extends ExcaliburConfigData
{
	public AppServerCachesConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
