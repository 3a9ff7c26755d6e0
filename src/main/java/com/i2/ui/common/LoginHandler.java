/*
 * Handles the page request that completes a login. If UIHelper does not abort the login, it builds
 * a URL for the first page, using the firstpage parameter or CategoryBrowserPage, appends the
 * locale of the saved connection and redirects there. Otherwise it sends the user back to the
 * login page with the stored abort reason. Any exception is rethrown as a LoginException, and the
 * Abort session flag is always reset to false afterward.
 */
package com.i2.ui.common;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Locale;

import javax.servlet.http.HttpSession;

public class LoginHandler implements UIHandler {
	
	public void invoke(PageRequest request) throws LoginException {		
		String baseURL = UIHelper.getBaseURL(request);	
		request.getXMLData();		
		try {
			if (!UIHelper.abortLogin(request)) {
				HttpSession session = request.getServletRequest().getSession(false);				
				if (Output.Debug)
					Output.write(" Login successful, new session ::" + session.getId(), 1);
				XDConnection conn = UIHelper.getSavedXDConnection(request);				
				XDLocaleInfo localeInfo = conn.getXDLocaleInfo();
				Locale locale = localeInfo.getLocale();
				
				// For a locale with language en, country US and no variant this gives
				// "&isoVariant=&isoLanguage=en&isoCountry=US".
				String redirectURL = "&isoVariant=" + locale.getVariant() + 
					"&isoLanguage=" + locale.getLanguage() + "&isoCountry=" + 	locale.getCountry();
				String firstPage = request.getServletRequest().getParameter("firstpage");
				if (firstPage == null) { // Default landing page
					firstPage = "CategoryBrowserPage";
				}
				// With a firstpage parameter of X, the result is base URL + "?page=X" followed by
				// the locale parameters.
				redirectURL = baseURL + "?page=" + firstPage + redirectURL;
				UIHelper.redirect(request, redirectURL);
			} else {
				// The abort reason is read from the session and passed to the login redirect as
				// the alert message.
				String alertMsg = (String)request.getSessionAttribute("Abort_Reason");				
				UIHelper.redirectToLogin(request, alertMsg);
			}
		} catch (Exception exc) {			
			if (Output.Debug)
				Output.write("com.i2.ui.LoginHandler.invoke()", exc.getLocalizedMessage(), 4);
			// The original exception is wrapped, so its cause is kept along with the method name
			// in the message.
			throw new LoginException(exc, "com.i2.ui.LoginHandler.invoke() : " + exc.getLocalizedMessage());
		}
		finally {
			//	The user login has been done and this is no longer needed.
			//	Set it to false.
			request.setSessionAttribute("Abort", new Boolean(false));
		}
	}
}
