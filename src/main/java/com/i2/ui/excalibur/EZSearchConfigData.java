package com.i2.ui.excalibur;

/**
 * Gives access to the configurable variables of the eZSearch component.
 */
public class EZSearchConfigData extends ExcaliburConfigData
{
	
	public EZSearchConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * Reads the "showEZSearch" flag. When it is false, EZSearchComponent.invoke outputs nothing.
	 */
	public boolean isShowEZSearch()                 
	{
		return getBoolValue("showEZSearch");
	}
}
