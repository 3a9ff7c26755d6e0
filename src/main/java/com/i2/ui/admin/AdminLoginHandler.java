package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * 
 * This handler handles request for admin login.
 * 
 */
public class AdminLoginHandler extends AdminLoginRedirectHandler
{
	/**
	 * Value stored under XDCONNECTION_CREATED, written only after a successful login.
	 */
	private transient String failoverVal = "created";

	/**
	 * Check if any events exists. If events exist then handle these events.
	 * Otherwise use default to go to login.
	 * 
	 * @param request
	 *            the http request
	 */
	public void invoke(PageRequest request)
	{
		// Login and event failures are recorded through setAbortLogin in the called methods rather
		// than thrown from here.
		try
		{
			// Only requests carrying CheckEntry=valid are processed. Any other request aborts with
			// the session-expiry alert.
			String checkentry = request.getParameter("CheckEntry");
			String event = request.getParameter("EVENT");

			//check redirects/entry - could be deleted objects or dir. traversal
			if (checkentry != null && checkentry.equals("valid") )
			{
				// close any admin connection left in the session
				XDAdminConnection conn = (XDAdminConnection) 
								request.getSessionAttribute("ExploreNet.XDAdminConnection");
				// A connection left from a previous login is closed before the event or new login
				// runs.
				if (conn != null) conn.close();

				// handle change password or logout event, otherwise attempt to log in normally
				if ( handlRedirectEvents(event, request) ) return;

				// Reached when the event was not handled. That includes a failed change-password,
				// in which case doLogin sees the abort flag and does nothing.
				doLogin(request);					
			}
			else
			{
				//invalid entry might be attempt to cause dir. traversal
				UIHelper.setAbortLogin(request, LocalizationHelper.getLocalizedAlertMessage(
						request, "SRM.SESSION_EXPIRY_ALERT"));
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Connect to the admin server using the username and password stored in
	 * request and store the connection in the session.
	 * 
	 * @param request
	 *            the http request
	 */
	protected void doLogin(PageRequest request)
	{
		XDAdminConnection connection = null;
		try
		{
			// Skips login when an abort has already been flagged for this request.
			if (!UIHelper.abortLogin(request)) {
				// get the username and password
				String user = request.getParameter("USER");
				String password = request.getParameter("PASSWORD");
				String serverUrl = UIHelper.getAdminURL();
				if (serverUrl == null || serverUrl.equals("")) {
					String hostName = UIHelper.getAdminServerHostName();
					String portNumber = UIHelper.getAdminPort(); // admin specify port
					if (portNumber == null || portNumber.equals("")) // if no admin port number then get the one for server call
					    portNumber = UIHelper.getServerPort();
					String protocol = UIHelper.getProtocol();
					serverUrl = protocol + "://" + hostName + ":" + portNumber;
				}

			    String j2eeServer = UIHelper.getJ2EEServer();
                XDConfigEntry configEntry = new XDConfigEntry(null,serverUrl);
                configEntry.setJ2EEServer(j2eeServer);
				// Throws on bad credentials, so the connection and marker below are stored only on
				// success.
				connection = XDManager.createXDAdminConnection(configEntry, user, password);
				// store the connection in the session
			    request.setSessionAttribute("ExploreNet.XDAdminConnection", connection);
			    request.setSessionAttribute("XDCONNECTION_CREATED", failoverVal);
			}
		}
		catch (Exception e)
		{
			// The exception message becomes the abort reason shown with the redirect back to
			// login.
			e.printStackTrace();
			UIHelper.setAbortLogin(request, e.getLocalizedMessage());
			// failed - don't store a connection in session
			// default handler will redirect back to login
			connection = null;
		}
	}

	/**
	 * Handles the change password and logout events.
	 * 
	 * @param event
	 * @param request
	 * @return true if the event was handled
	 * @throws XDException
	 * @throws Exception
	 */
	protected boolean handlRedirectEvents(String event, PageRequest request)
		throws XDException, Exception	{

		// the event was handled - no need to redirect to login page and the
		// current action is finished in this handler
		boolean eventHandled = false;
		XDAdminConnection connection = null;
        boolean passwordChanged = false;
		String url = null;
		
		// Constant-first comparison, so a null event matches neither branch and false is returned.
		if ("changePassword".equals(event))
		{
            try // change admin password
            {
				if (!UIHelper.abortLogin(request))
				{
					// retrieve the parameters
					String user = request.getParameter("USER");

					// try to login
					String oldpassword = request.getParameter("OLDPASSWORD");
					String newpassword = request.getParameter("NEWPASSWORD");
					String serverUrl = UIHelper.getAdminURL();
					// Same URL resolution as doLogin.
					if (serverUrl == null || serverUrl.equals("")) {
						String hostName = UIHelper.getAdminServerHostName();
						String portNumber = UIHelper.getAdminPort(); // admin specify port
						if (portNumber == null || portNumber.equals("")) // if no admin port number then get the one for server call
							portNumber = UIHelper.getServerPort();
						String protocol = UIHelper.getProtocol();
						serverUrl = protocol + "://" + hostName + ":" + portNumber;
					}
					String j2eeServer = UIHelper.getJ2EEServer();
                    XDConfigEntry configEntry = new XDConfigEntry(null,serverUrl);
                    configEntry.setJ2EEServer(j2eeServer);
					// Logging in with the old password checks it before the change is requested.
					connection = XDManager.createXDAdminConnection(configEntry, user, oldpassword);
					connection.changePassword(user, oldpassword, newpassword);
                    eventHandled = true;
					// The connection used for the change is never stored in the session.
					connection = null;
					
					// Success is also flagged as an abort. The redirect handler then returns to
					// the login page with this text instead of opening the admin pages.
					UIHelper.setAbortLogin(request, "Password successfully changed");
					UIHelper.addAlert(request, "Password successfully changed", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
				UIHelper.setAbortLogin(request, e.getLocalizedMessage());
				//failed - don't store a connection in session
				// default handler will redirect back to login
				connection = null;
			}

		}
		else if ("logout".equals(event)) // handle logout function
		{
			try
			{
				if (!UIHelper.abortLogin(request))
				{

					//close the login from the session
					connection = (XDAdminConnection) request.getSessionAttribute("ExploreNet.XDAdminConnection");
					// The redirect below carries logout=true, which the login page handler marks
					// in its XML.
					if (connection != null) connection.close();

					//redirect to the URL with logout message
					url = UIHelper.createPageURL(request, "LoadAdminPage", null, "logout=true");
					UIHelper.redirect(request,url);
					eventHandled = true;
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				UIHelper.setAbortLogin(request, e.getLocalizedMessage());
				//failed - don't store a connection in session
				// default handler will redirect back to login
				connection = null;
			}

		}
		// False when the event is neither change-password nor logout, when an abort was already
		// flagged, or when the attempt failed.
		return eventHandled;
	}
}
