package com.i2.ui.excalibur;

/**
 * Contains all config properties for the navigator sub-component.
 */
public class NavigatorConfigData extends ExcaliburConfigData
{
	/**
	 * Class constructor.
	 * @param handler component that owns this configuration data.
	 */
	public NavigatorConfigData(ExcaliburComponent handler)
	{
		// Adds no properties of its own; construction only binds the owning component.
		super(handler);
	}
}
