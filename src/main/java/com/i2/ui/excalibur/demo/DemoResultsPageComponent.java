/*
 * Extends the generic results component by overriding only its two factories. The framework asks
 * it for an event handler and, for each state, for an XML data source, and gets the demo classes
 * built around this component.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * The results page with quantities: the users (S_USR_CLASS) as results, each row with a
 * quantity (DemoResultsPageEventHandler, DemoResultsPageModel, DemoResultsPageXMLData).
 */
public class DemoResultsPageComponent extends ResultsComponent
{
    public ExcaliburEventHandler getEventHandler()
    {
        return new DemoResultsPageEventHandler(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request)
            throws ExcaliburException
    {
        try
        {
            // The model is cast to ResultsModel here. A model of another type fails with
            // ClassCastException, which is wrapped in an ExcaliburException like any failure of
            // the data constructor.
            return new DemoResultsPageXMLData(data, (ResultsModel) model, stateId, this, request);
        }
        catch (Exception e)
        {
            throw new ExcaliburException(e);
        }
    }
}
