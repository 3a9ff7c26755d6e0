package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;

/**
 * Renders an XDConnection. Minimum mode gives its identity, default mode gives version details and
 * detail mode gives behaviour flags.
 */
public class XMLXDConnection extends XMLObject
{
	// The XDConnection that we want to represent as XML.
	protected XDConnection m_oXDConnection = null;
	
	/**
	 * Creates a new XMLXDConnection.
	 */
	public XMLXDConnection(XDConnection oXDConnection)
	{
		super(XMLObject.T_XDConnection);
		m_oXDConnection = oXDConnection;
	}
	
	/**
	 * Creates a new XMLXDConnection.
	 */
	public XMLXDConnection()
	{
		super(XMLObject.T_XDConnection);
	}
		
	
	/**
	 * Sets the XDConnection that we want to represent as XML.
	 */
	public void setXDConnection(XDConnection oXDConnection)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDConnection.
		m_oXDConnection = oXDConnection;	
	}
	
	/**
	 * Returns the XDConnection that we are representing as XML.
	 */
	public XDConnection getXDConnection()
	{
		return m_oXDConnection;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{		
		// Add the appropriate attributes.
		if (isMinimumMode())
		{
			addAttribute("DBLabel",m_oXDConnection.getDBLabel());
			addAttribute("ConnectionID",m_oXDConnection.getConnectionID());
		}
		if (isDefaultMode())
		{
			addAttribute("APIVersion",m_oXDConnection.getAPIVersion());
			addAttribute("ServerVersion",m_oXDConnection.getServerVersion());
			addAttribute("DBVersion",m_oXDConnection.getDBVersion());
			// getDBVendor() is dereferenced directly. A null vendor ends setAttributes with a
			// NullPointerException, so the detail flags below are never added.
			addAttribute("DBVendor",m_oXDConnection.getDBVendor().toString());
		}
		if (isDetailMode())
		{
			// Each flag is written as the string form of its result, for example "true".
			addAttribute("IsCustomFunctionReloading",m_oXDConnection.isCustomFunctionReloading()+"");
			addAttribute("IsDefaultDataReturnMode",m_oXDConnection.isDefaultDataReturnMode()+"");
			addAttribute("IsDefaultReturnNoteCountMode",m_oXDConnection.isDefaultReturnNoteCountMode()+"");
			addAttribute("IsForceJoin",m_oXDConnection.isForceJoin()+"");
			addAttribute("IsFullUOMCache",m_oXDConnection.isFullUOMCache()+"");
			addAttribute("IsMetamodelCaching",m_oXDConnection.isMetamodelCaching()+"");	
			addAttribute("IsQueryReversionMode",m_oXDConnection.isQueryReversionMode()+"");
		}
	}
}
