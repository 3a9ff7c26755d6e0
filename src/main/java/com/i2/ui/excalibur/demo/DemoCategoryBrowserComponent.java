/*
 * Category browser component whose only change is its event handler: getEventHandler returns a
 * DemoCategoryBrowserEventHandler bound to this component, while invoke keeps the base processing.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.CategoryBrowserComponent;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
* This is the CategoryBrowser Component
*/
public class DemoCategoryBrowserComponent extends CategoryBrowserComponent
{
    public ExcaliburEventHandler getEventHandler()
    {
        return new DemoCategoryBrowserEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException
    {
        super.invoke(request);
    }
}
