/*
 * XML data source for archived-item results. Both constructors and toXML delegate straight to
 * ResultsXMLData, so the produced XML is whatever the base class writes for the given model and
 * handler.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ArchivedItemsXMLData extends ResultsXMLData
{
	public ArchivedItemsXMLData( 
        XMLData data,
        ResultsConfigData configData,
        ArchivedItemsModel model, 
        String stateId, 
        ArchivedItemsComponent handler,
        PageRequest request ) throws XDException
    {
        super( 
            data, 
            configData,
            model, 
            stateId, 
            handler, 
            request );
    }

 	/**
 	 * This variant takes no ResultsConfigData and maps to the shorter ResultsXMLData constructor.
 	 */
 	public ArchivedItemsXMLData( XMLData data, ArchivedItemsModel model, String stateId, ArchivedItemsComponent handler, PageRequest request ) throws XDException
	{
		super( data, model, stateId, handler, request );
	}

	public void toXML( XMLData xmlData ) throws Exception
	{
		super.toXML( xmlData );
	}
}
