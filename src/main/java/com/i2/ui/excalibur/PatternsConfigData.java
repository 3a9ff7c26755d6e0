/*
 * Config data for the patterns component, adding nothing to the base class.
 */
package com.i2.ui.excalibur;

public class PatternsConfigData extends ExcaliburConfigData
{


	public PatternsConfigData (ExcaliburComponent handler)
	{
		super (handler) ;
	}
}
