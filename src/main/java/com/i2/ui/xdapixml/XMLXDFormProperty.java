/*
 * Wraps one XDFormProperty as an XMLObject node and turns the property's metadata into XML
 * attributes and child nodes. appendXML first adds the optional children: the pointed primary keys
 * when the property is a pointer, and its units of measure. Each child is a new container that
 * shares this one's XMLOptions, and after that appendXML hands off to the base class.
 * setAttributes picks attribute groups by the minimum, default and detail mode checks, and it also
 * adds a child for the class a pointer points at. The wrapped property field is shared by all of
 * these and must be set before they run.
 */
package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Map;

/**
* <code>XMLXDFormProperty</code> is the holder for an <code>XDFormProperty</code> object.
*/
public class XMLXDFormProperty extends XMLObject {

    /**
     * The wrapped property stays null after the no-argument constructor until setXDFormProperty is
     * called. setAttributes dereferences it, and so does appendXML when either generation option
     * is on.
     */
    protected XDFormProperty m_oXDFormProperty;


    public XMLXDFormProperty(XDFormProperty xdFormProperty) {
        super(T_XDFormProperty);
        m_oXDFormProperty = xdFormProperty;
    }

    /**
     * Leaves the property unset, so bind one with setXDFormProperty before producing XML.
     */
    public XMLXDFormProperty() {
        super(T_XDFormProperty);
    }


    public void setXDFormProperty(XDFormProperty xdFormProperty) {
        // Resets the base class state through clearAllValues before the new property is bound, so
        // one container can be reused for another property.
        clearAllValues();
        m_oXDFormProperty = xdFormProperty;
    }

    /**
    * Returns the <code>XDFormProperty</code> object associated with this
    * XML Container.
    */ 
    public XDFormProperty getXDFormProperty() {
        return m_oXDFormProperty;
    }

    /**
    * Appends all relevant information about the <code>XDFormProperty</code> object to <code>XMLData</code>.
    */
    public void appendXML(XMLData xmlData) throws XDException {
        // The && short-circuits, so isPointer is asked only when the option is on. A property that
        // is not a pointer gets no pointed primary key children even when the option is set.
        if (getXMLOptions().isGeneratePointedPrimaryKeys() && m_oXDFormProperty.isPointer()) {
            addPointedPrimaryKeys();
        }

        if (getXMLOptions().isGenerateXDUOMs()) {
            addXDUOMs();
        }

        // The children are added before the base call, so they are already attached when the base
        // class appends this node to xmlData.
        super.appendXML(xmlData);

    }

     /** Adds an <XDUOM> XML tag.
     * Metacollection extra attributes can be added for the <XDUOM> XML tag by
     * passing in (name, value) pairs.
     * These extra attributes would then appear as part of the <XDUOM> XML tag.
     * 
     * @param xdUOM <code>XDUOM</code> to be added.
     * @param mapExtraAttributes A Map of extra attributes.
     * @returns void
     */
    public void appendXDUOM(XDUOM xdUOM, Map mapExtraAttributes)
    {
        XMLXDUOM xmlXDUOM = new XMLXDUOM(xdUOM);
        // The child gets this container's XMLOptions, so it follows the same generation flags as
        // its parent.
        xmlXDUOM.setXMLOptions(getXMLOptions());
        xmlXDUOM.addExtraAttributes(mapExtraAttributes);
        appendXDUOM(xmlXDUOM);
    }


    /**
     * Adds a <XMLXDUOM> object to this <code>XMLXDFormProperty</code> object.
     *
     * @param xmlXDUOM <code>XMLXDUOM</code> container object.
     */
    public void appendXDUOM(XMLXDUOM xmlXDUOM) {
        // Attaches the given container as a child node as it is, without setting its options or
        // extra attributes.
        addXMLObject(xmlXDUOM);
    }


    protected void addXDUOMs() throws XDException {
        // Adds one child per returned unit, in array order; an empty array adds nothing.
        XDUOM xdUOMs[] = m_oXDFormProperty.getXDUOMs();

        for (int i = 0; i < xdUOMs.length; i++) {
            appendXDUOM(xdUOMs[i], null);
        }

    }


