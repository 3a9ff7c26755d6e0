/*
 * Handles a login form post for LDAP. When CheckEntry is "valid", it closes any XDConnection held
 * in the session and gives a changePassword event the first turn. It then branches on the
 * SRMAuthType property: it does nothing for EXPLORE, binds to LDAP for LDAP, and aborts for any
 * other value. Authentication is a JNDI simple bind as a DN built from configured prefixes and the
 * escaped user and org; it counts as successful when InitialDirContext is created without
 * throwing. Every failure is reported through UIHelper.setAbortLogin rather than thrown out of
 * invoke.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

/**
 * Class designed for LDAP login
 */
public class LDAPLoginHandler extends ExcaliburComponent implements UIHandler {

    /**
     * Call to login user with Login page
     * @param request Page Request will be fetched from here
     */
	public void invoke(PageRequest request) {
		try {
			Output.write("LDAPLoginHandler",  "invoke()...inside it", 5);
			// The start time is taken on every call, not only under debug, because the elapsed
			// time at the end is always logged.
			long starttime = System.currentTimeMillis();
			String checkentry = request.getParameter("CheckEntry");
			String event = request.getParameter("EVENT");
			if(checkentry != null && checkentry.equals("valid")) {
				XDConnection conn = (XDConnection) request.getSessionAttribute("ExploreNet.XDConnection");
				if (conn != null)
					conn.close();
				// If a password change was handled, the request ends here and no login is
				// attempted. If the change failed, this returns false and the flow continues, but
				// doLDAPLogin then sees the abort message already set and skips the bind.
				if (handlRedirectEvents(event, request))
					return;
		        ResourceBundle uiProps = UIPropertyManager.getProperties();
		        // ResourceBundle.getString throws MissingResourceException when the key is absent,
		        // and the catch below turns that message into the abort message.
		        String authType = uiProps.getString("SRMAuthType");
		        
		        Output.write("LDAPLoginHandler", " invoke(): SRMAuthType ==" + authType, 5);

		        if (authType.equals("EXPLORE")) {
			    	  Output.write("LDAPLoginHandler",  "invoke(): SRMAuthType is EXPLORE", 5);   
		        } 
		        else if (
		          authType.equals("LDAP")) {
		 	    	  Output.write("LDAPLoginHandler", " invoke(): SRMAuthType is LDAP",  5);   
			    	  doLDAPLogin(request);
		        }
		        else {
		 	    	  Output.write("LDAPLoginHandler", " invoke(): SRMAuthType NO MATCH FOUND", 3);   
			    	  UIHelper.setAbortLogin(request, "Could not Authenticate the User");
		        }
			 
			}
			else {
				// Any CheckEntry other than "valid", including a missing one, is reported as an
				// expired session.
				UIHelper.setAbortLogin(request, LocalizationHelper.getLocalizedAlertMessage(request, "SRM.SESSION_EXPIRY_ALERT"));
			}
			long diff = System.currentTimeMillis() - starttime;
			Output.write("LDAPLoginHandler", "End invoke(): Total Time: " + diff
			                + " milliseconds", 5);
		} catch (Exception e) {
			Output.write("com.i2.ui.srm.LDAPLoginHandler.invoke()", e.getLocalizedMessage(),  3);
			// This also catches exceptions from doLDAPLogin and from the bind, so a wrong password
			// shows up as the JNDI exception message.
			UIHelper.setAbortLogin(request, e.getLocalizedMessage());
		}
	}

