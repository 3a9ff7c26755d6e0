/*
 * Writes the category browser XML and then adds Invoker and InvokerComponent elements taken from
 * the alert model, so the page knows which form and component opened the browser.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.CategoryBrowserConfigData;
import com.i2.ui.excalibur.CategoryBrowserXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AlertCategoryBrowserXMLData extends CategoryBrowserXMLData
{
	public static final String T_INVOKER = "Invoker";
	public static final String T_INVOKERCOMPONENT = "InvokerComponent";
	
	public AlertCategoryBrowserXMLData(XMLData xmlData,CategoryBrowserConfigData configData, AlertCategoryBrowserModel model,String xmlRootTagName,AlertCategoryBrowserComponent handler,PageRequest request) throws XDException
	{
		super(xmlData,configData,model,xmlRootTagName,handler,request);
	}
	
	
	/**
	 * The parent's XML comes first, so the invoker elements follow it; _model must be an
	 * AlertCategoryBrowserModel or the cast fails.
	 */
	public void toXML(XMLData xmlData) throws Exception
	{
		super.toXML(xmlData);
		AlertCategoryBrowserModel model = (AlertCategoryBrowserModel)_model;
		String parentForm = model.getInvokerForm();
    	String parentComponent = model.getInvokerComponent();
    	// Each element is written only when its value is non-null; an empty string still gives an
    	// empty element.
    	if(parentForm!=null)
    	{
     		xmlData.addStartTag(T_INVOKER);
    		xmlData.addString(parentForm);
    		xmlData.addEndTag(T_INVOKER);
    	}
    	if(parentComponent!=null)
    	{
    		xmlData.addStartTag(T_INVOKERCOMPONENT);
    		xmlData.addString(parentComponent);
    		xmlData.addEndTag(T_INVOKERCOMPONENT);
    	}
	}
}
