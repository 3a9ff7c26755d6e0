package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

/**
 * This class is responsible for authenticating the user from the LDAP 
 */
public class LDAPLogin extends Login {
    
    public LDAPLogin() {
        super();
    }
    
    /**
     * Constructor that sets the authentication type
     * @param authType The login type
     */
    public LDAPLogin(String authType) {
        this.authType = authType;
    }
    
    /**
     * Load the required information when login given by ldap
     */
    public void loadLoginInfo(PageRequest request) throws LoginException {
        Output.write("In LDAPLogin.loadLoginInfo() :: ");
        try {  
            // Any failure here, including the database label lookup, becomes a LoginException that
            // carries the original message.
            this.addXMLForMessage(request);
            this.addXMLForAuthType(request);
            Vector label = getDBLabels(request);
            this.addXMLForDBLabels(request, label); 
        } catch(Exception e) {
            if (Output.Debug) {
                Output.write("com.i2.ui.srm.LDAPLogin.loadLoginInfo()", 
                             e.getLocalizedMessage(), 4);
            }
            throw new LoginException(e, e.getLocalizedMessage());
        }
    } 

    /**
     * Handles the login info entered by the user
     * Uses the LDAP connection and thus authenticates the user
     * In case of failure to connect to LDAP, show the appropriate error message
     */
    public void loginUser(PageRequest request) {
        Output.write("In LDAPLogin.loginUser() :: ");
        XDConnection conn = null;
        try{
            long starttime = 0;
            if(Output.Debug){
                Output.writeWithSessionId(request, "Start LDAPLogin.loginUser()", 5);
                starttime = System.currentTimeMillis();
            }            
            // The whole login is skipped when an earlier step has already set the abort flag.
            if(!UIHelper.abortLogin(request)) {
                String dblabel = request.getParameter("dblabel");
                request.setSessionAttribute("dblabel", dblabel);
                String user = request.getParameter("USER");
                String password = request.getParameter("PASSWORD");
                String org = request.getParameter("ORG");
                // A null or empty password never reaches the directory and is reported as an LDAP
                // failure. Under the LDAP standard, a simple bind with an empty password is an
                // unauthenticated bind, which a server can accept without checking any password.
                DirContext ctx = (password == null || password.length() == 0) ? null : authenticateLDAPUser(request, user, password, org);
                if (ctx==null) {
                	String errorMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.ERROR_FOR_LDAP");
                	throw new Exception(errorMsg);
                }			
				
                // The context only proves that the bind succeeded, so it is closed at once. The
                // credentials go into the session only after a successful bind.
                ctx.close();
                request.setSessionAttribute("RWUSER", user);
                request.setSessionAttribute("RWPSWD", password);
                request.setSessionAttribute("RWORG", org);
                XDConfigEntry config = this.getConfig(dblabel);
                conn = createXDConnection(request, config, user, null);
                
                if(Output.Debug) {
                    long diff = System.currentTimeMillis() - starttime;
                    Output.writeWithSessionId(request, 
                            "End LDAPLogin.loginUser(): Total Time: " + diff 
                            + " milliseconds", 5);
                }
            } 
        } catch(Exception e) {
            if (Output.Debug) { 
                Output.write("com.i2.ui.excalibur.LDAPLogin.loginUser()", 
                             e.getLocalizedMessage(), 4);
            }
            
            e.printStackTrace();
            // Failure is never thrown to the caller. It is reported only through the abort flag,
            // so callers must check UIHelper.abortLogin afterwards. A null message falls back to
            // the generic LDAP alert.
            String exceptionMsg = e.getLocalizedMessage();
            if (exceptionMsg != null) {
            	 Output.write("!!!!!!!!calling processErrorCode");
            	 exceptionMsg = processErrorCode(exceptionMsg,request);
            } else { 
            	exceptionMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.ERROR_FOR_LDAP");   	
            }
            
            UIHelper.setAbortLogin(request, exceptionMsg);
            conn = null;
            
         
        }
    }
 
