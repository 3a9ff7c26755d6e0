/*
 * Holds one personalization setting: name, labels, value, data type, an optional pick-list, and
 * flags telling whether it is user-level, group-level or default data. It is filled either from a
 * JDOM element's attributes and children or from a database item read through the XD API, where
 * LIST settings also load their pick-list from a separate value class. Once a personalizable
 * entity is attached, useLocalization can look up a translated label. toXML writes the setting as
 * a PersonalizationData element, adding Value children for LIST types.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;

public class PersonalizationData
{
	public static final String T_PersonalizationData = "PersonalizationData";
	public static final String T_Value = "Value";
	
	/**
	 * Fixed set of type constants; the private constructor means only these five instances exist,
	 * so equals and == both compare identity.
	 */
	public static class DataType
	{
		private DataType(String t)
		{
			m_sDataType = t;
		}
		
		public String toString()
		{
			return m_sDataType;
		}
		
		private String m_sDataType;
		
		public static final DataType STRING  = new DataType("STRING");
		public static final DataType NUMERIC = new DataType("NUMERIC");
		public static final DataType BOOLEAN = new DataType("BOOLEAN");
		public static final DataType DATE    = new DataType("DATE");
		public static final DataType LIST    = new DataType("LIST");
	}
	
	public PersonalizationData()
	{}
	
	/**
	 * Attributes are read as they are; a missing attribute leaves its field null, and a missing or
	 * unrecognised dataType keeps the STRING default.
	 */
	public PersonalizationData(Element e)
	{
		m_sName  	  = e.getAttributeValue("name");
		m_sDisplayLabel = e.getAttributeValue("displayLabel");
		m_sValue = e.getAttributeValue("value");
		String dataType = e.getAttributeValue("dataType");
		if (dataType != null)
		{
			if (dataType.equalsIgnoreCase("NUMERIC"))
				m_oDataType = DataType.NUMERIC;
			else if (dataType.equalsIgnoreCase("BOOLEAN"))
				m_oDataType = DataType.BOOLEAN;
			else if (dataType.equalsIgnoreCase("DATE"))
				m_oDataType = DataType.DATE;
			else if (dataType.equalsIgnoreCase("LIST"))
				m_oDataType = DataType.LIST;
		}
		
		// Each child's text becomes a pick-list entry; with two or more children the type becomes
		// LIST whatever the attribute said, while a single child is stored but leaves the type
		// unchanged.
		if (e.hasChildren())
		{
			List values = e.getChildren();
			Iterator iter = values.iterator();
			m_oPickListValues = new ArrayList();
			while (iter.hasNext())
			{
				Element el = (Element) iter.next();
				m_oPickListValues.add(el.getText());
			}
			if (m_oPickListValues.size() > 1)
				m_oDataType = DataType.LIST;
		}
	}
	
	public PersonalizationData(XDItem item) throws Exception
	{
		// The item is stored first because initPickListValues, called at the end of this
		// constructor, reads it.
		m_oXDItem = item;
		XDForm form = item.getXDForm();
		XDFormProperty prop = PZUtils.getXDFormProperty(form, "S_PZD_NAME");
		m_sName = item.getStringValue(prop);
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_LABEL");
		m_sDisplayLabel = item.getStringValue(prop);
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_VALUE");
		m_sValue = item.getStringValue(prop);
		// A null database value becomes an empty string, which keeps toXML from putting null into
		// its Hashtable.
		if (m_sValue == null) m_sValue = "";
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_IS_PREDEFINED");
		m_bIsPreDefined = item.getXDValue(prop).getBoolean();
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_IS_OVERRIDABLE");
		m_bIsOverridable = item.getXDValue(prop).getBoolean();
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_PZH_ID");
		// Follows the header pointer to its user and reads the user name; a non-null name marks
		// this as user-level data.
		prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName("S_PZH_USR_ID");
		prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName("S_USR_NAME");
		if (item.getStringValue(prop) != null)
			m_bIsUserData = true;
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_PZH_ID");
		// Same walk through the header, this time to its group; a non-null group name marks
		// group-level data.
		prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName("S_PZH_PMG_ID");
		prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName("S_PMG_NAME");
		if (item.getStringValue(prop) != null)
			m_bIsUserGroupData = true;
		
		// A setting is default data only when it belongs to neither a user nor a group; the user
		// and group flags may both be true at once.
		if (m_bIsUserData || m_bIsUserGroupData)
			m_bIsDefaultData = false;
		else
			m_bIsDefaultData = true;
		
		prop = PZUtils.getXDFormProperty(form, "S_PZD_DATA_TYPE");
		String dataType = item.getStringValue(prop);
		
		// Matched case-insensitively; STRING or an unrecognised value keeps the STRING default.
		if (dataType != null)
		{
			if (dataType.equalsIgnoreCase("NUMERIC"))
				m_oDataType = DataType.NUMERIC;
			else if (dataType.equalsIgnoreCase("BOOLEAN"))
				m_oDataType = DataType.BOOLEAN;
			else if (dataType.equalsIgnoreCase("DATE"))
				m_oDataType = DataType.DATE;
			else if (dataType.equalsIgnoreCase("LIST"))
				m_oDataType = DataType.LIST;
		}
		
		
		// Only LIST settings load pick-list values; for every other type m_oPickListValues stays
		// null.
		if (m_oDataType.equals(DataType.LIST))
			initPickListValues();
	}
	
	/**
	 * Reads the item's pointer to its pick-list and assigns that object to the S_PZV_PZP_ID
	 * property of the value class's default form. It then reads that form's item set and appends
	 * each item's S_PZV_PICKLIST_VALUE to a fresh list, in enumeration order.
	 */
	private void initPickListValues() throws Exception
	{
		m_oPickListValues = new ArrayList();
		XDFormProperty prop = PZUtils.getXDFormProperty(m_oXDItem.getXDForm(), "S_PZD_PZP_ID");
		XDObject obj = m_oXDItem.getPointerValue(prop);
		
		XDConnection connection = (XDConnection)m_oXDItem.getConnection();
		XDClass xdClass = connection.getXDClassByDBName("S_PZV_CLASS");
		XDForm form = xdClass.getDefaultXDForm();
		prop = PZUtils.getXDFormProperty(form, "S_PZV_PZP_ID");
		prop.setPointerValue(obj);
		XDItemSet itemSet = form.getXDItemSet();
		Enumeration items = itemSet.allItems();
		while (items.hasMoreElements())
		{
			XDItem item = (XDItem)items.nextElement();
			prop = PZUtils.getXDFormProperty(form, "S_PZV_PICKLIST_VALUE");
			m_oPickListValues.add(item.getStringValue(prop));
		}
	}
	
	public void useLocalization(PageRequest request)
	{
		if (m_oPE != null)
		{
			HttpServletRequest hreq = request.getServletRequest();
			// The key joins the entity name and the setting name: entity Home with setting color
			// gives Personalization.Home.color. Without an entity the localized label is left
			// unchanged.
			m_sLocalizedDisplayLabel = LocalizationHelper.getLocalizedlabel(hreq, "Personalization." + m_oPE.getName() + "." + m_sName);
		}
	}
	
	public String getName()
	{
	  	return m_sName;
	}

    public void setName(String name)
    {
    	m_sName = name;
    }
    
    public String getDisplayLabel()
    {
    	return m_sDisplayLabel;
    }
    
    public void setDisplayLabel(String displayname)
    {
    	this.m_sDisplayLabel = displayname;
    }
    
  	
    public String getValue()
    {
    	return m_sValue;
    }
    
    public void setValue(String value)
    {
    	m_sValue = value;
    }

    /**
     * Returns the live list, not a copy, or null when no values were loaded or added.
     */
    public ArrayList getPickListValues()
    {
    	return m_oPickListValues;
    }
    
    public void addPickListValue(String value)
    {
    	// Null values are ignored and duplicates are skipped, so the list keeps unique entries in
    	// first-added order.
    	if (value == null)
    		return;
    	
    	if (m_oPickListValues == null)
    		m_oPickListValues = new ArrayList();
    	if (!m_oPickListValues.contains(value))
    	{
    		m_oPickListValues.add(value);
    	}  	  	
    }
    
  	
    public DataType getDataType()
    {
    	return m_oDataType;
    }
    
    public void setDataType(DataType type)
    {
    	m_oDataType = type;
    }
    
    
  
    public boolean isPreDefined()
    {
    	return m_bIsPreDefined;
    }
  	
    
    	
    public void setPreDefined(boolean isPreDefined)
    {
    	m_bIsPreDefined = isPreDefined;
    }
  
  
    public boolean isOverridable()
    {
    	return m_bIsOverridable;
    }
  	

    public void setOverridable(boolean isOverridable)
    {
    	m_bIsOverridable = isOverridable;
    }


  
    public boolean isUserData()
    {
    	return m_bIsUserData;
    }
  	

    public boolean isUserGroupData()
    {
    	return m_bIsUserGroupData;
    }
  	

    /**
     * Set only by the XDItem constructor; objects built any other way keep the true default.
     */
    public boolean isDefaultData()
    {
    	return m_bIsDefaultData;
    }
  	

    /**
     * Independent of isDefaultData; only the setter below changes it.
     */
    public boolean isMarkedAsDefaultData()
    {
    	return m_bIsMarkedAsDefaultData;
    }
  	
    public void setMarkedAsDefaultData(boolean isDefault)
    {
    	m_bIsMarkedAsDefaultData = isDefault;
    }
    
    public PersonalizableEntity getPersonalizableEntity()
    {
    	return m_oPE;
    }
    
    public void setPersonalizableEntity(PersonalizableEntity pe)
    {
    	m_oPE = pe;
    }
  	
    public String getLocalizedDisplayLabel()
    {
    	return m_sLocalizedDisplayLabel;
    }
    
    public XDItem getXDItem()
    {
    	return m_oXDItem;
    }
    
  	/**
  	 * Hashtable.put throws NullPointerException on a null value, so name and value must be set
  	 * before this is called; an empty localized label is left out.
  	 */
  	public void toXML(XMLData data)
  	{
  		Hashtable attrs = new Hashtable();
  		attrs.put("Name", m_sName);
  		if (m_sLocalizedDisplayLabel != null && !m_sLocalizedDisplayLabel.equals("")) 
  			attrs.put("LocalizedDisplayLabel", m_sLocalizedDisplayLabel);
  		if (m_sDisplayLabel != null)
  			attrs.put("DisplayLabel", m_sDisplayLabel);
  		attrs.put("Value", m_sValue);
  		attrs.put("DataType", m_oDataType.toString());
  		attrs.put("IsOverridable", m_bIsOverridable+"");
  		data.addStartTag(T_PersonalizationData, attrs);
  		
  		// Pick-list entries are written as Value children, in list order, only for LIST types.
  		if (m_oDataType.equals(DataType.LIST) && m_oPickListValues != null)
  		{
  			for(int i=0; i< m_oPickListValues.size(); i++)
  			{
  				data.addStartTag(T_Value);
  				data.addString((String)m_oPickListValues.get(i));
  				data.addEndTag(T_Value);
  			}
  		}
  		
  		data.addEndTag(T_PersonalizationData);
  	}
  	
    protected String m_sName;
    protected String m_sDisplayLabel, m_sLocalizedDisplayLabel;
    protected String m_sValue;
    protected ArrayList m_oPickListValues;
    
    /**
     * Defaults: STRING type, not predefined, overridable, and default data.
     */
    protected DataType m_oDataType = DataType.STRING;
    protected boolean m_bIsPreDefined=false, m_bIsOverridable=true, m_bIsMarkedAsDefaultData=false;
    protected boolean m_bIsDefaultData=true, m_bIsUserData = false, m_bIsUserGroupData=false;
    
    
    protected XDItem m_oXDItem;
    protected PersonalizableEntity m_oPE;
}
