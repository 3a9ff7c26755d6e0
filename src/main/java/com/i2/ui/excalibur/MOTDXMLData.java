/*
 * Renders the model's current message as one empty MOTD element whose attributes say whether more
 * messages follow and which URL to load. It only reads the model, so the cursor must already be
 * positioned.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class MOTDXMLData extends ExcaliburXMLData
{
	//XML Tag
	public static final String MOTD = "MOTD";
	
	private MOTDModel _model;
	private MOTDConfigData _configData;
	private XMLData 	  _data; 
	
	public MOTDXMLData(
		XMLData data,
		PageRequest request,
		MOTDConfigData configData,
		MOTDModel model,
		MOTDHandler handler)
	{
		super(handler, request);
		_data       = data;
		_model      = model;
		_configData = configData;		
	}
	
	public void toXML() throws Exception
	{
	    addMOTD(_request, _data);
	}
	
	protected void addMOTD(PageRequest request, XMLData data) throws Exception
	{		
		MOTDData motdData = _model.getNextMOTD();

		Hashtable attr = new Hashtable();
		if (_model.hasNextMOTD()) 	attr.put("hasNextMOTD", "true");
		else  						attr.put("hasNextMOTD", "false");

		// With no current message, the url falls back to the configured home page through the xslt
		// page, and ishomeurl marks that case.
		if (motdData != null)
		{
		    attr.put("url", motdData.getMessageURL());
		}
		else
		{
		    attr.put("ishomeurl", "true");
		    attr.put("url", "xslt?page="+_configData.getHomePage());
		}
		    			       	
		data.addStartTag(MOTD, attr);
		data.addEndTag(MOTD);
	}
}