    /**
     * LDAP authenticates the user with the input USR, PWD and ORG
     * @param request page request - current username, password and org fetched from this
     * @param username user name
     * @param pwd password for login
     * @param org organization for user
     * @return DirContext context 
     */
    
    protected DirContext authenticateLDAPUser(PageRequest request, String username, String pwd, String org) throws Exception {
    	
    	Output.write(	"LDAPLogin"," authenticateLDAPUser(): inside it..",5);
    	ResourceBundle uiProps = UIPropertyManager.getProperties();

    	String ldapServer = uiProps.getString("LDAPServer");
	    
    	String ldapuser = getLDAPUser(username,org);
    	Output.write("LDAPLogin"," authenticateLDAPUser(): ldapuser == "+ldapuser , 5);
    	    
    	// Sun JNDI LDAP provider, protocol version 2, simple bind using the built DN and the
    	// password as given. The bind happens inside the InitialDirContext constructor, so bad
    	// credentials throw there.
    	String INITCTX = "com.sun.jndi.ldap.LdapCtxFactory";
    	Hashtable env = new Hashtable();
	        
    	env.put(Context.INITIAL_CONTEXT_FACTORY, INITCTX);
	    
    	env.put("java.naming.ldap.version", "2");
	       
    	env.put(Context.PROVIDER_URL,  ldapServer);
	       
    	env.put(Context.SECURITY_AUTHENTICATION, "simple");
	       
    	env.put(Context.SECURITY_PRINCIPAL,  ldapuser);
	       
    	env.put(Context.SECURITY_CREDENTIALS, pwd);
	       
    	
    	// Never returns null: failures surface as exceptions. The caller owns the context and must
    	// close it.
    	DirContext ctx = new InitialDirContext(env);
    	return ctx;
    	
	   }
    
    /**
     * Uses properties file to give the user with ldap form
     * @param username user name
     * @param org organization for user
     * @return ldapuser 
     */
    protected String getLDAPUser(String username, String org) {
    	   
       	Output.write("LDAPLogin"," getLDAPUser(): inside it...",5);
    	   
    	ResourceBundle uiProps = UIPropertyManager.getProperties();
    	  
    	String ldapuid = uiProps.getString("LDAPUIDPrefix");
    	   
    	String ldapou = uiProps.getString("LDAPOUPrefix");
    	   
    	String ldapUserSuffix = uiProps.getString("LDAPUserSuffix");
    	   
    	// escape the user input so it cannot change the structure of the DN
    	String safeUsername = (username == null) ? null : Rdn.escapeValue(username);
    	String safeOrg = (org == null) ? null : Rdn.escapeValue(org);
    	   
    	// Example: with prefixes "uid" and "ou", suffix "dc=local", user "a,b" and org "Sales",
    	// the result is "uid=a\,b,ou=Sales,dc=local". The suffix is appended unescaped. A null
    	// input becomes the text "null".
    	String ldapuser = ldapuid + "=" + safeUsername + "," +
    	                          ldapou + "=" + safeOrg + "," + ldapUserSuffix;
    	   
    	return ldapuser;
    	   
    }
    
