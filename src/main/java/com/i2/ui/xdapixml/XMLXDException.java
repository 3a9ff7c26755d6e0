package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;

/**
 * Renders an XDException's messages. The developer messages and stack trace text are written only
 * in detail mode.
 */
public class XMLXDException extends XMLObject
{
	// The XDException that we want to represent as XML.
	protected XDException m_oXDException = null;
	
	/**
	 * Creates a new XMLXDException.
	 */
	public XMLXDException(XDException oXDException)
	{
		super(XMLObject.T_XDException);
		m_oXDException = oXDException;
	}
	
	/**
	 * Creates a new XMLXDException.
	 */
	public XMLXDException()
	{
		// Leaves the exception null. setXDException must be called first, or setAttributes fails
		// on its first getter.
		super(XMLObject.T_XDException);
	}
		
	
	/**
	 * Sets the XDException that we want to represent as XML.
	 */
	public void setXDException(XDException oXDException)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDException.
		m_oXDException = oXDException;	
	}
	
	/**
	 * Returns the XDException that we are representing as XML.
	 */
	public XDException getXDException()
	{
		return m_oXDException;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{	
		// Add the appropriate attributes for the specified XDException.
		if (isMinimumMode())
		{
			// Minimum mode writes only the localized message. The plain message needs default
			// mode.
			addAttribute("LocalizedMessage",m_oXDException.getLocalizedMessage());
		}
		if (isDefaultMode())
		{
			addAttribute("Message",m_oXDException.getMessage());
		}
		if (isDetailMode())
		{
			addAttribute("DeveloperMessage",m_oXDException.getDeveloperMessage());
			addAttribute("DevMsg",m_oXDException.getDevMsg());
			addAttribute("StackTraceString",m_oXDException.getStackTraceString());
		}
	}
}
