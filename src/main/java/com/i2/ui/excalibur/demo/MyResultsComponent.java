/*
 * Results component that swaps in MyResultsEventHandler, built around this component, as its event
 * handler, while invoke keeps the base request processing.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class MyResultsComponent extends ResultsComponent
{
    public ExcaliburEventHandler getEventHandler()
    {
        return new MyResultsEventHandler( this );
    }
    public void invoke(PageRequest request) throws ExcaliburException
    {
        super.invoke(request);
    }
}
