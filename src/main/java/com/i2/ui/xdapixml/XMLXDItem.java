package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Map;

/**
* <code>XMLXDItem</code> is the holder for an <code>XDItem</code> object.
*/
public class XMLXDItem extends XMLObject {


    /**
     * Must be set before children are appended, because addXDItemAttributes reads the item's value
     * through it for every property.
     */
    protected XDItem m_oXDItem;


    public XMLXDItem(XDItem xdItem) {
        super(T_XDItem);
        m_oXDItem = xdItem;
    }


    public XMLXDItem() {
        super(T_XDItem);
    }


    public void setXDItem(XDItem xdItem) {
        clearAllValues();
        m_oXDItem = xdItem;
    }

    /**
    * Returns the <code>XDItem</code> object associated with this
    * XML Container.
    */ 
    public XDItem getXDItem() {
        return m_oXDItem;
    }

    /**
    * Appends all relevant information about the <code>XDItem</code> object to <code>XMLData</code>.
    */
    public void appendXML(XMLData xmlData) throws XDException {

        // Form properties are added before the base appendXML runs, so they are already in place
        // when it does.
        if (getXMLOptions().isGenerateXDFormProperties()) {
            addXDProperties();
        }

        super.appendXML(xmlData);

    }

    
    /** Adds a <XDFormProperty> XML tag.
     * Metacollection extra attributes can be added for the <XDFormProperty> XML tag by
     * passing in (name, value) pairs.
     * These extra attributes would then appear as part of the <XDFormProperty> XML tag.
     * 
     * @param xdFormProperty <code>XDFormProperty</code> to be added.
     * @param mapExtraAttributes A Map of extra attributes.
     * @returns void
     * @throws XDException if there is a problem occurred when writing the <code>XMLData</code>.
     */
    public void appendXDFormProperty(XDFormProperty xdFormProperty, Map mapExtraAttributes) throws XDException
    {
        XMLXDFormProperty xmlXDFormProperty = new XMLXDFormProperty(xdFormProperty);
        xmlXDFormProperty.setXMLOptions(getXMLOptions());
        xmlXDFormProperty.addExtraAttributes(mapExtraAttributes);

        appendXDFormProperty(xmlXDFormProperty);
    }


    /**
     * Appends <XDFormProperty> XML tags.
     *
     * @param xmlXDFormProperty <code>XMLXDFormProperty</code> container object.
     */
    public void appendXDFormProperty(XMLXDFormProperty xmlXDFormProperty) throws XDException {
        // The item's values are attached to the child before it is added. Which values are
        // attached depends on this item's mode, not the child's.
        addXDItemAttributes(xmlXDFormProperty);

        addXMLObject(xmlXDFormProperty);
    }


    protected void addXDItemAttributes(XMLXDFormProperty xmlXDFormProperty) throws XDException {
        // Read directly from the field, since both classes share a package. The child must already
        // hold its property.
        XDFormProperty xdFormProperty = xmlXDFormProperty.m_oXDFormProperty;

        if (isMinimumMode()) {
            // Each value is this item's value for that one property; for example, StringValue
            // comes from getStringValue(xdFormProperty).
            xmlXDFormProperty.addExtraAttribute("StringValue", m_oXDItem.getStringValue(xdFormProperty));
        }

        if (isDefaultMode()) {
            xmlXDFormProperty.addExtraAttribute("FormattedValue", m_oXDItem.getFormattedValue(xdFormProperty));
            xmlXDFormProperty.addExtraAttribute("IsValueModified", m_oXDItem.isValueModified(xdFormProperty) + "");
        }

        if (isDetailMode()) {
            xmlXDFormProperty.addExtraAttribute("CanonicalStringValue", m_oXDItem.getCanonicalStringValue(xdFormProperty));
            xmlXDFormProperty.addExtraAttribute("IsSecureValue", m_oXDItem.isSecureValue(xdFormProperty) + "");
            xmlXDFormProperty.addExtraAttribute("IsVirtualPointer", m_oXDItem.isVirtualPointer(xdFormProperty) + "");
        }

    }


    /**
     * Adds one child per property of the item's form, in array order. An empty array adds nothing,
     * and getXDForm must not return null.
     */
    protected void addXDProperties() throws XDException {
        XDForm xdForm = m_oXDItem.getXDForm();
        XDFormProperty xdFormProperties[] = xdForm.getXDFormProperties();

        for (int i = 0; i < xdFormProperties.length; i++) {
            appendXDFormProperty(xdFormProperties[i], null);
        }

    }


    /**
    * Implements the abstract method in <code>XMLObject</code> to determine what
    * attributes we add for the <code>XDItem</code> object.
    */
    protected void setAttributes() throws XDException {
        if (isMinimumMode()) {
            addAttribute("ObjectID", m_oXDItem.getObjectID());
        }

        if (isDefaultMode()) {
            String strEditMessage = m_oXDItem.getEditMessage();

            addAttribute("EditMessage", strEditMessage);
            addAttribute("EditOperation", m_oXDItem.getEditOperation().toString());
            addAttribute("EditStatus", m_oXDItem.getEditStatus().toString());
        }

        if (isDetailMode()) {
            addAttribute("FetchStatus", m_oXDItem.getFetchStatus().toString());
            addAttribute("IsFixed", m_oXDItem.isFixed() + "");
        }

    }


}
