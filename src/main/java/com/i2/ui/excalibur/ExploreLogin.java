/*
 * Login component that builds the login page's XML and performs Explore login and password change
 * through the XD API. loginUser and the password change first check UIHelper.abortLogin. On
 * failure they report the message through UIHelper.setAbortLogin instead of throwing.
 * loadLoginInfo instead wraps any failure in a LoginException. The database label chosen on the
 * page selects the XDConfigEntry used for both the connection and the password change.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDManager;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class ExploreLogin extends Login {

	public ExploreLogin() {
	}
	public ExploreLogin(String authType) {
		this.authType = authType ;
	}

	/**
	 * Load Login page with the auth type and database labels.
	 */
	public void loadLoginInfo(PageRequest request) throws LoginException {
		Output.write("In ExploreLogin.loadLoginInfo() :: ");
		try {
			// Adds the message, the auth type and the database labels to the page, in that order.
			addXMLForMessage(request);

			addXMLForAuthType(request) ;
			Vector dbLabels = getDBLabels(request);
			addXMLForDBLabels(request, dbLabels);

		} catch (Exception e) {
			if (Output.Debug)
				Output.write("com.i2.ui.srm.ExploreLogin.loadLoginInfo()", e.getLocalizedMessage(), 4);
			throw new LoginException(e, e.getLocalizedMessage());
		}
	}

	/**
	 * This method takes care of the login process.
	 */
	public void loginUser(PageRequest request) {
		Output.write("In ExploreLogin.loginUser() :: ");
		XDConnection conn = null ;
		try {
			long starttime = 0;
			if (Output.Debug) {
				Output.writeWithSessionId(request, "Start ExploreLogin.loginUser()", 5);
				starttime = System.currentTimeMillis();
			}
			// A login already marked as aborted is skipped.
			if (!UIHelper.abortLogin(request)) {
				String dblabel = (String)request.getParameter("dblabel");
				// The chosen database label is kept in the session for later requests.
				request.setSessionAttribute("dblabel",dblabel);
				String user = request.getParameter("USER");
				String password = request.getParameter("PASSWORD");
				XDConfigEntry config = getConfig(dblabel);
				// The connection is created from the label's config and the posted USER and
				// PASSWORD.
				conn = createXDConnection(request,config,user,password);
				if (Output.Debug) {
					long diff = System.currentTimeMillis() - starttime;
					Output.writeWithSessionId(request, "End ExploreLogin.loginUser(): Total Time: " + diff + " milliseconds", 5);
				}
			}
		} catch (Exception e) {
			if (Output.Debug)
				Output.write("com.i2.ui.excalibur.ExploreLogin.loginUser()", e.getLocalizedMessage(), 4);
			e.printStackTrace() ;
			// The exception text is stored as the abort-login message so the page can show it.
			UIHelper.setAbortLogin (request,e.getLocalizedMessage());
			conn = null ;
		}
	}

	/**
	 * Handle redirect events of the login.
	 */
	public boolean handlRedirectEvents(String event, PageRequest request)
			throws Exception {
		long starttime = 0;
		if (Output.Debug) {
			Output.writeWithSessionId(request, "Start ExploreLogin handlRedirectEvents()", 5);
			starttime = System.currentTimeMillis();
		}

		boolean eventHandled = false ;

		if ( event != null ) {
			// Only changePassword is handled; any other event, or null, returns false.
			if ( event.equals("changePassword") ) {
				try {
					if ( !UIHelper.abortLogin(request) ) {
						String dblabel = (String)request.getParameter("dblabel");
						String user = request.getParameter("USER");
						String oldpassword = request.getParameter("OLDPASSWORD");
						String newpassword = request.getParameter("NEWPASSWORD");
						XDConfigEntry config = getConfig(dblabel);
						XDManager.changePassword(config, user, oldpassword, newpassword);
						eventHandled = true ;
            String msg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.CHANGE_PASSWORD_CONFIRM");
            // On success, the confirmation text goes through the same abort-login message used for
            // errors, and true is returned.
            UIHelper.setAbortLogin (request,msg);
					}
				} catch (Exception e) {
					e.printStackTrace() ;
					// On failure, the exception message is stored and false is returned.
					UIHelper.setAbortLogin (request,e.getLocalizedMessage());
				}
			}
		}

		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ExploreLogin handlRedirectEvents(): Total Time: " + diff + " milliseconds", 5);
		}

		return eventHandled;
	}
}
