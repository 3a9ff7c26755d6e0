package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.PowerSearchComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
* A user can do a search on a class by defining various options
*/
public class DemoPowerSearchComponent extends PowerSearchComponent
{
    /**
     * Swaps in DemoPowerSearchEventHandler, a new instance bound to this component on every call.
     */
    public ExcaliburEventHandler getEventHandler()
    {
        return new DemoPowerSearchEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException
    {
       super.invoke(request);
    }
}
