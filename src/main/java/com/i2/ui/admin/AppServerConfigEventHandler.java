/*
 * Handles the server configuration page. On changeConfig it copies the posted values for editable
 * keys into a new property set and writes that set to the server. For every event it then reads
 * the server properties back into a fresh model. Reading after writing means the page shows what
 * the server holds after the change.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Properties;

public class AppServerConfigEventHandler extends ExcaliburEventHandler 
{
	public AppServerConfigEventHandler(ExcaliburComponent handler)
	{
		super(handler);
		
	}
	
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request )throws ExcaliburException 
	{
		try
		{
			AppServerConfigModel model = null;
			// The model built here is replaced by generateXML below, which runs for every event.
			if(event.equalsIgnoreCase("load") || event.equalsIgnoreCase("noop")) 
			{
				model = (AppServerConfigModel) doInitModel(curStateId, request);
			}
			if(event.equals("changeConfig"))
			{
				doChangeConfig(curStateId, request);
			}

			// Runs after any write, so the returned model reflects the updated configuration.
			model = (AppServerConfigModel) generateXML(curStateId, request);
			
			return model;
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	private void doChangeConfig(String curStateId, PageRequest request) throws XDException, Exception
	{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		
		/*get current server configuration and use the same keys to receive config from UI*/
    	Properties CurrServerProperties = conn.readServerProperties();
    	// Only keys the server already has are looked up in the request, so a posted parameter
    	// with an unknown name is ignored.
    	Enumeration keys = CurrServerProperties.keys(); 
    	String key = null;
    	String value = null;
    	Properties serverProperties = new Properties();
    	
    	while(keys.hasMoreElements())
    	{
    		value = null;
    		key = (String) keys.nextElement();
    		if(isHiddenProperty(key))
    		{
    			continue;
    		}
    		value = request.getParameter(key);
    		
    		// Keys with no posted value are left out, so a form that omits a field sends nothing
    		// for it rather than an empty value.
    		if(value != null)
    		{
    			serverProperties.put(key, value);
    				
    		}
    	}
    	
    	// The written set holds only editable, posted keys; keys such as ADMIN_PASSWORD are never
    	// put into it.
    	conn.writeServerProperties(serverProperties);
	}

	/* properties that are not offered for editing in the configuration page */
	private static boolean isHiddenProperty(String key)
	{
		// These are the same seventeen keys that AppServerConfigXMLData skips when rendering. The
		// two lists must stay in step, or a field shown on the page would be dropped on save, or a
		// hidden one would be accepted.
		return key.equals("ADMIN_PASSWORD") || key.equals("ADMIN_PORT") || key.equals("DB") || key.equals("ERROR") || key.equals("ACCESS") || key.equals("EDIT") || key.equals("CONSOLE")
			|| key.equals("ENTITY") || key.equals("ADMIN_HOST") || key.equals("CJSERVERLOG") || key.equals("CFS") || key.equals("BRIDGE") || key.equals("POOL") || key.equals("SQL")
			|| key.equals("APPSERVER_CONFIG_FILE") || key.equals("DBCONFIG") || key.equals("USERLOGIN");
	}

	
	protected ExcaliburComponentModel generateXML(String curStateId, PageRequest request) throws XDException, Exception
	{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		Properties serverProperties = conn.readServerProperties();
		AppServerConfigModel model = (AppServerConfigModel) ((AppServerConfigComponent) _handler).createModel(null, curStateId, _handler.getInvokedPage(request));
		model.setAppServerProperties(serverProperties);
		return model;
	}
	
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request )throws Exception
	{
		return false;
	}
	
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)throws Exception
	{
		AppServerConfigModel model = (AppServerConfigModel) ((AppServerConfigComponent) _handler).createModel(null, curStateId,_handler.getInvokedPage(request));
		return model;
	}
}
