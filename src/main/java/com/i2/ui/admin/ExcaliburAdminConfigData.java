package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * ExcaliburAdminConfigData
 * 
 * Config data related to the excalibur admin component
 */
public class ExcaliburAdminConfigData extends ExcaliburConfigData
{

	/**
	 * Constructs a new ExcaliburAdminConfigData
	 */
	public ExcaliburAdminConfigData(ExcaliburComponent handler)
	{
		// Adds no state; all configuration behaviour comes from ExcaliburConfigData.
		super (handler);
	}
}
