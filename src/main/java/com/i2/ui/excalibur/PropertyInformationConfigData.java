package com.i2.ui.excalibur;

/**
 * Configuration data of the property information component.
 */
public class PropertyInformationConfigData extends ExcaliburConfigData
{
	/**
	 * Adds no settings of its own; all configuration comes from the superclass.
	 */
	public PropertyInformationConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
