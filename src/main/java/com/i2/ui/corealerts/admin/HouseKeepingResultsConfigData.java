/*
 * Results configuration for the housekeeping list, adding nothing to the base results settings.
 */
package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsConfigData;

public class HouseKeepingResultsConfigData extends ResultsConfigData {
    public HouseKeepingResultsConfigData(ExcaliburComponent handler) {
        super(handler);
    }
}
