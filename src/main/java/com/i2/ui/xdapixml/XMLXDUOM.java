package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDUOM;

public class XMLXDUOM extends XMLObject
{
    protected XDUOM               m_oXDUOM;

    /**
     * constructor wrapping the given XDUOM object
     */
    public XMLXDUOM(XDUOM eXDUom)
    {
        super(T_XDUOM);
        m_oXDUOM = eXDUom;
    }

    /**
     * default constructor
     */
    public XMLXDUOM()
    {
        super(T_XDUOM);
        return;
    }

    /**
     * sets the XDUOM object
     * 
     * @param eXDUom the XDUOM object
     */
    public void setXDUOM(XDUOM eXDUom)
    {
        // Clear values built for the previously wrapped object before wrapping the new one, so its
        // attributes are not mixed with the new object's.
        clearAllValues();
        m_oXDUOM = eXDUom;
    }

    /**
     * @return the XDUOM object
     */
    public XDUOM getXDUOM()
    {
        return m_oXDUOM;
    }

    /**
     * sets the attributes where the detail level determines which attributes are set
     * 
     * @throws XDException
     */
    protected void setAttributes() throws XDException
    {
        if (isMinimumMode())
        {
            addAttribute("Description", m_oXDUOM.getDescription());
            addAttribute("Label", m_oXDUOM.getLabel());
            addAttribute("Name", m_oXDUOM.getName());
        }
        // These are separate checks, not else-if: when both modes hold, ObjectID is added after
        // the three minimum attributes.
        if (isDefaultMode())
        {
            addAttribute("ObjectID", m_oXDUOM.getObjectID());
        }
    }
}
