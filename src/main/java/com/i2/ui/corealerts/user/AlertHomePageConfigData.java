package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * Configurable parameters can change and go into config object.
 * 
 */
public class AlertHomePageConfigData extends ExcaliburConfigData
{


    /**
     * Only hands the component to the base config, which supplies the values.
     */
    public AlertHomePageConfigData(ExcaliburComponent handler)
    {
        super(handler);
    }

    
}
