/*
 * Results XML writer that appends a Quantities element after the standard results XML. For each
 * row of the item set it writes one empty Quantity element with the row index and, when the model
 * holds one, the quantity. This means _model must be a DemoResultsPageModel.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class DemoResultsPageXMLData extends ResultsXMLData
{

    /**
      Creates an instance of the DemoResultsPageXMLData class
    */
    public DemoResultsPageXMLData(XMLData data, ResultsConfigData configData , ResultsModel model, String stateId, ResultsComponent handler, PageRequest request ) throws XDException
    {
        super( data, configData, model, stateId, handler, request );
    }

    /**
      Creates an instance of the DemoResultsPageXMLData class with default configdata
    */
    public DemoResultsPageXMLData(XMLData data,  ResultsModel model, String stateId, ResultsComponent handler, PageRequest request ) throws XDException 
    {
        super( data, model, stateId, handler, request );
    }

    /**
     * Writes the results as XML and appends the quantities
     * @param data The XMLData to which the results are written
     * @exception Exception
     */
    public void toXML(XMLData data) throws Exception
    {
        super.toXML( data );
        // Quantities follow the rows the base class wrote and are taken from the inherited item
        // set.
        addQuantities( data, _xditemSet );
    }
    
    public void addQuantities( XMLData data, XDItemSet itemSet ) throws Exception
    {
        Hashtable attributes  = new Hashtable();

        int rowSize = itemSet.getNumberOfRows();
        
		// Elements go to the inherited _data, with an empty attribute table on the outer tag.
		_data.addStartTag("Quantities", attributes);
    
        for( int i = 0 ; i < rowSize ; i++ )
        {
            // A fresh table for each row keeps a value from an earlier row out of a row that has
            // none.
            attributes = new Hashtable();
            Object quantity = ((DemoResultsPageModel)_model).getQuantity( i );
            if( quantity != null )
                attributes.put("value", quantity );
            // Row 2 with quantity "32" gives value="32" and row="2"; a row without a quantity gets
            // only row.
            attributes.put("row", i +"");
		    _data.addStartTag("Quantity", attributes);
		    _data.addEndTag("Quantity");
		}
            
        _data.addEndTag("Quantities");
    }
    
}
