package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDGroup;

/**
* <code>XMLXDGroup</code> is the holder for an <code>XDGroup</code> object.
*/
public class XMLXDGroup extends XMLObject {

    /**
     * The no-argument constructor leaves this null, so set it before setAttributes runs.
     */
    protected XDGroup m_oXDGroup;

    public XMLXDGroup(XDGroup xdGroup) {
        super(T_XDGroup);
        m_oXDGroup = xdGroup;
    }

    public XMLXDGroup() {
        super(T_XDGroup);
    }

    public void setXDGroup(XDGroup xdGroup) {
        clearAllValues();
        m_oXDGroup = xdGroup;
    }

    /**
    * Returns the <code>XDGroup</code> object associated with this
    * XML Container.
    */ 
    public XDGroup getXDGroup() {
        return m_oXDGroup;
    }


    /**
    * Implements the abstract method in <code>XMLObject</code> to determine what
    * attributes we add for the <code>XDGroup</code> object.
    */
    protected void setAttributes() throws XDException {
        // The minimum and default blocks are independent ifs. Label and Name come only from
        // minimum mode, and ObjectID only from default mode.
        if (isMinimumMode()) {
            addAttribute("Label", m_oXDGroup.getLabel());
            addAttribute("Name", m_oXDGroup.getName());
        }

        if (isDefaultMode()) {
            addAttribute("ObjectID", m_oXDGroup.getObjectID());
        }

    }


}
