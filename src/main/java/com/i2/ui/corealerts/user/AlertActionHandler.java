package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Interface for objects that perform some action on an alert.
 */

public interface AlertActionHandler
{
    /**
     * Keys of the PageRequest attributes that describe the action and the context it was called
     * from.
     */
    static final String LOG_ID           = "ALERT_ACTION_LOG_ID";
    static final String EVENT            = "ALERT_ACTION_EVENT";
    static final String INVOKER_PAGE     = "ALERT_ACTION_INVOKER_PAGE";

    static final String INVOKER_COMPONENT     = "ALERT_ACTION_INVOKER_COMPONENT";
    static final String XML_ALERT_DATA   = "ALERT_ACTION_XML_ALERT_DATA";

    /**
      * This method is the interface method for performing a user action on an alert.
      *
      * @pre Any parameters required for the action are available in the request
      *
      * @param attrs A container for attributs needed to perform the action and about
      * the calling context
      * @exception ExcaliburException An underlying system error has occured
      * @return A pass code that should hold when the operation was performed successfully.
      * Otherwise, an error message should be returned.
      *
      */

    abstract public String invoke(PageRequest attrs)
            throws ExcaliburException;

};
