/*
 * Picks and caches a Login implementation based on the SRMAuthType value read from the UI
 * properties.
 */
package com.i2.ui.excalibur;

import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;

import java.util.ResourceBundle;

public abstract class LoginFactory {
	/**
	 * Each field holds a lazily built instance that later calls reuse, so one object per kind is
	 * handed to every caller.
	 */
	private static ExploreLogin exploreLogin = null;
	private static LDAPLogin ldapLogin = null;
	private static AuthLogin authLogin = null;

	public static Login getLoginInstance() throws LoginException {
		Output.write("In LoginFactory.getLoginInstance() :: ");
		try {
			ResourceBundle uiProperties = UIPropertyManager.getProperties();		
			String authType = uiProperties.getString("SRMAuthType"); 
			Output.write("In LoginFactory.getLoginInstance() :: authType is : "+ authType);
				
			// Matching ignores case, so "ldap" or "LDAP" both pick LDAPLogin and any casing of
			// "CISSSO" picks AuthLogin.
			if (authType != null && authType.equalsIgnoreCase("LDAP")) {
				if (ldapLogin == null) {				
					ldapLogin = new LDAPLogin(authType);
				}				
				return ldapLogin;
			}	
			else if (authType != null && authType.equalsIgnoreCase("CISSSO") ) {
				if (authLogin == null) {
					authLogin = new AuthLogin(authType);
				}
				return authLogin;
			}
			else {	
				if (exploreLogin == null) {					
					exploreLogin = new ExploreLogin(authType);
				}
				return exploreLogin;
			}
			
		} catch (Exception e) {
			if (Output.Debug) {
				Output.write("com.i2.ui.excalibur.LoginFactory.getLoginInstance()", e
						.getLocalizedMessage(), 4);
			}
			throw new LoginException(e, e.getLocalizedMessage());
		}
		
	}
}
