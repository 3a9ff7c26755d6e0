/*
 * Plugs the housekeeping results list into the results component framework by supplying its XML
 * builder, a cached configuration and an event handler, while invoke simply defers to the base
 * class.
 */
package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class HouseKeepingResultsComponent extends ResultsComponent {

    public ExcaliburXMLData getXMLDataSource(   XMLData               data, 
                                                ExcaliburConfigData    configData, 
                                                ExcaliburComponentModel        model, 
                                                String                  stateId, 
                                                PageRequest request)
        throws ExcaliburException
    {
        // The casts expect the housekeeping config and model types; a mismatch, like any other
        // construction failure, is caught and rethrown as ExcaliburException.
        try {
            return new HouseKeepingResultsXMLData(  data, 
                                                    (HouseKeepingResultsConfigData)configData, 
                                                    (HouseKeepingResultsModel)model, 
                                                    stateId, 
                                                    this, 
                                                    request);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    public ExcaliburConfigData getConfigDataSource() {
		// Created on the first call and then reused, so all later callers get the same config
		// instance.
		if (_configData == null) {
			_configData = new HouseKeepingResultsConfigData(this);
		}
		return _configData;    
    }
    
    public ExcaliburEventHandler getEventHandler() {
        // A new handler is built on each call.
        return new HouseKeepingResultsEventHandler(this);
    }
    
    public void invoke(PageRequest request) throws ExcaliburException {
    	super.invoke(request);
    }
}
