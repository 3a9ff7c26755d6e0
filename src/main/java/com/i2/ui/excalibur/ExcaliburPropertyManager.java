/*
 * Loads the config.i2.ExcaliburComponent resource bundle once, when the class is first used, and
 * reads string, boolean and int values from it. reset clears the ResourceBundle cache and loads
 * the bundle again, so changed property files are read.
 */
package com.i2.ui.excalibur;

import java.util.ResourceBundle;

public class ExcaliburPropertyManager
{
	public static final String TRUE = "true";
	protected static ResourceBundle m_props;

	static {
		m_props = ResourceBundle.getBundle("config.i2.ExcaliburComponent");
	}

	public static ResourceBundle getProperties()
	{
		return m_props;
	}

	public static String getValue(String propName)
	{
		return m_props.getString(propName);
	}

	public static boolean getBoolValue(String propName)
	{
		String propVal = m_props.getString(propName);
		if (propVal == null)
		{
			return false;
		}
		// The match ignores case, so "TRUE" or "True" give true and any other text gives false.
		return TRUE.equalsIgnoreCase(propVal);
	}

	public static int getIntValue(String propName)
	{
		String propVal = m_props.getString(propName);
		if (propVal == null)
		{
			return 0;
		}
		// Integer.valueOf throws NumberFormatException for text that is not a plain integer, such
		// as "10 ".
		return Integer.valueOf(propVal).intValue();
	}

	public static void reset() throws Exception{
		ResourceBundle.clearCache();
		m_props = ResourceBundle.getBundle("config.i2.ExcaliburComponent");
	}

}
