package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;

/**
 * Renders an XDClass, with the attributes grouped by output mode.
 */
public class XMLXDClass extends XMLObject
{
	// The XDClass that we want to represent as XML.
	protected XDClass m_oXDClass = null;
	
	/**
	 * Creates a new XMLXDClass.
	 */
	public XMLXDClass(XDClass oXDClass)
	{
		super(XMLObject.T_XDClass);
		m_oXDClass = oXDClass;
	}
	
	/**
	 * Creates a new XMLXDClass.
	 */
	public XMLXDClass()
	{
		super(XMLObject.T_XDClass);
	}
		
	
	/**
	 * Sets the XDClass that we want to represent as XML.
	 */
	public void setXDClass(XDClass oXDClass)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDClass.
		m_oXDClass = oXDClass;	
	}
	
	/**
	 * Returns the XDClass that we are representing as XML.
	 */
	public XDClass getXDClass()
	{
		return m_oXDClass;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{	
		// Add the appropriate attributes.
		if (isMinimumMode())
		{
			addAttribute("Label",m_oXDClass.getLabel());
			addAttribute("Name",m_oXDClass.getName());
			addAttribute("DBName",m_oXDClass.getDBName());
		}
		// The three mode tests are separate ifs, not else-if. When more than one mode reports
		// true, the output holds all of their groups together.
		if (isDefaultMode())
		{
			addAttribute("IsBottomClass",m_oXDClass.isBottomClass()+"");
			addAttribute("AliasName",m_oXDClass.getAliasName());
			addAttribute("ChildCount",""+m_oXDClass.getChildCount());
			addAttribute("ObjectCount",""+m_oXDClass.getObjectCount());
			// toString() throws on a null getType() result, and the same holds for Family and
			// Usage below. The values joined to "" cannot throw this way; a null one becomes the
			// text "null".
			addAttribute("Type",m_oXDClass.getType().toString());
		}
		if (isDetailMode())
		{
			addAttribute("Description",m_oXDClass.getDescription());
			addAttribute("DisplayOrder",""+m_oXDClass.getDisplayOrder());
			addAttribute("Family",m_oXDClass.getFamily().toString());
			addAttribute("HelpURL",m_oXDClass.getHelpURL());
			addAttribute("ImageURL",m_oXDClass.getImageURL());
			addAttribute("ObjectID",m_oXDClass.getObjectID());
			addAttribute("Tag",m_oXDClass.getTag());
			addAttribute("Usage",m_oXDClass.getUsage().toString());
			addAttribute("IsExcluded",m_oXDClass.isExcluded()+"");
			addAttribute("IsSystemSpecific",m_oXDClass.isSystemSpecific()+"");
		}
	}
}
