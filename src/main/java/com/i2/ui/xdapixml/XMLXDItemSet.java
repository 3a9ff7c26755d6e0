package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Map;

/**
* <code>XMLXDItemSet</code> is the holder for an <code>XDItemSet</code> object.
*/
public class XMLXDItemSet extends XMLObject {


    protected XDItemSet m_oXDItemSet;


    public XMLXDItemSet(XDItemSet xdItemSet) {
        super(T_XDItemSet);
        m_oXDItemSet = xdItemSet;
    }


    public XMLXDItemSet() {
        super(T_XDItemSet);
    }


    public void setXDItemSet(XDItemSet xdItemSet) {
        clearAllValues();
        m_oXDItemSet = xdItemSet;
    }

    /**
    * Returns the <code>XDItemSet</code> object associated with this
    * XML Container.
    */
    public XDItemSet getXDItemSet() {
        return m_oXDItemSet;
    }


    /**
    * Appends all relevant information about the <code>XDItemSet</code> object to <code>XMLData</code>.
    */
    public void appendXML(XMLData xmlData) throws XDException {
        // Items are added before the base appendXML runs, so they are already in place when it
        // does.
        if (getXMLOptions().isGenerateXDItems() == true) {
            addXDItems();
        }

        super.appendXML(xmlData);

    }


    /** Adds a <XDItem> XML tag.
     * Metacollection extra attributes can be added for the <XDItem> XML tag by
     * passing in (name, value) pairs.
     * These extra attributes would then appear as part of the <XDItem> XML tag.
     * 
     * @param xdItem <code>XDItem</code> to be added.
     * @param mapExtraAttributes A Map of extra attributes.
     * @returns void
     * @throws XDException if there is a problem occurred when writing the <code>XMLData</code>.
     */
    public void appendXDItem(XDItem xdItem, Map mapExtraAttributes) throws XDException
    {
        XMLXDItem xmlXDItem = new XMLXDItem(xdItem);
        // Each item takes this set's options, including the flag that decides whether its form
        // properties are generated.
        xmlXDItem.setXMLOptions(getXMLOptions());
        xmlXDItem.addExtraAttributes(mapExtraAttributes);

        appendXDItem(xmlXDItem);
    }

    /**
     * Appends <XDItem> XML tags.
     *
     * @param xmlXDItem <code>XMLXDItem</code> container object.
     */
    public void appendXDItem(XMLXDItem xmlXDItem) throws XDException {
        addXMLObject(xmlXDItem);
    }


    protected void addXDItems() throws XDException {
        // getNumberOfRows is called on every pass. Rows are indexed from 0, so with 5 rows
        // getXDItem receives 0 through 4, and zero rows add no children.
        for (int i = 0; i < m_oXDItemSet.getNumberOfRows(); i++) {
            appendXDItem(m_oXDItemSet.getXDItem(i), null);
        }

    }


    /**
     * Implements the abstract method in <code>XMLObject</code> to determine what
     * attributes we add for the <code>XDItemSet</code> object.
     */
    protected void setAttributes() throws XDException {
        // The mode blocks are independent. NumberOfRows here is the same count that bounds the
        // loop in addXDItems.
        if (isMinimumMode() == true) {
            addAttribute("BatchSize", m_oXDItemSet.getBatchSize() + "");
            addAttribute("NumberOfRows", m_oXDItemSet.getNumberOfRows() + "");
        }

        if (isDefaultMode() == true) {
            addAttribute("RelativeStartingItemIndex", m_oXDItemSet.getRelativeStartingItemIndex() + "");

            addAttribute("IsEditPending", m_oXDItemSet.isEditPending() + "");
            addAttribute("IsFixed", m_oXDItemSet.isFixed() + "");
            addAttribute("IsInactive", m_oXDItemSet.isInactive() + "");
            addAttribute("IsInconsistent", m_oXDItemSet.isInconsistent() + "");
        }

        if (isDetailMode() == true) {
            addAttribute("NumberOfColumns", m_oXDItemSet.getNumberOfColumns() + "");

            // The query timeout and SQL text are written only when detail mode reports true.
            addAttribute("QueryTimeout", m_oXDItemSet.getQueryTimeout() + "");
            addAttribute("SQL", m_oXDItemSet.getSQL());

            addAttribute("IsReturnNoteCountMode", m_oXDItemSet.isReturnNoteCountMode() + "");
        }

    }


}
