package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * This class initializes the Configuration information.
 * 
 */
public class InboxForwardConfigData extends ExcaliburConfigData {

    /**
     * Each getter returns the component configuration value for a fixed key, as getStringValue
     * supplies it.
     */
    public InboxForwardConfigData(ExcaliburComponent handler) {
        super(handler);
    }

    /**
     * Returns the property required to extract the "email from" address.
     * 
     * @return email from
     */
    public String getMailFrom() {
        return getStringValue("mailFrom"); //$NON-NLS-1$
    }

    /**
     * Returns the property required to extract the SMTP Host Server address.
     * 
     * @return SMTP Host Server address
     */
    public String getSMTPHost() {
        return getStringValue("mailSMTPHost"); //$NON-NLS-1$
    }

    /**
     * Returns the property required to extract the Alert Item Selector Page
     * 
     * @return item selector page
     */
    public String getAlertItemSelectorPage() {
        return getStringValue("itemSelectorPage"); //$NON-NLS-1$
    }
}
