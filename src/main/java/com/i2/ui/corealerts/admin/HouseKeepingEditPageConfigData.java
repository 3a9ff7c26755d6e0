package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * Configuration data for the housekeeping edit page, bound to its handler. It adds nothing to
 * ExcaliburConfigData.
 */
public class HouseKeepingEditPageConfigData extends ExcaliburConfigData {

    /**
     * Constructs the house keeping edit page configuration data.
     */
    public HouseKeepingEditPageConfigData(ExcaliburComponent handler) {
        super(handler);
    }

}