    /**
     * Handle events in which the user needs to be redirected to change password page
     * @param event - function call by which redirection is required
     * @param request - stores details of parameters required to process LDAP pwd change request
     * @return boolen to say when job done correctly
     */
    public boolean handlRedirectEvents(String event, PageRequest request) throws Exception{ 
    	
    	long starttime = 0;
    	if(Output.Debug){
    		Output.writeWithSessionId(request, "Start LDAPLogin handlRedirectEvents()", 5);
            starttime = System.currentTimeMillis();
    	}
    	
    	String user = request.getParameter("USER");
    	String oldpassword = request.getParameter("OLDPASSWORD");
    	String newpassword = request.getParameter("NEWPASSWORD");
        String org = request.getParameter("ORG");

    	boolean eventHandled = false;
  	     
        boolean passwordChanged = false;
        String url = null;
        
        // Only "changePassword" is handled. Any other event returns false, and the caller goes on
        // to the normal login.
        if (event!=null && event.equals("changePassword")) {
        	 
      	  try {
      		if (!UIHelper.abortLogin(request)) {
      			// eventHandled becomes true only after the change succeeds. On failure it stays
      			// false and the error sits in the abort flag, so the login that follows is
      			// skipped.
      			setLDAPPassword(request, user, oldpassword, newpassword, org);
      			eventHandled = true;
          		   String msg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.CHANGE_PASSWORD_CONFIRM");
          		   // The confirmation travels through the abort channel, so the page shows it and
          		   // no login follows.
          		   UIHelper.setAbortLogin(request, msg);
      		}			
      	  }catch (Exception e) {
      		  e.printStackTrace();
      		UIHelper.setAbortLogin(request, e.getLocalizedMessage());
      	  }
  
      	  
        }
        if(Output.Debug) {
   	        long diff = System.currentTimeMillis() - starttime;
   	        Output.writeWithSessionId(request, 
   	                "End LDAPLogin handlRedirectEvents(): Total Time: " + diff 
   	                + " milliseconds", 5);
        }
        return eventHandled;
  	   
     }
    
    /**
     * Gets DirContext 
     * Gets details for required user from ldap
     * Changes the password
     * @param request - to get details of current request
     * @param username name of user
     * @param oldpassword oldpassword before modification
     * @param newpassword new password
     * @param org Organization of LDAP user
     */
     protected void setLDAPPassword(PageRequest request, String username, String oldpassword, String newpassword, String org) throws Exception{ 
    	 Output.write("LDAPLogin", " setLDAPPassword(): inside it...",  5);
    	 String ldapuser = getLDAPUser(username, org);
    	 
    	 Output.write("LDAPLogin", " setLDAPPassword(): ldapuser == " + ldapuser, 5);
    	 
   	     // Binds as the user with the old password. A wrong old password throws here, before
   	     // anything is modified.
   	     DirContext ctx = authenticateLDAPUser(request, username, oldpassword, org);
   	     
   	     Output.write("LDAPLogin", " setLDAPPassword(): got the dircontext", 5);
      	   
   	     BasicAttributes attributes = new BasicAttributes();
     
	     BasicAttribute userpassword = new BasicAttribute("userpassword", newpassword);
   	      
	     attributes.put(userpassword);
   	     
	     // replaces the userpassword attribute with the new password
	     try {
	         // REPLACE_ATTRIBUTE swaps every existing userpassword value for this single value,
	         // sent as given. The change runs under the user's own bind, so the directory must let
	         // users write their own password.
	         ctx.modifyAttributes(ldapuser, DirContext.REPLACE_ATTRIBUTE, attributes);
	     } finally {
	         // Closed even when the modify fails.
	         ctx.close();
	     }
     
	     Output.write("LDAPLogin", " setLDAPPassword(): done......", 5);
    	  
     }
     
     /*
      * Parses the exception message for the error code and returns the corresponding exception message to the user
      */
    protected String processErrorCode(String exceptionMsg, PageRequest request) {
    	
    
    
    String processedExceptionMsg = "";
 
    if (exceptionMsg == null) {
    	return processedExceptionMsg;
    } else if (exceptionMsg.indexOf("32") != -1) {
    	Output.write("!!!!!!!!Error code 32 found");
    	processedExceptionMsg  = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.LDAP_ERRORCODE32");
    } else if (exceptionMsg.indexOf("49") != -1) {
    	Output.write("!!!!!!!!Error code 49 found");
    	processedExceptionMsg  = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.LDAP_ERRORCODE49");
    } else {
    	Output.write("!!!!!!!!No Error code  found");
    	// Messages with neither code pass through unchanged.
    	processedExceptionMsg = exceptionMsg;
    }
    
    return processedExceptionMsg;
    
    
    
        
    }
    
}
