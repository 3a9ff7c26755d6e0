/*
 * Exposes an XDUser as XML attributes: setAttributes reads the wrapped user and adds named
 * attributes through addAttribute. The minimum, default and detail checks are tested one after
 * another, not as alternatives, so each one that returns true adds its own group of attributes.
 */
package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDUser;

/**
 * this class represents an XDUser as XML
 */
public class XMLXDUser extends XMLObject
{
    protected XDUser m_oXDUser;

    /**
     * constructor wrapping the given xdapi object
     */
    public XMLXDUser(XDUser eXDUser)
    {
        super(T_XDUser);
        m_oXDUser = eXDUser;
    }

    /**
     * default constructor
     */
    public XMLXDUser()
    {
        // Leaves m_oXDUser null, so setXDUser must be called before setAttributes, which
        // dereferences it.
        super(T_XDUser);
        return;
    }

    /**
     * sets the xdapi object
     * 
     * @param eXDUser the xdapi object
     */
    public void setXDUser(XDUser eXDUser)
    {
        // clearAllValues runs before the new user is stored, so its reset applies before the
        // object is swapped.
        clearAllValues();
        m_oXDUser = eXDUser;
    }

    /**
     * @return the xdapi object
     */
    public XDUser getXDUser()
    {
        return m_oXDUser;
    }

    /**
     * sets the attributes where the detail level determines which attributes are set
     */
    protected void setAttributes() throws XDException
    {
        //attributes
        if (isMinimumMode())
        {
            addAttribute("Label", m_oXDUser.getLabel());
        }

        if (isDefaultMode())
        {
            addAttribute("ObjectID", m_oXDUser.getObjectID());
            addAttribute("ActiveStatus", m_oXDUser.getActiveStatus());
            // Appending "" turns the boolean into the text "true" or "false".
            addAttribute("IsSuperUser", m_oXDUser.isSuperUser() + "");
        }
        
        if (isDetailMode()) 
        {
            addAttribute("FirstName", m_oXDUser.getFirstName());
            addAttribute("LastName", m_oXDUser.getLastName());
            addAttribute("MiddleName", m_oXDUser.getMiddleName());
            
            // Each non-null name part after the first is prefixed with a space: "Ann", null, "Lee"
            // gives "Ann Lee". If the first name is null, the result starts with a space, and if
            // all three are null it stays "".
            String strFullName = "";
            if (m_oXDUser.getFirstName() != null)
                strFullName += m_oXDUser.getFirstName();
            if (m_oXDUser.getMiddleName() != null)
                strFullName += ' ' +m_oXDUser.getMiddleName();
            if (m_oXDUser.getLastName() != null)
                strFullName += ' ' + m_oXDUser.getLastName();
            addAttribute("FullName", strFullName);
 
            addAttribute("PrintableName", m_oXDUser.getPrintableName());
            String[] astrAddress = m_oXDUser.getStreetAddress();
            if (astrAddress != null)
            {
                // Address lines are numbered from 1, giving StreetAddress1, StreetAddress2 and so
                // on; a null array adds none.
                for (int i = 0; i < astrAddress.length; i++)
                    addAttribute("StreetAddress" + (i+1), astrAddress[i]);
            }
            addAttribute("City", m_oXDUser.getCity());
            addAttribute("State", m_oXDUser.getState());
            addAttribute("ZipCode", m_oXDUser.getZipCode());
            addAttribute("Country", m_oXDUser.getCountry());
            addAttribute("TelephoneNumber", m_oXDUser.getTelephoneNumber());
            addAttribute("Fax", m_oXDUser.getFax());
            addAttribute("Email", m_oXDUser.getEmail());
        }

    }

}
