package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Base for the XDAPI-to-XML wrappers. Subclasses override setAttributes; this class renders the
 * tag, extra attributes, raw XML and nested wrappers.
 */
public class XMLObject
{
	// Step 1: Define constants that are used as Tags for the various XDAPI objects
	protected static String T_XDConfigEntry     		= "XDConfigEntry";
	protected static String T_XDConnection      		= "XDConnection";
	protected static String T_XDUser            		= "XDUser";
	protected static String T_XDGroup           		= "XDGroup";
	protected static String T_XDLocaleInfo           	= "XDLocaleInfo";
	protected static String T_XDClass           		= "XDClass";
	protected static String T_XDForm           			= "XDForm";
	protected static String T_XDPatternDescriptor      	= "XDPatternDescriptor";
	protected static String T_XDFormDescriptor         	= "XDFormDescriptor";
	protected static String T_XDFormProperty    		= "XDFormProperty";
	protected static String T_XDItem            		= "XDItem";
	protected static String T_XDItemSet         		= "XDItemSet";
	protected static String T_XDUOM         			= "XDUOM";
	protected static String T_XDNote            		= "XDNote";
	protected static String T_XDAttachment           	= "XDAttachment";
	protected static String T_XDException            	= "XDException";


	// Step 2: declare variables needed by this class
	protected Hashtable m_oAttributes;						// stores attributes of Objects being generated
	protected HashMap m_oExtraAttributes;					// stores extra attributes added from outside the object
	protected ArrayList m_oExtraXML;
	protected ArrayList m_oXMLObjects;

	protected String m_sTagName;							// stores Tag of Object being generated
	protected XMLOptions m_oXMLOptions;						// stores XMLOptions for object

	// Step 3: Add functionality common to all all objects
	public XMLObject(String tagName)
	{
		m_oAttributes = new Hashtable();
		m_oExtraAttributes = new HashMap();
		m_oExtraXML = new ArrayList();
		m_oXMLObjects = new ArrayList();

		m_sTagName = tagName;
		// Every object starts with the same shared XMLOptions instance, so the mode setters below
		// change it for every object that was not given its own.
		setXMLOptions(XMLOptions.getDefaultXMLOptions());
	}

	public String toXML() throws XDException
	{
		XMLData xmlData = new XMLData(false);
		appendXML(xmlData);
		return xmlData.toString();
	}

	/**
	 * The order is fixed: attributes are collected, then rendered, then all values are cleared.
	 * Extra attributes, extra XML and child objects therefore last for one rendering only; a
	 * second toXML without re-adding them gives a bare tag.
	 */
	public void appendXML(XMLData xmlData) throws XDException
	{
		// Set the Attributes specific to this Object
		setAttributes();

		// Generate the Tag
		generateTag(xmlData);

		// Clear the values
		clearAllValues();
	}

	protected void setAttributes() throws XDException
	{
		// In this class we have done nothing here
		// this method has to be redefined be subclasses which know their specific attributes
	}

	public void clearAllValues()
	{
		m_oAttributes.clear();
		m_oExtraAttributes.clear();
		m_oExtraXML.clear();
		m_oXMLObjects.clear();
	}

	/**
	 * A null value is dropped unless null-value mode is on; in that mode it becomes an empty
	 * string.
	 */
	protected void addAttribute(Object name, Object value)
	{
		if(value != null)
			m_oAttributes.put(name, value);
		else if(m_oXMLOptions.isNullValueMode())
			m_oAttributes.put(name, "");
	}

	public void addExtraAttribute(Object name, Object value)
	{
		if(value != null)
			m_oExtraAttributes.put(name, value);
		else if(m_oXMLOptions.isNullValueMode())
			m_oExtraAttributes.put(name, "");
	}

	/**
	 * Values here are not null-filtered. A null key or value would make the putAll into the
	 * Hashtable in generateTag throw NullPointerException.
	 */
	public void addExtraAttributes(Map extraAttributes)
	{
		if(extraAttributes != null)
			m_oExtraAttributes.putAll(extraAttributes);
	}

	public void addExtraXML(String xmlContent)
	{
		if(xmlContent != null)
			m_oExtraXML.add(xmlContent);
	}

	public void addXMLObject(XMLObject xmlObject)
	{
		if(xmlObject != null)
			m_oXMLObjects.add(xmlObject);
	}

	protected void generateTag(XMLData xmlData) throws XDException
	{
		// in this class we have no specific values which we need for our Object
		// but we need to add values of the extraAttributes
		m_oAttributes.putAll(m_oExtraAttributes);

		// generate the object's tag
		xmlData.addStartTag(m_sTagName, m_oAttributes);

		// add any extraXML data which was required to be added
		Iterator iterator = m_oExtraXML.iterator();

		while(iterator.hasNext())
		{
			xmlData.addString((String)iterator.next(), false);
		}

		// add other XMLObject's XML which was required to be added
		iterator = m_oXMLObjects.iterator();

		while(iterator.hasNext())
		{
			// Each child renders through its own toXML, which also clears the child's values.
			xmlData.addString(((XMLObject)iterator.next()).toXML(), false);
		}

		// add the end tag for this obejct
		xmlData.addEndTag(m_sTagName);
	}

	public void setXMLOptions(XMLOptions xmlOptions)
	{
		m_oXMLOptions = xmlOptions;
	}

	public XMLOptions getXMLOptions()
	{
		return m_oXMLOptions;
	}

	public void setDetailMode()
	{
		m_oXMLOptions.setDetailMode();
	}

	public boolean isDetailMode()
	{
		return m_oXMLOptions.isDetailMode();
	}

	public void setDefaultMode()
	{
		m_oXMLOptions.setDefaultMode();
	}

	public boolean isDefaultMode()
	{
		return m_oXMLOptions.isDefaultMode();
	}

	public void setMinimumMode()
	{
		m_oXMLOptions.setMinimumMode();
	}

	public boolean isMinimumMode()
	{
		return m_oXMLOptions.isMinimumMode();
	}


	public String toString()
	{
		return "XDAPI Objects XML Generation Helper Classes";
	}

}
