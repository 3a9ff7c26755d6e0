package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Handle loading the data for the ALIAS definitions 
 *
 */
public class AliasDefnsHandler implements UIHandler 
{
	/**
	 * Element names in the generated XML. Each Property row also names the form fields N<i> and
	 * V<i> that are posted back.
	 */
	public static final String ALIASDEFNS = "AliasDefns";

	public static final String PROPERTY = "Property";

	/**
	 * Apply any alias definition changes and generate the transform
	 * data into the request.
	 * @param request the user HTTP request
	 */

	public void invoke(PageRequest request) throws ExploreJavaServerAdminException
	{
		try
		{
			//check that admin is logged in
			if (!UIHelper.checkAdminLoggedIn(request)) {
				// Nothing is changed or generated when no admin is logged in.
				return;
			}
			
			String event = request.getParameter("EVENT");
			// Changes are applied before the XML is generated, so the page shows the values just
			// written.
			if (event != null && event.equals("changeAliasDefns")) {
				doChangeAliasDefns(request);
			} 
			
			// generate xml to be used with XSLT
			generateXML(request);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ExploreJavaServerAdminException(e,
					"eXplore Java Server Admin: "+e.getLocalizedMessage());
		}
	}

	/**
	 * Rebuilds the server environment config from the posted N/V pairs only.
	 */
	private void doChangeAliasDefns(PageRequest request) throws XDException, Exception
	{
		XDAdminConnection conn = (XDAdminConnection) request.getSessionAttribute("ExploreNet.XDAdminConnection");
		Properties aProps = conn.readServerEnvConfig();
		Enumeration aKeys = aProps.keys();
		
		int numProps = 0;
		String tempStr = "";
		
		// Only counts the stored properties, since the count decides how many posted rows are
		// read.
		while (aKeys.hasMoreElements())
		{
			tempStr = ((String) aKeys.nextElement());
			numProps++;
		}

		String key = null;
		String value = null;
		Properties aliasproperties = new Properties();

		// Reads indices 0 to numProps, one past the stored count, to include the blank row
		// generateXML adds. With 3 stored properties, N0 to N3 and V0 to V3 are read.
		for (int i=0;i<=numProps;i++) // remember that we always add a row
		{
			key = null;
			value = null;
			key = (String) request.getParameter("N"+i);
			value = (String) request.getParameter("V"+i);
			// A row with an empty name is skipped. This is how a definition is removed and how the
			// unused blank row is ignored.
			if ((key == null) || (key.equals("")))
			{
				// do nothing, just pass
			}
			else
				aliasproperties.put(key, value);
		}
		
		boolean status = false;
		conn.writeServerEnvConfig(aliasproperties);
	}

	/**
	 * Generate the XML for the alias definitions, with an empty
	 * row at the end for adding a new one.
	 *    
	 * @param request the user HTTP request
	 */
	protected void generateXML(PageRequest request) throws XDException, Exception
	{
		XMLData xml = request.getXMLData();
		XDAdminConnection conn = (XDAdminConnection) request.getSessionAttribute("ExploreNet.XDAdminConnection");
		Properties aProps = conn.readServerEnvConfig();
		Enumeration enumKeys = aProps.keys();
		String key = "";
		String value = "";

		int i=0;
		
		xml.addStartTag(ALIASDEFNS);
		Hashtable atts = new Hashtable();
		
		// Index i gives the N<i>/V<i> names that doChangeAliasDefns reads back, in the order the
		// Properties enumeration returns. atts is cleared after each row so attributes do not
		// carry over.
		for (i=0;enumKeys.hasMoreElements();i++)
		{
			key = (String) enumKeys.nextElement();
			value = aProps.getProperty(key);

			atts.put("keyname", "N"+i);
			atts.put("keyvalue", key);
			atts.put("valuename", "V"+i);
			atts.put("valuevalue", value);
			xml.addStartTag(PROPERTY, atts);
			xml.addEndTag(PROPERTY);
			atts.clear();
		}
				
		//create an empty one on the end for when they want to add a new one
		atts.put("keyname", "N"+i);
		atts.put("keyvalue", "");
		atts.put("valuename", "V"+i);
		atts.put("valuevalue", "");
		xml.addStartTag(PROPERTY, atts);
		xml.addEndTag(PROPERTY);

		String event = request.getParameter("EVENT");

		// ConfigChanged is written only for the request that saved changes.
		if (event != null && event.equals("changeAliasDefns"))
		{
			xml.addStartTag("ConfigChanged");
			xml.addString("true");
			xml.addEndTag("ConfigChanged");
		}
		
		xml.addEndTag(ALIASDEFNS);
	}

}
