package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDPatternDescriptor;

/**
* <code>XMLXDPatternDescriptor</code> is the holder for an <code>XDPatternDescriptor</code> object.
*/
public class XMLXDPatternDescriptor extends XMLObject {

    /**
     * The no-argument constructor leaves this null, so set it before setAttributes runs.
     */
    protected XDPatternDescriptor m_oXDPatternDescriptor;


    public XMLXDPatternDescriptor(XDPatternDescriptor xdPatternDescriptor) {
        super(T_XDPatternDescriptor);
        m_oXDPatternDescriptor = xdPatternDescriptor;
    }


    public XMLXDPatternDescriptor() {
        super(T_XDPatternDescriptor);
    }


    public void setXDPatternDescriptor(XDPatternDescriptor xdPatternDescriptor) {
        clearAllValues();
        m_oXDPatternDescriptor = xdPatternDescriptor;
    }

    /**
    * Returns the <code>XDPatternDescriptor</code> object associated with this
    * XML Container.
    */ 
    public XDPatternDescriptor getXDPatternDescriptor() {
        return m_oXDPatternDescriptor;
    }


    /**
    * Implements the abstract method in <code>XMLObject</code> to determine what
    * attributes we add for the <code>XDPatternDescriptor</code> object.
    */
    protected void setAttributes() throws XDException {
        // These three attributes are written in every mode, since there is no mode check. getType
        // must not return null, because toString is called on it directly.
        addAttribute("Label", m_oXDPatternDescriptor.getLabel());
        addAttribute("Name", m_oXDPatternDescriptor.getName());
        addAttribute("Type", m_oXDPatternDescriptor.getType().toString());
    }


}
