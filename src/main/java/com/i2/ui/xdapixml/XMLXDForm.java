package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Map;

/**
 * Renders an XDForm. Besides its own attributes it can add one child per XDFormProperty, depending
 * on the XML options.
 */
public class XMLXDForm extends XMLObject
{
	// The XDForm that we want to represent as XML.
	protected XDForm m_oXDForm = null;
	
	/**
	 * Creates a new XMLXDForm.
	 */
	public XMLXDForm(XDForm oXDForm)
	{
		super(XMLObject.T_XDForm);
		m_oXDForm = oXDForm;
	}
	
	/**
	 * Creates a new XMLXDForm.
	 */
	public XMLXDForm()
	{
		// Leaves the form null. setXDForm must be called before appendXML, because both
		// addXDProperties and setAttributes read the form without a null check.
		super(XMLObject.T_XDForm);
	}
		
	
	/**
	 * Sets the XDForm that we want to represent as XML.
	 */
	public void setXDForm(XDForm oXDForm)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDForm.
		m_oXDForm = oXDForm;	
	}
	
	/**
	 * Returns the XDForm that we are representing as XML.
	 */
	public XDForm getXDForm()
	{
		return m_oXDForm;	
	}
	
	/**
	 * Appends our XML data to the specified XMLData equivalent.
	 */
	public void appendXML(XMLData oParent) throws XDException
	{		
		// Check if we should add the properties.
		XMLOptions oOptions = getXMLOptions();
		// The properties have to be added before super.appendXML so they are already among the
		// children when the parent output is built. Each call to appendXML runs addXDProperties
		// again. The properties go through the Map overload with null as the extra attributes.
		if (oOptions.isGenerateXDFormProperties())
			addXDProperties();		
		// Call our parent to handle the rest of it.
		super.appendXML(oParent);
	}
	
	/**
	 * Adds the specified XDFormProperty with the (optional) specified list of 
	 * extra attributes.
	 */
	public void appendXDFormProperty(XDFormProperty oXDFormProperty, Map oExtraAttributes)
	{
		// Create the XMLXDFormProperty to store the XDFormProperty
		XMLXDFormProperty oXMLXDFormProperty = new XMLXDFormProperty(oXDFormProperty);
		// Set the same options as us.
		oXMLXDFormProperty.setXMLOptions(getXMLOptions());
		// Add any extra attributes.
		oXMLXDFormProperty.addExtraAttributes(oExtraAttributes);
		// Call the other appendXDFormProperty.
		appendXDFormProperty(oXMLXDFormProperty);
	}
	
	/**
	 * Adds the specified XDFormProperty to our list of children.
	 * This method can be overridden to add other attributes as necessary.
	 */
	public void appendXDFormProperty(XMLXDFormProperty oXMLXDFormProperty)
	{
		// Add the property as a XMLObject child.
		addXMLObject(oXMLXDFormProperty);			
	}
	
	/**
	 * Adds the XDFormProperty objects associated with the XDForm.
	 */
	protected void addXDProperties() throws XDException
	{
		// Get the XDFormProperty objects.
		XDFormProperty[] aProps = m_oXDForm.getXDFormProperties();		
		// Add them all.
		for (int i=0;i<aProps.length;i++)
			appendXDFormProperty(aProps[i],null);		
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{	
		// Add the appropriate attributes.
		if (isMinimumMode())
		{
			addAttribute("Label",m_oXDForm.getLabel());
			addAttribute("Name",m_oXDForm.getName());
		}
		if (isDefaultMode())
		{
			// ObjectID is written only when default mode is on, even if minimum mode is also on.
			addAttribute("ObjectID",m_oXDForm.getObjectID());
		}
		if (isDetailMode())
		{
			addAttribute("CustomTabLabel",m_oXDForm.getCustomTabLabel());
			addAttribute("EmbeddedLabel",m_oXDForm.getEmbeddedLabel());
			addAttribute("TabLabel",m_oXDForm.getTabLabel());
			// getType() is dereferenced, so a null type throws before any of the flags below are
			// written.
			addAttribute("Type",m_oXDForm.getType().toString());					
			addAttribute("IsEvaluateExpressionMode",m_oXDForm.isEvaluateExpressionMode()+"");
			addAttribute("IsHelperXDForm",m_oXDForm.isHelperXDForm()+"");
			addAttribute("IsListEdit",m_oXDForm.isListEdit()+"");
			addAttribute("IsMainXDForm",m_oXDForm.isMainXDForm()+"");
			addAttribute("IsPrivate",m_oXDForm.isPrivate()+"");
			addAttribute("IsQueryReversionMode",m_oXDForm.isQueryReversionMode()+"");
			// Helper forms skip this block, so for them detail mode stops at IsQueryReversionMode.
			// The getters inside are only ever called on non-helper forms.
			if (!m_oXDForm.isHelperXDForm())
			{
				// toString() throws on a null edit failure mode. ObjectIDCacheMode is joined to ""
				// instead, so a null value there is written as "null".
				addAttribute("EditFailureMode",m_oXDForm.getEditFailureMode().toString());
				addAttribute("ObjectIDCacheMode",m_oXDForm.getObjectIDCacheMode()+"");
				addAttribute("IsAllDataReturned",m_oXDForm.isAllDataReturned()+"");
				addAttribute("IsCascadeResult",m_oXDForm.isCascadeResult()+"");
				addAttribute("IsForceJoin",m_oXDForm.isForceJoin()+"");
				addAttribute("IsOverrideAutoSequenceProperties",m_oXDForm.isOverrideAutoSequenceProperties()+"");
				addAttribute("IsOverrideSystemProperties",m_oXDForm.isOverrideSystemProperties()+"");
				addAttribute("IsPermissionChecking",m_oXDForm.isPermissionChecking()+"");
				addAttribute("IsPreferred",m_oXDForm.isPreferred()+"");
				addAttribute("IsRequiredValueChecking",m_oXDForm.isRequiredValueChecking()+"");
				addAttribute("IsReturnObjectIDMode",m_oXDForm.isReturnObjectIDMode()+"");
				addAttribute("IsSortEnabled",m_oXDForm.isSortEnabled()+"");
				addAttribute("IsSynchronized",m_oXDForm.isSynchronized()+"");
				addAttribute("IsUnique",m_oXDForm.isUnique()+"");
				addAttribute("IsValueChecking",m_oXDForm.isValueChecking()+"");
			}
		}
	}
}
