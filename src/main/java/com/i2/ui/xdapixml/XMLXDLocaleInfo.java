/*
 * Wraps one XDLocaleInfo as an XMLObject node. setAttributes writes the language code, then the
 * true and false words and the date formats, then the digit separator and radix point, and each
 * group has its own mode check.
 */
package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDLocaleInfo;

public class XMLXDLocaleInfo extends XMLObject {

    /**
     * Null after the no-argument constructor; bind it with setXDLocaleInfo before setAttributes
     * runs.
     */
    protected XDLocaleInfo m_oXDLocaleInfo;


    public XMLXDLocaleInfo(XDLocaleInfo xdLocaleInfo) {
        super(T_XDLocaleInfo);
        m_oXDLocaleInfo = xdLocaleInfo;
    }


    public XMLXDLocaleInfo() {
        super(T_XDLocaleInfo);
    }


    public void setXDLocaleInfo(XDLocaleInfo xdLocaleInfo) {
        clearAllValues();
        m_oXDLocaleInfo = xdLocaleInfo;
    }


    public XDLocaleInfo getXDLocaleInfo() {
        return m_oXDLocaleInfo;
    }



    protected void setAttributes() throws XDException {
        if (isMinimumMode() == true) {
            addAttribute("LanguageCode", m_oXDLocaleInfo.getLanguageCode());
        }

        if (isDefaultMode() == true) {
            addAttribute("FalseWord", m_oXDLocaleInfo.getFalseWord());
            addAttribute("TrueWord", m_oXDLocaleInfo.getTrueWord());
            addAttribute("JavaDateFormat", m_oXDLocaleInfo.getJavaDateFormat());
            addAttribute("JavaTimestampFormat", m_oXDLocaleInfo.getJavaTimestampFormat());
        }

        if (isDetailMode() == true) {
            // Appending an empty string gives the text form of the separator and of the radix
            // point.
            addAttribute("DigitSeparator", m_oXDLocaleInfo.getDigitSeparator() + "");
            addAttribute("RadixPoint", m_oXDLocaleInfo.getRadixPoint() + "");
        }

    }


}