    /** Adds a <XDFormProperty> XML tag.
     * Metacollection extra attributes can be added for the <XDFormProperty> XML tag by
     * passing in (name, value) pairs.
     * These extra attributes would then appear as part of the <XDFormProperty> XML tag.
     * 
     * @param xdFormProperty <code>XDFormProperty</code> to be added.
     * @param mapExtraAttributes A Map of extra attributes.
     * @returns void
     */
    public void appendPointedPrimaryKey(XDFormProperty xdFormProperty, Map mapExtraAttributes)
    {
        // A new XMLXDFormProperty wraps the key, so the key goes through this class's own
        // attribute handling with this container's options.
        XMLXDFormProperty xmlXDFormPropertyTemp = new XMLXDFormProperty(xdFormProperty);
        xmlXDFormPropertyTemp.setXMLOptions(getXMLOptions());
        xmlXDFormPropertyTemp.addExtraAttributes(mapExtraAttributes);
        appendPointedPrimaryKey(xmlXDFormPropertyTemp);
    }


    /**
     * Adds a <XMLXDFormProperty> object to this <code>XMLXDFormProperty</code> object.
     *
     * @param xmlXDFormPropertyPointedPrimaryKey <code>XMLXDFormProperty</code> container object.
     */
    public void appendPointedPrimaryKey(XMLXDFormProperty xmlXDFormPropertyPointedPrimaryKey) {
        // Attaches the given container as is, so its options and extra attributes must already be
        // set by the caller.
        addXMLObject(xmlXDFormPropertyPointedPrimaryKey);
    }


    protected void addPointedPrimaryKeys() throws XDException {
        XDProperty xdPointedPrimaryKeys[] = m_oXDFormProperty.getPointedPrimaryKeys();

        for (int i = 0; i < xdPointedPrimaryKeys.length; i++) {
            // The cast requires every pointed primary key to be an XDFormProperty; any other
            // XDProperty here throws ClassCastException.
            XDFormProperty xdPointedPrimaryKey = (XDFormProperty) xdPointedPrimaryKeys[i];
            appendPointedPrimaryKey(xdPointedPrimaryKey, null);
        }

    }


