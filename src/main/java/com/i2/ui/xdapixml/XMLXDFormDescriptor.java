package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormDescriptor;

/**
 * Renders an XDFormDescriptor's attributes in three groups, one for each output mode.
 */
public class XMLXDFormDescriptor extends XMLObject
{
	// The XDFormDescriptor that we want to represent as XML.
	protected XDFormDescriptor m_oXDFormDescriptor = null;
	
	/**
	 * Creates a new XMLXDFormDescriptor.
	 */
	public XMLXDFormDescriptor(XDFormDescriptor oXDFormDescriptor)
	{
		super(XMLObject.T_XDFormDescriptor);
		m_oXDFormDescriptor = oXDFormDescriptor;
	}
	
	/**
	 * Creates a new XMLXDFormDescriptor.
	 */
	public XMLXDFormDescriptor()
	{
		super(XMLObject.T_XDFormDescriptor);
	}
		
	
	/**
	 * Sets the XDFormDescriptor that we want to represent as XML.
	 */
	public void setXDFormDescriptor(XDFormDescriptor oXDFormDescriptor)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDFormDescriptor.
		m_oXDFormDescriptor = oXDFormDescriptor;	
	}
	
	/**
	 * Returns the XDFormDescriptor that we are representing as XML.
	 */
	public XDFormDescriptor getXDFormDescriptor()
	{
		return m_oXDFormDescriptor;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{	
		// Add the appropriate attributes.
		if (isMinimumMode())
		{
			addAttribute("Label",m_oXDFormDescriptor.getLabel());
			addAttribute("Name",m_oXDFormDescriptor.getName());
		}
		if (isDefaultMode())
		{
			// Default mode is tested separately, so the owning class's DB name and label are
			// written even when minimum mode is off.
			addAttribute("OwningXDClassDBName",m_oXDFormDescriptor.getOwningXDClassDBName());
			addAttribute("OwningXDClassLabel",m_oXDFormDescriptor.getOwningXDClassLabel());
			addAttribute("IsCompound",m_oXDFormDescriptor.isCompound()+"");				
		}
		if (isDetailMode())
		{
			// The ID is converted by concatenation, so 42 becomes "42". Type uses toString(), so a
			// null getType() result throws here and none of the detail flags below are added.
			addAttribute("ID",m_oXDFormDescriptor.getID()+"");
			addAttribute("Type",m_oXDFormDescriptor.getType().toString());
			addAttribute("IsGroupForm",m_oXDFormDescriptor.isGroupForm()+"");
			addAttribute("IsHiddenForUser",m_oXDFormDescriptor.isHiddenForUser()+"");
			addAttribute("IsPreferred",m_oXDFormDescriptor.isPreferred()+"");
			addAttribute("IsPrivate",m_oXDFormDescriptor.isPrivate()+"");
			addAttribute("IsPropertyPreferred",m_oXDFormDescriptor.isPropertyPreferred()+"");
			addAttribute("IsUserForm",m_oXDFormDescriptor.isUserForm()+"");			
		}
	}
}
