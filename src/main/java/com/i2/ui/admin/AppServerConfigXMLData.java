/*
 * Renders the configuration page as an AppServerConfig element holding one Property element per
 * editable server property, with its name and value as attributes. The keys it skips are the ones
 * the event handler refuses to save. When the request's EVENT parameter is changeConfig, a
 * ConfigChanged element containing true is added so the page can report the save.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class AppServerConfigXMLData extends ExcaliburXMLData
{
	private AppServerConfigModel _model = null;
	private PageRequest _request = null;
	public static final String T_APPSERVERCONFIG = "AppServerConfig";
	public static final String T_PROPERTY = "Property";
	
	public AppServerConfigXMLData(ExcaliburComponent handler, PageRequest request, AppServerConfigModel model)
	{
		super(handler, request);
		_model = model;
		_request = request;
	}

	/*
	 *  <AppServerConfig>
	 *  	<Property name = "A" value = "B"/>
	 *  </AppServerConfig>
	 */
	public void toXML(XMLData xmlData) throws Exception 
    {    
		Properties serverProperties = _model.getAppServerProperties();
		Enumeration keys = serverProperties.keys();
		String key = "";
		String value = "";
		xmlData.addStartTag(T_APPSERVERCONFIG);
		
		
		Hashtable atts = new Hashtable();
		
		// Properties come out in hash table order, not sorted by name.
		while(keys.hasMoreElements())
		{
				key = (String) keys.nextElement();
				// The skipped keys are split over three branches, but all three are skipped the
				// same way.
				if(key.equals("ADMIN_PASSWORD") || key.equals("ADMIN_PORT") || key.equals("DB") || key.equals("ERROR")|| key.equals("ACCESS") || key.equals("EDIT") || key.equals("CONSOLE"))
					 {
					 //ignore these
					 }
				else if(key.equals("ENTITY") || key.equals("ADMIN_HOST") || key.equals("CJSERVERLOG") || key.equals("CFS")|| key.equals("BRIDGE") || key.equals("POOL") || key.equals("SQL"))
					{
					//ignore these also
					}
				else if(key.equals("APPSERVER_CONFIG_FILE") || key.equals("DBCONFIG") || key.equals("USERLOGIN"))
					{
					//ignore these also
					}
				else
				{
					value = (String) serverProperties.getProperty(key);
					atts.put("name", key);
					atts.put("value",value);
					xmlData.addStartTag(T_PROPERTY, atts);
					xmlData.addEndTag(T_PROPERTY);
					// Clearing the reused map keeps one property's attributes from leaking into
					// the next tag.
					atts.clear();
				}
		}
		
		/*inform if the event has been reacted upon*/
		String event = _request.getParameter("EVENT");
		if(event != null)
		{
			if(event.equals("changeConfig"))
			{
				xmlData.addStartTag("ConfigChanged");
				xmlData.addString("true");
				xmlData.addEndTag("ConfigChanged");
			}
		}
		xmlData.addEndTag(T_APPSERVERCONFIG);
 	}
}
