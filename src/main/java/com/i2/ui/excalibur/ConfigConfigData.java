package com.i2.ui.excalibur;

/**
 * ConfigConfigData is a class that extracts UI configuration parameters
 * for the config component.
  */
public class ConfigConfigData extends ExcaliburConfigData
{
	/**
	 * construct a ConfigConfigData instance.
	 */
	public ConfigConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * Returns the "showCompoundForms" setting.
	 */
	public boolean showCompoundForms()
	{
		// Each getter reads its named setting through getBoolValue on every call; nothing is
		// cached here.
		return getBoolValue("showCompoundForms");
	}

	/**
	 * Returns the "showPropertiesList" setting.
	 */
	public boolean showPropertiesList()
	{
		return getBoolValue("showPropertiesList");
	}

	/**
	 * Returns the "showPatterns" setting.
	 */
	public boolean showPatterns()
	{
		return getBoolValue("showPatterns");
	}
}
