/*
 * Category browser component for alert administration that swaps in alert-specific parts: its
 * model carries the invoker form and component, its event handler adds a tree-selection event, and
 * its XML data writes the invoker values. The parent's invoke drives these pieces for each
 * request.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.CategoryBrowserComponent;
import com.i2.ui.excalibur.CategoryBrowserConfigData;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AlertCategoryBrowserComponent extends CategoryBrowserComponent
{
	
		public ExcaliburComponentModel createModel(XDConnection xdc,String pageTitle,String contentFrameURL)throws ExcaliburException
	   		{
                return new AlertCategoryBrowserModel( xdc, pageTitle,contentFrameURL );
        	}
    	
	    public ExcaliburEventHandler getEventHandler ()
    	{
        	return new AlertCategoryBrowserEventHandler(this);
    	}
    	
		/**
		 * The casts need the config to be CategoryBrowserConfigData and the model to be an
		 * AlertCategoryBrowserModel, as createModel gives; a wrong type, or any constructor
		 * failure, is wrapped in an ExcaliburException.
		 */
		public ExcaliburXMLData getXMLDataSource (XMLData xmlData,ExcaliburConfigData configData, ExcaliburComponentModel model,String xmlRootTagName,PageRequest request) throws ExcaliburException
    	{
    		try
    			{
            		return new AlertCategoryBrowserXMLData(xmlData,(CategoryBrowserConfigData)configData, (AlertCategoryBrowserModel)model,xmlRootTagName,this,request);    
            	}
            	catch(Exception ex)
            	{
            		throw new ExcaliburException(ex);
            	}
    	}
    	
    	
		/**
		 * Delegates unchanged, so request handling stays with the parent.
		 */
		public void invoke(PageRequest request) throws ExcaliburException
		{
			super.invoke(request);
		}
		    	
        
}
