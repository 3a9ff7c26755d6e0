/*
 * Models one node of a navigation tree: names and labels, a description, a target URL and window
 * type, flags for admin, solution, dashboard, hidden display and content refresh, a display order,
 * and links to a parent and to children. A node is built empty, from a JDOM element (recursing
 * into its child elements, which are always built as non-solution nodes), or from an XDItem whose
 * form properties are looked up by database name. addChild keeps the parent links and replaces
 * same-named siblings, and getChildren sorts by display order each time it is called.
 * useLocalization walks the parent chain to build a resource key, and getAttributes flattens the
 * node into a Hashtable of strings for XML output.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class NavigationPadData 
{
	protected String m_sName;
	protected String m_sTargetURL;
	protected String m_sDisplayLabel;
	protected String m_sLocalizedDisplayLabel;
	
	public NavigationPadData() 
	{
		// Only this constructor and the element constructor set the initialized flag; the XDItem
		// constructor leaves it at its false default.
		m_bIsInitialized = true;
	}
	
	public NavigationPadData(Element e, boolean isSolution)
	{
		m_bIsInitialized = true;
		m_bIsSolution = isSolution;
		m_sName =e.getAttributeValue("name");
		m_sDisplayLabel =e.getAttributeValue("displayLabel");
		m_sDescription = e.getAttributeValue("description");
		// A missing or non-numeric displayOrder falls back to 0, since parseInt throws
		// NumberFormatException on null or bad text and that is caught here.
		try  {
			m_iDisplayOrder = Integer.parseInt(e.getAttributeValue("displayOrder"));
		} catch(Exception ex) {
			m_iDisplayOrder = 0;
		}
		
		// Boolean.valueOf(String) is true only for "true" in any case, so a missing attribute
		// reads as false.
		m_bIsDisplayHidden = Boolean.valueOf(e.getAttributeValue("isDisplayHidden"));
		m_bIsAdmin = Boolean.valueOf(e.getAttributeValue("isAdmin"));
		// Only solution nodes read these two attributes; nested elements are parsed with
		// isSolution false, so below the top level they keep their defaults.
		if (m_bIsSolution) {
			m_bIsDashboardEnabled =  Boolean.valueOf(e.getAttributeValue("isDashboardEnabled"));
			m_sCustomHandler = e.getAttributeValue("customHandler");
		}
		
		String targetType = e.getAttributeValue("targetType");
		// Only "NW", in any case, selects a new window; a missing or any other value gives the
		// content window.
		if( targetType != null && targetType.equalsIgnoreCase("NW")) {
			m_oTargetType = TargetType.NEW_WINDOW;
		} else {
			m_oTargetType = TargetType.CONTENT_WINDOW;
		}
		m_sTargetURL = e.getAttributeValue("targetURL");
		if(e.hasChildren()) { 
			// Each child element becomes a nested node; because addChild replaces by name, the
			// later of two same-named elements wins.
			List list = e.getChildren();
			Iterator iter = list.iterator();
			while(iter.hasNext()) {
				m_bHasChildrens = true;
				Element element = (Element)iter.next();
				NavigationPadData navigationPadData = new NavigationPadData(element,false);
				addChild(navigationPadData);
			}
		}
	}
	
	/**
	 * Each column is found on the item's form by database name. A boolean or display-order column
	 * is converted only when its string value is non-null, so absent values keep the field
	 * defaults declared at the end of the class.
	 */
	public NavigationPadData(XDItem xdItem) throws XDException {
		XDFormProperty xdProp;
		m_oXDItem = xdItem;
		XDForm xdForm = m_oXDItem.getXDForm();
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_NAME");
		m_sName = m_oXDItem.getStringValue(xdProp);
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_TARGET_URL");
		m_sTargetURL = m_oXDItem.getStringValue(xdProp);
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_LABEL");
		m_sDisplayLabel = m_oXDItem.getStringValue(xdProp);
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_DESC");
		m_sDescription = m_oXDItem.getStringValue(xdProp);
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_IS_DISPLAY_HIDDEN");
		if(m_oXDItem.getStringValue(xdProp) != null) {
		    m_bIsDisplayHidden = ((Boolean)m_oXDItem.getXDValue(xdProp).getBoolean()).booleanValue();
		}
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_TARGET_TYPE");
		String targetType = m_oXDItem.getStringValue(xdProp);
		if(targetType != null && targetType.equalsIgnoreCase("NW")) {
			m_oTargetType = TargetType.NEW_WINDOW;
		} else {
			m_oTargetType = TargetType.CONTENT_WINDOW;
		}
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_IS_ADMIN");
		if(m_oXDItem.getStringValue(xdProp) != null) {
		    m_bIsAdmin = ((Boolean)m_oXDItem.getXDValue(xdProp).getBoolean()).booleanValue();
		}
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_IS_SOLUTION");
		if(m_oXDItem.getStringValue(xdProp) != null) {
		    m_bIsSolution = ((Boolean)m_oXDItem.getXDValue(xdProp).getBoolean()).booleanValue();
		}
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_IS_DASHBOARD_ENABLED");
		m_bIsDashboardEnabled =  ((Boolean)m_oXDItem.getXDValue(xdProp).getBoolean()).booleanValue();
		
		xdProp = getXDFormProperty(xdForm, "S_NVD_CUSTOM_SOLUTION_HANDLER");
		m_sCustomHandler = m_oXDItem.getStringValue(xdProp);
		
		xdProp = getXDFormProperty(xdForm, "S_NVH_DISPLAY_ORDER");
		if(m_oXDItem.getStringValue(xdProp) != null) {
			m_iDisplayOrder = ((Integer)m_oXDItem.getXDValue(xdProp).getInt()).intValue();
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
	
	public void setDisplayLabel(String displayLabel)
	{
		m_sDisplayLabel = displayLabel;
	}
	
	public boolean isDisplayHidden()
	{
	    return m_bIsDisplayHidden;
	}
	
	public void setDisplayHidden(boolean value)
	{
	    m_bIsDisplayHidden = value;
	}
	
	public String getTargetURL()
	{
		return m_sTargetURL;	
	}
	
	public void setTargetURL(String targetURL)
	{
		m_sTargetURL = targetURL;
	}
	
	
	public String getDescription() 
	{
		return m_sDescription;
	}
	
	public void setDescription(String description) 
	{
		m_sDescription = description;
	}
	
	public TargetType getTargetType() 
	{
		return m_oTargetType;	
	}
	
	public void setTargetType(TargetType targetType) 
	{
		m_oTargetType = targetType;	
	}
	
	public boolean isAdmin()
	{
		return m_bIsAdmin;	
	}
	
	public void setIsAdmin(boolean isAdmin)
	{
		m_bIsAdmin = isAdmin;	
	}
	
	public boolean isSolution()
	{
	    return m_bIsSolution;
	}
	
	public void setIsSolution(boolean value)
	{
	    m_bIsSolution = value;
	}
	
	public boolean isDashboardEnabled()
	{
		return m_bIsDashboardEnabled;	
	}
	public void setDashboardEnabled(boolean isDashboardEnabled)
	{
		m_bIsDashboardEnabled = isDashboardEnabled;	
	}
	
	public boolean hasChildrens() 
	{
		return m_bHasChildrens;
	}
	
	public void setHasChildrens(boolean hasChildrens) 
	{
		m_bHasChildrens = hasChildrens;
	}
	
	public NavigationPadData getParent() 
	{
		return m_oParent;	
	}
	
	/**
	 * Sorts the live internal list in place on every call, not a copy, ascending by display order.
	 * Collections.sort is stable, so equal orders keep insertion order. Returns null when no child
	 * was ever added, which callers test for.
	 */
	public ArrayList getChildren()
	{
		if(m_oChildren!=null) { 
			Collections.sort(m_oChildren,navigationPadDataComparator);
		}
		return m_oChildren; 
	}
	
	/**
	 * Names are matched case-insensitively, and the new node is always appended at the end.
	 * Example: with children "a" and "B", adding "b" removes "B" and leaves ["a", "b"]. Setting
	 * the parent link is what lets useLocalization and toString walk upward from the child.
	 */
	public void addChild(NavigationPadData navigationPadData) 
	{
		if(m_oChildren==null) {
			m_oChildren = new ArrayList();
		}
		for(int i=0;i<m_oChildren.size();i++) {
			NavigationPadData child = (NavigationPadData)m_oChildren.get(i);
			if(child.getName()!=null&&child.getName().equalsIgnoreCase(navigationPadData.getName())) {
				m_oChildren.remove(i); //A child with the same name is replaced by the new one.
			}
		}
		m_oChildren.add(navigationPadData);
		navigationPadData.m_oParent = this;
		m_bHasChildrens = true;
	}
	
	public String getCustomHandler()
	{
		return m_sCustomHandler;
	}
	
	public void setCustomHandler(String value)
	{
		m_sCustomHandler = value;
	}
	
	
	public int getDisplayOrder()
	{
		return m_iDisplayOrder; 
	}
	
	public void setDisplayOrder(int value)
	{
		m_iDisplayOrder = value; 
	}
	
	/**
	 * A fixed set of two shared instances. The private constructor allows no others, so values can
	 * be compared by identity; toString gives the "CW" or "NW" code that getAttributes emits.
	 */
	public static class TargetType 
	{	
		private String m_sTargetType;
		
		private TargetType(String targetType) {
			m_sTargetType = targetType;
		}
		
		public String toString() 
		{
			return m_sTargetType;
		}
		
		public static final TargetType CONTENT_WINDOW = new TargetType("CW");
		public static final TargetType NEW_WINDOW = new TargetType("NW");
	}
	
	public boolean isInitialized()
	{
		return m_bIsInitialized;	
	}
	
	public void setInitialized(boolean isInitialized)
	{
		m_bIsInitialized = isInitialized;
	}
	
	public boolean isRefreshContentArea()
	{
		return m_bIsRefreshContentArea;	
	}
	
	public void setRefreshContentArea(boolean refreshContentArea)
	{
		m_bIsRefreshContentArea = refreshContentArea;
	}
	
	public String getLocalizedDisplayLabel()
	{
		return m_sLocalizedDisplayLabel;
	}
	
	public XDItem getXDItem()
	{
		return m_oXDItem;
	}
	
	public void useLocalization(PageRequest request)
	{	// consider the following example.
		/*  errorsapplication.authorization.userDetails.DisplayLabel=User Details
		*   errorsapplication.operationfailed.earlier.operation.operationname.updateUserDetails=Update User failed 
		*   errorsapplication.operationfailed.earlier.operation.operationname.updateUserDetails.purpose=Updation 
		*   errorsapplication.operationfailed.earlier.operation.operationname.updateUserDetails.reason=failed to update user detials
		*   errorsapplication.operationfailed.earlier.operation.operationname.updateUserDetails.reason.failed to update user detials=Failed to update the user details
		*  navigation pad data : authorization.userDetails
		* 							here the userDetails represents an action.
		* similarly the navigationpad data : operatonfailed.earlier.operation.operationname.updateUserDetails
		* the actions needs to be identified uniquely , ambiguities needed to be avoided and hence 
		* error handler always try to construct an fully qualified action name . for our example the fully qualified action name for userDetails action is authorization.userDetails.
		* hence the localization is done as follows n
		* Navigation.authorization.userDetails
		* Navigation.userDetails  */
		String localizationKey = m_sName;
		// Prepends each ancestor's name, root first. Example: node "c" under "b" under a
		// parentless "a" gives "Navigation.a.b.c". An ancestor with a null name adds the text
		// "null" through string concatenation.
		NavigationPadData parent = this.getParent();
		while(parent!=null) {
			localizationKey = parent.getName()+"."+localizationKey;
			parent = parent.getParent();
		}
		localizationKey = "Navigation."+localizationKey;
		String localizedLabel = LocalizationHelper.getLocalizedlabel(request.getServletRequest(),localizationKey);
		// When the qualified key has no label, it falls back to "Navigation." plus this node's own
		// name alone; whatever the second lookup returns, even empty, is stored.
		if(localizedLabel.equals("")) {
			//create default localization key
			localizationKey = "Navigation."+m_sName;
			localizedLabel = LocalizationHelper.getLocalizedlabel(request.getServletRequest(),localizationKey);
		}
		m_sLocalizedDisplayLabel = localizedLabel;
	}
	
    /**
     * Sorts ascending by display order, returning -1, 0 or 1. For example, an errors node with
     * order -1 sorts before siblings left at the default 0.
     */
    public static class NavigationPadDataComparator implements Comparator
    {
		public int compare(Object first, Object second) 
		{
			NavigationPadData fisrtObj = (NavigationPadData)first;
			NavigationPadData secondObj = (NavigationPadData)second;
			int value1 = fisrtObj.getDisplayOrder(); 
			int value2 = secondObj.getDisplayOrder();
			if(value1 < value2){
				return -1;
			}
			if(value1 == value2){
				return 0;
			}
			else{
				return 1;
			}
		}
	}
	
    /**
     * Hashtable rejects null values, so m_sName must be non-null before this is called. Booleans
     * and the order are turned into strings by concatenation, for example "true" or "-1".
     */
    public Hashtable getAttributes()
	{
		Hashtable attrs = new Hashtable();
		attrs.put("Name", m_sName);
		// This overwrites the field itself, not only the map entry, so the "notspecified" default
		// persists on the node after this call; the same applies to the description below.
		if(m_sDisplayLabel == null) {
            m_sDisplayLabel = "notspecified";
        }
        attrs.put("DisplayLabel", m_sDisplayLabel);
        if(m_sLocalizedDisplayLabel!=null && !m_sLocalizedDisplayLabel.equals("")) {
        	attrs.put("LocalizedDisplayLabel", m_sLocalizedDisplayLabel);
        }
		if(m_sDescription == null) {
			m_sDescription ="notspecified";
		}
		attrs.put("Description", m_sDescription);
		attrs.put("IsDisplayHidden",m_bIsDisplayHidden+"");
		
		//DisplayOrder
		attrs.put("DisplayOrder",m_iDisplayOrder+"");
		
		//Solution attributes
		if(m_bIsSolution) {
			attrs.put("IsRefreshContentArea",m_bIsRefreshContentArea+"");
			if(m_bIsRefreshContentArea && m_sTargetURL!=null) {
				attrs.put("TargetURL", m_sTargetURL);
			}
			attrs.put("IsSolution",m_bIsSolution+"");
			attrs.put("IsDashboardEnabled",m_bIsDashboardEnabled+"");
			if(m_sCustomHandler!=null) {
				attrs.put("CustomHandler", m_sCustomHandler);
			}
		}
		
		//IsAdmin attribute
		if(m_bIsAdmin) {
			attrs.put("IsAdmin",m_bIsAdmin+"");
		}
		
		
		attrs.put("HasChildrens",m_bHasChildrens+"");
		// Only leaf nodes carry a target type and URL; a parent node gets TargetURL only through
		// the solution branch above.
		if(!m_bHasChildrens) {
			attrs.put("TargetType",m_oTargetType.toString());
			if(m_sTargetURL!=null) { 
				attrs.put("TargetURL", m_sTargetURL);
			}
		}
		return attrs;
	}
	
	/**
	 * Recursively appends each ancestor's description on a new line, so the output grows with the
	 * depth of the node.
	 */
	public String toString()
	{
		String tmpStr = " Name :: "+m_sName; 
		tmpStr = tmpStr+" Display Label :: "+m_sDisplayLabel;
		if(m_oParent!=null) { 
			tmpStr = tmpStr+"\nParent :::: "+m_oParent.toString();
		}
		return tmpStr;
	}
	
	/**
	 * These initializers run before any constructor body; the XDItem constructor relies on them
	 * when a value is absent.
	 */
	protected String m_sDescription = "";
	protected boolean m_bIsDisplayHidden = false;
	protected TargetType m_oTargetType = TargetType.CONTENT_WINDOW;
	protected boolean m_bIsAdmin = false;
	protected boolean m_bIsSolution = false;
	protected boolean m_bIsDashboardEnabled = false;
	protected boolean m_bIsRefreshContentArea = false;
	protected String m_sCustomHandler = null;
	protected int m_iDisplayOrder = 0;
	protected boolean m_bHasChildrens = false;
	protected NavigationPadData m_oParent;
	protected ArrayList m_oChildren;
	
	protected boolean m_bIsInitialized = false;
	protected XDItem m_oXDItem;
	
	/**
	 * One stateless comparator shared by every node's getChildren.
	 */
	protected static NavigationPadDataComparator navigationPadDataComparator = new NavigationPadDataComparator();
	
	private XDFormProperty getXDFormProperty(XDForm xdForm, String sDBName) throws XDException 
	{
		return xdForm.getXDFormPropertyByDBName(sDBName);
	}
}
