/*
 * Results component that adds nothing: invoke passes each request unchanged to ResultsComponent.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class DemoSearchResultsComponent extends ResultsComponent
{
    public void invoke(PageRequest request) throws ExcaliburException
    {
        super.invoke(request);
        
    }
}
