/*
 * Configuration for the print component, adding nothing to its base.
 */
package com.i2.ui.excalibur;

public class PrintConfigData extends ExcaliburConfigData
{

    public PrintConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
