package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.ui.common.UIHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * This represents the ExcaliburComponent that appears at the top of an
 * Excalibur page. It adds the admin login information to the XML.
 *
 */
public class AdminHeaderComponent implements UIHandler {
	
	/**
	 * Adds the admin login information tag to the XML that is being
	 * generated for XSL transformation, if an admin is logged in.
	 * @param request the user HTTP request
	 */
	public void invoke(PageRequest request) throws ExcaliburException
	{
		// The outer catch turns any failure in timing or logging into an ExcaliburException.
		try
		{
			//create a timing object
			UITimer timer = new UITimer();

			// Only set when debug output is on. The end-time calculation reads it only under the
			// same flag.
			long starttime = 0L;

			//get the start of processing time
			if (Output.Debug)
			{
				Output.writeWithSessionId(request,"Start AdminHeaderComponent invoke()", 5);
				starttime = System.currentTimeMillis();
			}
				
			// A failure while reading the session or writing the tag ends the call without access
			// or debug timing output and without raising an error.
			try {
				//retrieve the login information from the session
				XDAdminConnection adminConn = (XDAdminConnection) request.getSessionAttribute("ExploreNet.XDAdminConnection");
				// No admin connection in the session means no admin is logged in, so no tag is
				// written and no timing is logged.
				if (adminConn == null) {
					//no admin connection - nothing to generate
					return;
				}
							
				XMLData xmlData = request.getXMLData();

				// The tag is empty, so only its presence is passed on to the transform.
				xmlData.addStartTag("AdminLoginInfo");
				//no data in this tag yet
				xmlData.addEndTag("AdminLoginInfo");
				
			} catch (Exception e) {
				return;
			}
			
			if (Output.Access)
			{
				Output.writeWithSessionId(request,timer.getElapsedTime("ExcaliburNavigation:XMLGeneration"),10);
			}

			//get the end of processing time
			if (Output.Debug)
			{
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,"End AdminHeaderComponent invoke(): Total Time: " + diff + " milliseconds",5);
			}

		}
		catch (Exception e)
		{
			if (Output.Debug)
			{
				Output.write("com.i2.ui.admin.AdminHeaderComponent.invoke()",e.getLocalizedMessage(),3);
			}

			e.printStackTrace();
			throw new ExcaliburException(e,"eXcalibur: " + e.getLocalizedMessage());
		}
	}
}