	/**
	 * Does the login tasks required by LDAP
	 * @param request to get the current forms request for this
	 */
	protected void doLDAPLogin(PageRequest request) throws Exception {
		Output.write("LDAPLoginHandler", "Start doLDAPLogin()", 5);
		long starttime = System.currentTimeMillis();
		// If an abort message is already set, for example by a failed password change, no bind is
		// attempted.
		if(!UIHelper.abortLogin(request)) {
			String user = request.getParameter("USER");
			String password = request.getParameter("PASSWORD");
			String org = request.getParameter("ORG");
			
			// authenticate user
			DirContext ldapCtx = authenticateLDAPUser(request, user, password, org);
			// authenticateLDAPUser either returns a context or throws, so this only matters for an
			// override that returns null.
			if(ldapCtx==null) {
				throw new Exception("User not authenticated from LDAP");
			}
			// The context only proves the credentials, so it is closed right away and no LDAP
			// session is kept.
			ldapCtx.close();
			
			// The marker is set on the servlet request, so it lasts for this request only, unlike
			// the session attributes below.
			request.getServletRequest().setAttribute("LDAPAUTH",  "AUTHENTICATED");
	
			request.setSessionAttribute("RWUSER", user);
			request.setSessionAttribute("RWPSWD", password);
			request.setSessionAttribute("RWORG", org);
	
				
			long diff = System.currentTimeMillis() - starttime;
			Output.write("LDAPLoginHandler", "End doLDAPLogin(): Total Time: "
			                + diff + " milliseconds", 5);
		}
	}
	
    // authenticates the user against the LDAP server
    protected DirContext authenticateLDAPUser(PageRequest request, String username, String pwd, String org) throws Exception {
    	
    	Output.write(	"LDAPLoginHandler"," authenticateLDAPUser(): inside it..",5);
    	ResourceBundle uiProps = UIPropertyManager.getProperties();

    	String ldapServer = uiProps.getString("LDAPServer");
	    
    	String ldapuser = getLDAPUser(username,org);
    	Output.write("LDAPLoginHandler"," authenticateLDAPUser(): ldapuser == "+ldapuser , 5);
    	    
    	// This is the JNDI LDAP provider shipped with the JDK.
    	String INITCTX = "com.sun.jndi.ldap.LdapCtxFactory";
    	Hashtable env = new Hashtable();
	        
    	env.put(Context.INITIAL_CONTEXT_FACTORY, INITCTX);
	    
    	// Tells the JNDI provider to speak LDAP protocol version 2.
    	env.put("java.naming.ldap.version", "2");
	       
    	env.put(Context.PROVIDER_URL,  ldapServer);
	       
    	env.put(Context.SECURITY_AUTHENTICATION, "simple");
	       
    	env.put(Context.SECURITY_PRINCIPAL,  ldapuser);
	       
    	// Without this check, an empty password would give a simple bind with no credentials,
    	// which LDAP treats as an unauthenticated bind that servers commonly accept.
    	if (pwd == null || pwd.length() == 0) {
    		throw new Exception("User not authenticated from LDAP");
    	}
    	env.put(Context.SECURITY_CREDENTIALS, pwd);
	       
    	
    	// The constructor performs the bind; bad credentials make it throw a NamingException,
    	// which carries the server's result code.
    	DirContext ctx = new InitialDirContext(env);
    	return ctx;
    	
	   }
    
