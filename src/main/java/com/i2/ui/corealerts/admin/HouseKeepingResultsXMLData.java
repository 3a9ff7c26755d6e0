/*
 * Builds the XML for the housekeeping results list by delegating to ResultsXMLData. One
 * constructor supplies an explicit results configuration, the other leaves it to the base class,
 * and toXML adds nothing of its own.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class HouseKeepingResultsXMLData extends ResultsXMLData {
    /**
     * Used by HouseKeepingResultsComponent.getXMLDataSource, which passes in the config it
     * received.
     */
    public HouseKeepingResultsXMLData( XMLData data, 
                                    ResultsConfigData configData, 
                                    HouseKeepingResultsModel model, 
                                    String stateId, 
                                    HouseKeepingResultsComponent handler, 
                                    PageRequest request)
        throws XDException
    {
        super( data, configData, model, stateId, handler, request);
    }

    public HouseKeepingResultsXMLData( XMLData data, 
                                    HouseKeepingResultsModel model, 
                                    String stateId, 
                                    HouseKeepingResultsComponent handler, 
                                    PageRequest request)
        throws XDException
    {
        super( data, model, stateId, handler, request);
    }
    
    /**
     * Overrides only to delegate, so the output is exactly what the base class produces.
     */
    public void toXML(XMLData data)
        throws Exception 
    { 
        super.toXML( data );
    }
}
