/*
 * Admin variant of the alert home page component: it runs the inherited page flow unchanged but
 * builds its XML through AlertAdminHomePageXMLData, so the rendered page treats the viewer as an
 * admin.
 */
package com.i2.ui.corealerts.admin;

import com.i2.ui.corealerts.user.AlertHomePageComponent;
import com.i2.ui.corealerts.user.AlertHomePageConfigData;
import com.i2.ui.corealerts.user.AlertHomePageModel;
import com.i2.ui.corealerts.user.AlertHomePageXMLData;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AlertAdminHomePageComponent extends AlertHomePageComponent
{
	/**
	 * Hands this component to the data object as its handler, with the caller's arguments passed
	 * through unchanged.
	 */
	public AlertHomePageXMLData getXMLDataSource (	XMLData xmlData, AlertHomePageConfigData configData, AlertHomePageModel model,String xmlRootTagName,PageRequest request)throws Exception
	{
        // return subclass of AlertHomePageXMLData
        return new AlertAdminHomePageXMLData( xmlData, configData, model, xmlRootTagName,this,request);                
    }	
	
	
	/**
	 * Only delegates to the parent, so request handling is the same as on the user home page.
	 */
	public void invoke(PageRequest request) throws ExcaliburException
	{
		super.invoke(request);
	}
	
	
	
	
}
