package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * Configuration for this component. All initialisation comes from the handler passed to the
 * superclass.
 */
public class InboxEntryDetailConfigData extends ExcaliburConfigData {
    /**
     * Creates a configuration data object and initialiases it from the handler
     * configuration data.
     * 
     * @param handler
     *            The handler.
     */
    public InboxEntryDetailConfigData(ExcaliburComponent handler) {
	super(handler);
    }

}