    /**
     * Implements the abstract method in <code>XMLObject</code> to determine what
     * attributes we add for the <code>XDFormProperty</code> object.
     */
    protected void setAttributes() throws XDException {
        // The three mode checks are independent if blocks, so every check that returns true adds
        // its own group, in minimum, default, detail order.
        if (isMinimumMode()) {

            // SortOrder is written only when the owning form is not a helper form.
            if (!m_oXDFormProperty.getXDForm().isHelperXDForm()) {
                // Appending an empty string turns the value into its text, so a sort order of 3
                // becomes "3". The boolean flags below become "true" or "false" the same way.
                addAttribute("SortOrder", m_oXDFormProperty.getSortOrder() + "");
            } // if (!m_oXDFormProperty.getXDForm().isHelperXDForm()) 

            addAttribute("DBName", m_oXDFormProperty.getDBName());
            addAttribute("NameInXDForm", m_oXDFormProperty.getNameInXDForm());
            addAttribute("Description", m_oXDFormProperty.getDescription());
            addAttribute("Label", m_oXDFormProperty.getLabel());
            // toString is called here, and on the other type-valued getters, without a null check,
            // so each of them must return a non-null value.
            addAttribute("DisplayType", m_oXDFormProperty.getDisplayType().toString());
            addAttribute("StringValue", m_oXDFormProperty.getStringValue());
            addAttribute("HelpURL", m_oXDFormProperty.getHelpURL());
            addAttribute("UniqueIdentificationString", m_oXDFormProperty.getUniqueIdentificationString());

            addAttribute("IsDerivedExternally", m_oXDFormProperty.isDerivedExternally() + "");
            addAttribute("IsEditable", m_oXDFormProperty.isEditable() + "");
            addAttribute("IsMandatory", m_oXDFormProperty.isMandatory() + "");
            addAttribute("IsPointer", m_oXDFormProperty.isPointer() + "");
            addAttribute("IsPrefilled", m_oXDFormProperty.isPrefilled() + "");
            addAttribute("IsPrimaryKey", m_oXDFormProperty.isPrimaryKey() + "");
            addAttribute("IsURL", m_oXDFormProperty.isURL() + "");
            addAttribute("IsRecommended", m_oXDFormProperty.isRecommended() + "");
            addAttribute("IsValueSet", m_oXDFormProperty.isValueSet() + "");
            addAttribute("IsSystem", m_oXDFormProperty.isSystem() + "");
            addAttribute("IsRequired", m_oXDFormProperty.isRequired() + "");
            addAttribute("IsPointedPrimaryKey", m_oXDFormProperty.isPointedPrimaryKey() + "");


            // A pointer property also gets a child node for the class it points at, built with
            // this container's options. This happens only in minimum mode, separately from the
            // pointed primary keys added in appendXML.
            if (m_oXDFormProperty.isPointer() == true) {
                XDClass xdPointedAtXDClass = m_oXDFormProperty.getPointedAtXDClass();

                XMLXDClass xmlXDClass = new XMLXDClass(xdPointedAtXDClass);
                xmlXDClass.setXMLOptions(getXMLOptions());
                addXMLObject(xmlXDClass);
            }

        }

        if (isDefaultMode() == true) {
            addAttribute("ObjectID", m_oXDFormProperty.getObjectID());
            addAttribute("SuggestedVisibleRows", m_oXDFormProperty.getSuggestedVisibleRows() + "");
            addAttribute("DefaultStringValue", m_oXDFormProperty.getDefaultStringValue());

            addAttribute("IsHidden", m_oXDFormProperty.isHidden() + "");
            addAttribute("isHiddenFromDisplay", m_oXDFormProperty.isHiddenFromDisplay() + "");
            addAttribute("IsPicture", m_oXDFormProperty.isPicture() + "");
            addAttribute("IsSearchable", m_oXDFormProperty.isSearchable() + "");
        }

        if (isDetailMode() == true) {

            // Context sort direction, context sort order and sort direction are skipped for helper
            // forms, by the same rule as SortOrder above.
            if (!m_oXDFormProperty.getXDForm().isHelperXDForm()) {


                // A null sort direction leaves the attribute out instead of calling toString on
                // null.
                if (m_oXDFormProperty.getContextSortDirection() != null) {
                    addAttribute("ContextSortDirection", m_oXDFormProperty.getContextSortDirection().toString());
                } // if (m_oXDFormProperty.getContextSortDirection() != null) 

                addAttribute("ContextSortOrder", m_oXDFormProperty.getContextSortOrder() + "");

                if (m_oXDFormProperty.getSortDirection() != null) {
                    addAttribute("SortDirection", m_oXDFormProperty.getSortDirection().toString());
                } // if (m_oXDFormProperty.getSortDirection() != null)

            } // if (!m_oXDFormProperty.getXDForm().isHelperXDForm())

            addAttribute("DisplayLength", m_oXDFormProperty.getDisplayLength() + "");
            addAttribute("DisplayOrder", m_oXDFormProperty.getDisplayOrder() + "");
            addAttribute("DisplayPrecision", m_oXDFormProperty.getDisplayPrecision() + "");
            addAttribute("PropertyLabel", m_oXDFormProperty.getPropertyLabel());
            addAttribute("StorageLength", m_oXDFormProperty.getStorageLength() + "");
            addAttribute("StorageLogicalTypeName", m_oXDFormProperty.getStorageLogicalTypeName());
            addAttribute("StoragePrecision", m_oXDFormProperty.getStoragePrecision() + "");
            addAttribute("StorageType", m_oXDFormProperty.getStorageType().toString());
            addAttribute("TitleAlignment", m_oXDFormProperty.getTitleAlignment().toString());
            addAttribute("UnitDisplayPosition", m_oXDFormProperty.getUnitDisplayPosition().toString());
            addAttribute("ValidValueType", m_oXDFormProperty.getValidValueType().toString());
            addAttribute("ValueAlignment", m_oXDFormProperty.getValueAlignment().toString());
            addAttribute("CaseStyle", m_oXDFormProperty.getXDCaseStyle().toString());
            addAttribute("ColumnIndexType", m_oXDFormProperty.getXDColumnIndexType().toString());

            addAttribute("IsAutoManageValidValues", m_oXDFormProperty.isAutoManageValidValues() + "");
            addAttribute("IsAutoWildCard", m_oXDFormProperty.isAutoWildCard() + "");
            addAttribute("IsCommaDisplayed", m_oXDFormProperty.isCommaDisplayed() + "");
            addAttribute("IsContextSearchable", m_oXDFormProperty.isContextSearchable() + "");
            addAttribute("IsCrossClass", m_oXDFormProperty.isCrossClass() + "");
            addAttribute("IsCurrency", m_oXDFormProperty.isCurrency() + "");
            addAttribute("IsIndexed", m_oXDFormProperty.isIndexed() + "");
            addAttribute("IsOriginalAutoWildCard", m_oXDFormProperty.isOriginalAutoWildCard() + "");
            addAttribute("isPointedPseudoPrimaryKey", m_oXDFormProperty.isPointedPseudoPrimaryKey() + "");
            addAttribute("IsPrimaryKeyInOwningXDClass", m_oXDFormProperty.isPrimaryKeyInOwningXDClass() + "");
            addAttribute("IsRelatedObjectPointer", m_oXDFormProperty.isRelatedObjectPointer() + "");
            addAttribute("IsScientificNotation", m_oXDFormProperty.isScientificNotation() + "");
            addAttribute("IsSecureRead", m_oXDFormProperty.isSecureRead() + "");
        }




    }


}
