/*
 * Extends the results XML with a SearchPatterns element built from the search patterns held on the
 * AvailableItemsModel. Both constructors only pass their arguments to the results superclass.
 * toXML writes the inherited results first and then appends the pattern list.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class AvailableItemsXMLData extends ResultsXMLData{
	
	public AvailableItemsXMLData (XMLData data,
							 ResultsConfigData configData,
							 AvailableItemsModel model,
							 String stateId,
							 AvailableItemsComponent handler,
							 PageRequest request) throws XDException
	{
		super(data, configData, model, stateId, handler, request);
		
	}
	
	public AvailableItemsXMLData (XMLData data,							 
			 AvailableItemsModel model,
			 String stateId,
			 AvailableItemsComponent handler,
			 PageRequest request) throws XDException
	{
		super(data, model, stateId, handler, request);
		
	}
	
	public static final String	T_SEARCHPATTERNS		= "SearchPatterns";
    public static final String	T_PATTERN	= "Pattern";
    
    /**
     * Turns the data contained in this subclass into XML.
     */
    public void toXML (XMLData xmlData)
    throws Exception
    {
    	super.toXML(xmlData);
    	
    	Hashtable       hash;
        // _model is not declared here, so it comes from the superclass; the cast assumes it is the
        // AvailableItemsModel given to the constructor, and any other model type fails here with a
        // ClassCastException.
        XDPatternDescriptor [] patterns = ( (AvailableItemsModel) _model).getSearchPatterns();

        // A null array gives an empty SearchPatterns element with enablesavepattern false; an
        // empty array still counts as present, giving enablesavepattern true and count 0.
        if ( patterns != null )
        {
            hash = new Hashtable();
            hash.put( "enablesavepattern" , "true" );
            hash.put( "count" , patterns.length + "" );
            xmlData.addStartTag( T_SEARCHPATTERNS, hash );
            
            for ( int i = 0; i < patterns.length; i++ )
            {
                hash = new Hashtable();
                // Each pattern whose label equals the model's selected pattern gets selected=true;
                // a pattern with a null label throws here.
                if ( patterns[ i ].getLabel().equals( _model.getSelectedPattern() ) )
                    hash.put( "selected" , "true" );
                xmlData.addStartTag( T_PATTERN, hash );
                xmlData.addString( patterns[ i ].getLabel() );
                xmlData.addEndTag( T_PATTERN );
            }
        } else {
            hash = new Hashtable();
            hash.put( "enablesavepattern" , "false" );
            xmlData.addStartTag( T_SEARCHPATTERNS, hash );
        }
        xmlData.addEndTag( T_SEARCHPATTERNS );
    }
}
