package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDException;

/**
 * Renders an XDConfigEntry's server settings, with the attributes grouped by output mode.
 */
public class XMLXDConfigEntry extends XMLObject
{
	// The XDConfigEntry that we want to represent as XML.
	protected XDConfigEntry m_oXDConfigEntry = null;
	
	/**
	 * Creates a new XMLXDConfigEntry.
	 */
	public XMLXDConfigEntry(XDConfigEntry oXDConfigEntry)
	{
		super(XMLObject.T_XDConfigEntry);
		m_oXDConfigEntry = oXDConfigEntry;
	}
	
	/**
	 * Creates a new XMLXDConfigEntry.
	 */
	public XMLXDConfigEntry()
	{
		super(XMLObject.T_XDConfigEntry);
	}
		
	
	/**
	 * Sets the XDConfigEntry that we want to represent as XML.
	 */
	public void setXDConfigEntry(XDConfigEntry oXDConfigEntry)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDConfigEntry.
		m_oXDConfigEntry = oXDConfigEntry;	
	}
	
	/**
	 * Returns the XDConfigEntry that we are representing as XML.
	 */
	public XDConfigEntry getXDConfigEntry()
	{
		return m_oXDConfigEntry;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{		
		// Add the appropriate attributes.
		if (isMinimumMode())
		{
			addAttribute("DBLabel",m_oXDConfigEntry.getDBLabel());
			addAttribute("Label",m_oXDConfigEntry.getLabel());
		}
		if (isDefaultMode())
		{
			// This is tested on its own, so it is written whenever default mode is on, whatever
			// the other modes are.
			addAttribute("J2EEServer",m_oXDConfigEntry.getJ2EEServer());
		}
		if (isDetailMode())
		{
			addAttribute("ServerHost",m_oXDConfigEntry.getServerHost());
			addAttribute("ServerPort",m_oXDConfigEntry.getServerPort()+"");
			// Port and protocol values are joined to "" rather than calling toString(). A port of
			// 8080 becomes "8080", and a null value would be written as "null" instead of
			// throwing.
			addAttribute("ServerProtocol",m_oXDConfigEntry.getServerProtocol()+"");
			addAttribute("ServerUrl",m_oXDConfigEntry.getServerUrl());
			addAttribute("ImageServerHost",m_oXDConfigEntry.getImageServerHost());
			addAttribute("ImageServerPort",m_oXDConfigEntry.getImageServerPort()+"");
			addAttribute("ImageServerProtocol",m_oXDConfigEntry.getImageServerProtocol()+"");		
		}
	}
	
}
