package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * This handler handles request for admin login page.
 *
 */
public class AdminLoadLoginHandler extends ExcaliburComponent {

	/**
	 * Loading this page always ends any admin login: the session connection is closed and the
	 * session invalidated before either page's XML is built.
	 */
	public void invoke(PageRequest request) throws ExploreJavaServerAdminException {
        
		UIHelper.getBaseURL(request);
		
		// The result is not kept here. Each helper below fetches the XML data again.
		request.getXMLData();
		String event = request.getParameter("EVENT");
		
		try {
			
			//  check if logout
			XDAdminConnection conn = (XDAdminConnection) 
								request.getSessionAttribute("ExploreNet.XDAdminConnection");
			// The connection is closed before invalidating the session that holds it.
			if (conn != null) {
				conn.close();
			}

			// invalidate Session Objects
			HttpSession session = request.getServletRequest().getSession(false);
			// getSession(false) never creates a session, so null means there is nothing to
			// invalidate.
			if (session != null) 
				session.invalidate();
	        
			// The null check lets a request without an EVENT parameter fall through to the login
			// page.
			if (event != null && event.equals("changePassword")) {
				doChangePasswordInfo(request);
			} else {
				doLoadLoginInfo(request);
			}
			
		}
        catch (Exception e)
        {
			e.printStackTrace();
			throw new ExploreJavaServerAdminException(e,
					"eXplore Java Server Admin: "+e.getLocalizedMessage());
        }
	}
	
	private void doLoadLoginInfo(PageRequest request) throws ExploreJavaServerAdminException {
		String alertmessage = request.getServletRequest().getParameter("message");
		
		XMLData xml = request.getXMLData();
		
		// message on top of the page
		if (alertmessage != null)
		{
			// A message containing the password-change success text gets the flag false, as
			// AdminLoginHandler passes for that text. Every other message gets true.
			if (alertmessage.indexOf("Password successfully changed") != -1)
			{
				UIHelper.addAlert(request, alertmessage, false);
			}
			else
			{
				UIHelper.addAlert(request, alertmessage, true);
			}
		}
		
		Hashtable mhtLoggedIn = new Hashtable();
		// Status n marks the login page as not logged in. The change-password page writes y.
		mhtLoggedIn.put("status","n");
		xml.addStartTag("loggedin", mhtLoggedIn);
		xml.addEndTag("loggedin");
		
		//if request coming for logout?
        String logout   = request.getParameter("logout");
		if (logout != null) {
			xml.addString("logout","true"); // mark the XML as a logout if a request coming in for log out
		}
		
		//generate the Login XML data
		new LoginComponentXMLData(this, this, request);
	}

	private void doChangePasswordInfo(PageRequest request) throws ExploreJavaServerAdminException {
		String alertmessage = request.getServletRequest().getParameter("message");
		
		XMLData xml = request.getXMLData();
		// message on top of the page
		if (alertmessage != null)
			UIHelper.addAlert(xml, alertmessage);
			
		Hashtable mhtinfo = new Hashtable();
        // User and current password are carried into the ChangePassword tag. AdminLoginHandler
        // reads the current one back as OLDPASSWORD.
        mhtinfo.put("USERNAME", request.getParameter("USER"));
        mhtinfo.put("OLDPASSWORD", request.getParameter("PASSWORD"));
        xml.addStartTag("ChangePassword",mhtinfo);
        xml.addEndTag("ChangePassword");
        
        Hashtable mhtLoggedIn = new Hashtable();
		mhtLoggedIn.put("status","y");
		xml.addStartTag("loggedin", mhtLoggedIn);
		xml.addEndTag("loggedin");
	}
	
	/**
	 * Wraps the base XML generator. Constructing it is what produces the login XML.
	 */
	static class LoginComponentXMLData extends ExcaliburXMLData
	{
		/**
		 * Standard constructor, initialises this class.
		 */
		public LoginComponentXMLData(AdminLoadLoginHandler loginHandler, ExcaliburComponent handler,PageRequest request)
		{
			//send the component to the super-class to enable configuration retrieval
			super(handler,request);
		}
	}
}