    // handles LDAP redirect events   
    protected boolean handlRedirectEvents(String event, PageRequest request) throws Exception{ 
    	
    	// starttime stays 0 unless debug is on, and the elapsed time below is only computed under
    	// the same flag.
    	long starttime = 0;
    	if(Output.Debug){
    		Output.writeWithSessionId(request, "Start LDAPLoginHandler handlRedirectEvents()", 5);
            starttime = System.currentTimeMillis();
    	}
    	
    	ResourceBundle uiProps = UIPropertyManager.getProperties();
        String authType = uiProps.getString("SRMAuthType");
    	String user = request.getParameter("USER");
    	String oldpassword = request.getParameter("OLDPASSWORD");
    	String newpassword = request.getParameter("NEWPASSWORD");
        String org = request.getParameter("ORG");

    	boolean eventHandled = false;
  	     
        boolean passwordChanged = false;
        String url = null;
        
        // A password change happens only for the changePassword event when the configured auth
        // type is LDAP; otherwise this returns false and invoke goes on to log in.
        if (event != null && event.equals("changePassword") && authType.equals("LDAP")) {
        	 
      	  try {
      		// A pending abort message blocks the change.
      		if (!UIHelper.abortLogin(request)) {
      			setLDAPPassword(request, user, oldpassword, newpassword, org);
      			eventHandled = true;
      			// The success text travels through the abort channel, so the login page shows it
      			// as its message.
      			UIHelper.setAbortLogin(request,  "Password successfully changed");
      		}			
      	  }catch (Exception e) {
      		  e.printStackTrace();
      		// A failed bind with the old password or a failed modify leaves its message for the
      		// page. eventHandled stays false.
      		UIHelper.setAbortLogin(request, e.getLocalizedMessage());
      	  }
  
      	  
        }
        if(Output.Debug) {
   	        long diff = System.currentTimeMillis() - starttime;
   	        Output.writeWithSessionId(request, 
   	                "End LDAPLoginHandler handlRedirectEvents(): Total Time: " + diff 
   	                + " milliseconds", 5);
        }
        return eventHandled;
  	   
     }
    
    // sets the password for LDAP users
     protected void setLDAPPassword(PageRequest request, String username, String oldpassword, String newpassword, String org) throws Exception{ 
    	 Output.write("LDAPLoginHandler", " setLDAPPassword(): inside it...",  5);
    	 String ldapuser = getLDAPUser(username, org);
    	 
    	 Output.write("LDAPLoginHandler", " setLDAPPassword(): ldapuser == " + ldapuser, 5);
    	 
   	     // Binding with the old password both checks it and gives the connection that then edits
   	     // the user's own entry.
   	     DirContext ctx = authenticateLDAPUser(request, username, oldpassword, org);
   	     
   	     Output.write("LDAPLoginHandler", " setLDAPPassword(): got the dircontext", 5);
      	   
   	     BasicAttributes attributes = new BasicAttributes();
     
	     BasicAttribute userpassword = new BasicAttribute("userpassword", newpassword);
   	      
	     attributes.put(userpassword);
   	     
	     // replaces the userpassword attribute with the new password
	     try {
	         // REPLACE_ATTRIBUTE removes every existing userpassword value and stores the single
	         // new one. The finally block closes the context even when the modify fails.
	         ctx.modifyAttributes(ldapuser, DirContext.REPLACE_ATTRIBUTE, attributes);
	     } finally {
	         ctx.close();
	     }
     
	     Output.write("LDAPLoginHandler", " setLDAPPassword(): done......", 5);
    	  
     }
 
    // gets ldapuser from the username and org input
     protected String getLDAPUser(String username, String org) {
    	   
       	Output.write("LDAPLoginHandler"," getLDAPUser(): inside it...",5);
    	   
    	ResourceBundle uiProps = UIPropertyManager.getProperties();
    	  
    	String ldapuid = uiProps.getString("LDAPUIDPrefix");
    	   
    	String ldapou = uiProps.getString("LDAPOUPrefix");
    	   
    	String ldapUserSuffix = uiProps.getString("LDAPUserSuffix");
    	   
    	// escape the user input so it cannot change the structure of the DN
    	String safeUsername = (username == null) ? null : Rdn.escapeValue(username);
    	// Rdn.escapeValue backslash-escapes DN special characters. For example, with prefixes
    	// "uid" and "ou" and suffix "dc=x", user "a,b" and org "Sales" give
    	// "uid=a\,b,ou=Sales,dc=x".
    	String safeOrg = (org == null) ? null : Rdn.escapeValue(org);
    	   
    	String ldapuser = ldapuid + "=" + safeUsername + "," +
    	                          ldapou + "=" + safeOrg + "," + ldapUserSuffix;
    	   
    	return ldapuser;
    	   
    }
}
