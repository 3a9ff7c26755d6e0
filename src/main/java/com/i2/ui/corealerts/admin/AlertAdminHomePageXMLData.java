/*
 * Home page XML data for the admin page: it keeps every parent constructor argument and changes
 * only the admin check, which it pins to true so admin-only output from the parent is enabled
 * without asking who the user is.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.corealerts.user.AlertHomePageConfigData;
import com.i2.ui.corealerts.user.AlertHomePageModel;
import com.i2.ui.corealerts.user.AlertHomePageXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AlertAdminHomePageXMLData extends AlertHomePageXMLData
{
 		public AlertAdminHomePageXMLData (XMLData xmlData,AlertHomePageConfigData configData,AlertHomePageModel model, String xmlRootTagName, AlertAdminHomePageComponent handler,PageRequest request) throws XDException
    	{        	
        	// The handler is typed as the admin component, so only AlertAdminHomePageComponent can
        	// build this data object.
        	super(xmlData,configData,model,xmlRootTagName,handler,request);
    	}
    
    
 	 	protected boolean isAdminUser() throws Exception 
    	{                                             
            // For the admin page, the user must be an admin, so return true.
            return true;
        }    	
}
