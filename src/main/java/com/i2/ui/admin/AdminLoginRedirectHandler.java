package com.i2.ui.admin;

import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * This handler redirect it to Admin main page 
 *
 */
public class AdminLoginRedirectHandler implements UIHandler {

	/**
	 * Decides where to go after a login attempt. With no abort flagged it opens the app server
	 * info page. Otherwise it returns to login with the recorded reason.
	 */
	public void invoke(PageRequest request) throws ExploreJavaServerAdminException {
        
		String baseURL = UIHelper.getBaseURL(request);
		
		// get the base XML data handler
		request.getXMLData();
		
		try {
			// check if any abort exist
			if (!UIHelper.abortLogin(request)) {
		
				// redirect to Admin App Info page
				String redirectURL = baseURL + UIHelper.createRelativePageURL(request, "AdminAppServerInfoPage", null, null);
				UIHelper.redirect(request, redirectURL);
				
			} else {
				// if unsuccesful, redirect back to login
				String alertMsg = (String) request.getSessionAttribute("Abort_Reason");
				UIHelper.redirectToAdminLogin(request,alertMsg);
			}
		}
		catch (Exception e)
        {
			throw new ExploreJavaServerAdminException(e,
					"eXplore Java Server Admin: "+e.getLocalizedMessage());
        }
		finally
		{
			//always clear the abort flag
			request.setSessionAttribute("Abort", Boolean.valueOf(false));
		}
	}

}
