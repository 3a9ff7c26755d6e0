package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsConfigData;

/**
 * This class acts as an encapsulation object for the 
 * configuration data required by an archived items result set.
 *
 * It currently takes no parameters.
 */
public class ArchivedItemsConfigData extends ResultsConfigData
{
    /**
     * This class adds no settings beyond those of ResultsConfigData.
     */
    public ArchivedItemsConfigData(ExcaliburComponent handler)
    {
        super(handler);
    }
}
