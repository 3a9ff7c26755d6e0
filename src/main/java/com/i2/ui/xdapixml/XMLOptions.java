/*
 * Holds the switches that decide how much the XML wrappers emit: four generate flags, a null-value
 * flag and a detail level. The level changes only through setMode, which derives three nested
 * booleans from it. setDefaultValues and setGenerateAll reset every switch at once. The single
 * shared instance returned by getDefaultXMLOptions is what each XMLObject starts with.
 */
package com.i2.ui.xdapixml;

public class XMLOptions
{
	// Step 1: declare variables needed by this class
	protected boolean m_bGenerateXDItems = false;
	protected boolean m_bGenerateXDFormProperties = false;
	protected boolean m_bGenerateXDUOMs = false;
	protected boolean m_bGeneratePointedPrimaryKeys = false;
	protected boolean m_bNullValueMode = false;
	/**
	 * Derived from m_oMode by setMode and set nowhere else; they nest, so detail implies default
	 * and default implies minimum.
	 */
	protected boolean m_bDetailMode;
	protected boolean m_bDefaultMode;
	protected boolean m_bMinimumMode;
	protected Mode m_oMode;

	/**
	 * Fixed set of three levels; the private constructor stops new ones, so setMode's equals
	 * checks, which compare identity because equals is not overridden, match only these constants.
	 */
	public static class Mode
	{
		private String m_sMode;

		private Mode(String mode)
		{
			m_sMode = mode;
		}

		public String toString()
		{
			return m_sMode;
		}

		public final static Mode MINIMUM = new Mode("MINIMUM");
		public final static Mode DEFAULT = new Mode("DEFAULT");
		public final static Mode DETAIL = new Mode("DETAIL");
	}

	/**
	 * One instance shared by every caller of getDefaultXMLOptions; a setter called on it changes
	 * the options for all holders.
	 */
	protected static XMLOptions m_oXMLOptions = new XMLOptions();

	// Step 2: Add functionality common to all XMLOptions
	public XMLOptions()
	{
		setDefaultValues();
	}

	public static XMLOptions getDefaultXMLOptions()
	{
		return m_oXMLOptions;
	}

	public void setGenerateXDItems(boolean generateXDItems)
	{
		m_bGenerateXDItems = generateXDItems;
	}

	public boolean isGenerateXDItems()
	{
		return m_bGenerateXDItems;
	}

	public void setGenerateXDFormProperties(boolean generateXDFormProperties)
	{
		m_bGenerateXDFormProperties = generateXDFormProperties;
	}

	public boolean isGenerateXDFormProperties()
	{
		return m_bGenerateXDFormProperties;
	}

	public void setGenerateXDUOMs(boolean generateXDUOMs)
	{
		m_bGenerateXDUOMs = generateXDUOMs;
	}

	public boolean isGenerateXDUOMs()
	{
		return m_bGenerateXDUOMs;
	}

	public void setGeneratePointedPrimaryKeys(boolean generatePointedPrimaryKeys)
	{
		m_bGeneratePointedPrimaryKeys = generatePointedPrimaryKeys;
	}

	public boolean isGeneratePointedPrimaryKeys()
	{
		return m_bGeneratePointedPrimaryKeys;
	}

	public void setNullValueMode(boolean nullValueMode)
	{
		m_bNullValueMode = nullValueMode;
	}

	public boolean isNullValueMode()
	{
		return m_bNullValueMode;
	}

	public void setMode(Mode mode)
	{
		m_oMode = mode;

		// Each branch sets all three flags, e.g. DEFAULT gives minimum and default true and detail
		// false; a null mode throws NullPointerException at this equals call.
		if(m_oMode.equals(Mode.MINIMUM))
		{
			m_bMinimumMode = true;
			m_bDetailMode = false;
			m_bDefaultMode = false;
		}

		if(m_oMode.equals(Mode.DEFAULT))
		{
			m_bMinimumMode = true;
			m_bDefaultMode = true;
			m_bDetailMode = false;
		}

		if(m_oMode.equals(Mode.DETAIL))
		{
			m_bMinimumMode = true;
			m_bDefaultMode = true;
			m_bDetailMode = true;
		}
	} 	public Mode getMode()
	{
       return m_oMode;
   	}
	public void setDetailMode()
	{
		setMode(Mode.DETAIL);
	}

	public boolean isDetailMode()
	{
		return m_bDetailMode;
	}

	public void setDefaultMode()
	{
		setMode(Mode.DEFAULT);
	}

	public boolean isDefaultMode()
	{
		return m_bDefaultMode;
	}

	public void setMinimumMode()
	{
		setMode(Mode.MINIMUM);
	}

	public boolean isMinimumMode()
	{
		return m_bMinimumMode;
	}

	public void setDefaultValues()
	{
		m_bGenerateXDItems = false;
		m_bGenerateXDFormProperties = false;
		m_bGenerateXDUOMs = false;
		m_bGeneratePointedPrimaryKeys = false;
		m_bNullValueMode = false;
		setMode(Mode.DEFAULT);
	}

	public void setGenerateAll()
	{
		m_bGenerateXDItems = true;
		m_bGenerateXDFormProperties = true;
		m_bGenerateXDUOMs = true;
		m_bGeneratePointedPrimaryKeys = true;
		// Null-value mode makes XMLObject's addAttribute and addExtraAttribute store an empty
		// string for a null value instead of skipping it.
		m_bNullValueMode = true;
		setMode(Mode.DETAIL);
	}
}
