package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDManager;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIConstants;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.util.Vector;

/**
 * The base of the login types (Explore, LDAP, CIS single sign-on): what they
 * share of loading the login page and of connecting the user to the
 * databases listed in the XDAPI config file (UIProperties XDAPI.ConfigFile).
 */
public abstract class Login {

	/**
	 * Compared without regard to case with "LDAP" and "CISSSO" when a connection is made, and
	 * written as AuthType on the login page. Subclasses set it.
	 */
	protected String authType;

	public Login() {
	}

	/** Adds the login page's data: the auth type and the database labels. */
	public abstract void loadLoginInfo(PageRequest request) throws LoginException;

	/** Logs the user in with the request's login data. */
	public abstract void loginUser(PageRequest request);

	/** Called before a login request is handled. */
	public void initialize(PageRequest request) {
	}

	/**
	 * Handles the events of the login type that are not a login.
	 * @return true if the event was handled and no login is to be done
	 */
	public boolean handlRedirectEvents(String event, PageRequest request) throws Exception {
		return false;
	}

	/** Ends what the login type keeps beside the connection (the log out closes the connection). */
	public void cleanUp(PageRequest request) throws LoginException {
	}

	/**
	 * Reads and parses the config file on every call, so getDBLabels and getConfig each see the
	 * file as it is at that moment.
	 */
	protected XDConfigEntry[] getConfigEntries() throws Exception {
		String configFile = UIPropertyManager.getProperties().getString(UIConstants.XDAPI_FILE_ENTRY);
		return XDManager.readConfig(new File(configFile));
	}

	/** The labels of the databases the user can log in to. */
	public Vector getDBLabels(PageRequest request) throws Exception {
		XDConfigEntry[] entries = getConfigEntries();
		Vector labels = new Vector();
		for (int i = 0; i < entries.length; i++)
			labels.addElement(entries[i].getLabel());
		return labels;
	}

	/** Shows the message the login page was sent back with (why a login was refused, or that a password was changed). */
	public void addXMLForMessage(PageRequest request) {
		String alert = request.getServletRequest().getParameter("message");
		request.getXMLData();
		if ( alert != null ) {
          String msg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.CHANGE_PASSWORD_CONFIRM");
          // A message that holds the localized change-password confirmation is added with the flag
          // false. Every other message is added with true.
          if ((alert.indexOf(msg)) != -1)
            UIHelper.addAlert(request, alert,false);
          else
            UIHelper.addAlert(request, alert,true);
		}
	}

	public void addXMLForAuthType(PageRequest request) {
		request.getXMLData().addString("AuthType", authType);
	}

	public void addXMLForDBLabels(PageRequest request, Vector dbLabels) {
		XMLData xml = request.getXMLData();
		xml.addStartTag("DBLabels");
		// A null vector gives an empty DBLabels element. A null element is written as the text
		// "null" by String.valueOf.
		for (int i = 0; dbLabels != null && i < dbLabels.size(); i++)
			xml.addString("DBLabel", String.valueOf(dbLabels.elementAt(i)));
		xml.addEndTag("DBLabels");
	}

	/** The config entry of the database label (the entry's label, or the database label on the server). */
	public XDConfigEntry getConfig(String dbLabel) throws Exception {
		XDConfigEntry[] entries = getConfigEntries();
		for (int i = 0; i < entries.length; i++) {
			// The entry's label must match exactly, but the server's database label may differ in
			// case. The first matching entry in file order wins. A null label matches nothing and
			// ends in the LoginException below.
			if (entries[i].getLabel().equals(dbLabel) || entries[i].getDBLabel().equalsIgnoreCase(dbLabel))
				return entries[i];
		}
		throw new LoginException("Unknown database label: " + dbLabel);
	}

	/**
	 * Connects the user and keeps the connection and the server's licence mode in the session.
	 * A null password stands for a user the LDAP or single sign-on login has authenticated; for
	 * the Explore login it is an empty password.
	 */
	public XDConnection createXDConnection(PageRequest request, XDConfigEntry config, String user, String password) throws Exception {
		// Only LDAP and CISSSO pass a null password on. Every other auth type, including one left
		// null, sends an empty password.
		if (password == null && !"LDAP".equalsIgnoreCase(authType) && !"CISSSO".equalsIgnoreCase(authType))
			password = "";
		XDConnection conn = XDManager.createXDConnection(config, user, password);
		// The connection is in the session before the licence is read, so it stays there even if
		// the next line throws.
		request.setSessionAttribute(UIConstants.XDCONNECTION, conn);
		// Stored as the string "true" or "false", not as a Boolean.
		request.setSessionAttribute(UIConstants.XJS_IS_READONLY_LICENSE, String.valueOf(conn.getXDLicenseInfo().isReadOnly()));
		return conn;
	}
}
