/*
 * Adds nothing to ExcaliburConfigData; the constructor only passes the component handler to the
 * superclass.
 */
package com.i2.ui.excalibur;

public class SortSelectionConfigData extends com.i2.ui.excalibur.ExcaliburConfigData
{

	/**
	 * Constructor for SortSelectionConfigData.
	 * @param handler
	 */
	public SortSelectionConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
