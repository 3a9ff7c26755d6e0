package com.i2.ui.excalibur;

import java.lang.reflect.Field;
import java.util.ResourceBundle;

import sun.misc.SoftCache;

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
		return TRUE.equalsIgnoreCase(propVal);
	}

	public static int getIntValue(String propName)
	{
		String propVal = m_props.getString(propName);
		if (propVal == null)
		{
			return 0;
		}
		return Integer.valueOf(propVal).intValue();
	}

	public static void reset() throws Exception{
		Class klass = ResourceBundle.getBundle("config.i2.ExcaliburComponent").getClass().getSuperclass();
		Field field = klass.getDeclaredField("cacheList");
		field.setAccessible(true);
		SoftCache cache = (SoftCache) field.get(null);
		cache.clear();
		m_props = ResourceBundle.getBundle("config.i2.ExcaliburComponent");
	}

}
