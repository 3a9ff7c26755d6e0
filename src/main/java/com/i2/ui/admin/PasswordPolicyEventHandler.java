/*
 * Handles the password policy page: listing databases, showing one database's password-expiry and
 * user-locking settings, and saving changes to them. handleEvent dispatches on the event name.
 * Load builds a model without storing it. displayConfig and changeConfig work through the admin
 * connection saved for the request. Any other event lists the database configurations. Display and
 * change take the model from session state by component name, fill it from the connection, then
 * run generateXMLForDBConfigs to attach the database list. Change takes the database label from
 * the stored model, so display must have set it first.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDPasswordConstants;
import com.i2.explore.xdapi.XDUserLockingConstants;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class PasswordPolicyEventHandler extends ExcaliburEventHandler
{
	/**
	 * Typed copy of the component, so createModel, getComponentName and getInvokedPage need no
	 * casts; it hides the inherited _handler inside this class.
	 */
	private PasswordPolicyComponent _handler = null;

	public PasswordPolicyEventHandler(ExcaliburComponent handler)
	{
		super(handler);
		_handler = (PasswordPolicyComponent)handler;
	}

	//------------------------------------------------------------
	//  In handleEvent we are acting on the events.
	//------------------------------------------------------------

	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			PasswordPolicyModel m_model = null;

			// A null event throws NullPointerException here, which is wrapped below. Only "load"
			// ignores case; e.g. "LOAD" matches, but "DisplayConfig" falls to the default branch.
			if (event.equalsIgnoreCase("load"))
			{
				// init case: Always create a new model
				m_model = (PasswordPolicyModel)doInitModel(curStateId, request);
			}

			else if (event.equals("displayConfig"))
			{
				m_model = (PasswordPolicyModel)doDisplayConfigs(curStateId, request);
			}
			else if (event.equals("changeConfig"))
			{
				m_model = (PasswordPolicyModel)doChangeConfigs(curStateId, request);
			}
			//default case
			else
			{
				// Passing null makes generateXMLForDBConfigs create and store a new model.
				m_model = (PasswordPolicyModel)generateXMLForDBConfigs(curStateId, request, null);
			}

			return m_model;
			}catch(Exception e)
			{
				// Prints the trace, then rethrows with an "eXcalibur: " prefix on the message.
				e.printStackTrace();
				throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
			}
	}

	public ExcaliburComponentModel doDisplayConfigs(String curStateId, PageRequest request) throws Exception
	{
			String databaseLabel = null;
			String dblabel = null;
			XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);

			//get the model stored in the session handler state
			PasswordPolicyModel model = (PasswordPolicyModel)ExcaliburUtil.getModel(_handler.getComponentName(),request);
			// The label from the ADMIN_VAR parameter is kept in the model, because changeConfig
			// reads it from there instead of from its own request.
			dblabel	= ExcaliburUtil.getParameter(request, _handler, "ADMIN_VAR");
			model.setDBLabel(dblabel);

			//get the password constants
			XDPasswordConstants paswdConstants = connection.getPasswordConstants(dblabel);
			// Copies each current setting from the connection into the model for rendering.
			int ruPaswdExpireDays = paswdConstants.getRegularUserPasswordExpiryDays();
			model.setRUPaswdExpireDays(ruPaswdExpireDays);
			int suPaswdExpireDays = paswdConstants.getSuperUserPasswordExpiryDays();
			model.setSUPaswdExpireDays(suPaswdExpireDays);
			int paswdExpireWarningDays = paswdConstants.getPasswordWarningDays();
			model.setPaswdExpireWarningDays(paswdExpireWarningDays);

			//get the userlocking constants
			XDUserLockingConstants userLockConstants = connection.getUserLockingConstants(dblabel);
			int wrongPaswdAttempts = userLockConstants.getWrongPasswordAttempts();
			model.setWrongPaswdAttempts(wrongPaswdAttempts);
			int wrongPaswdTimeAllowed = userLockConstants.getWrongPasswordTimeAllowed();
			model.setWrongPaswdTimeAllowed(wrongPaswdTimeAllowed);

			// With a non-null model, this only attaches the database list and returns the same
			// model.
			model = (PasswordPolicyModel)generateXMLForDBConfigs(curStateId, request, model);
			model.setIsDisplayConfigs(true);
			return model;
	}

	public ExcaliburComponentModel doChangeConfigs(String curStateId, PageRequest request) throws Exception
     {
			 //get all the parameters
			 String ruPaswdExire = null;
			 String suPaswdExire = null;
			 String paswdExireWarnDays = null;
			 String wrongPaswdAttempts = null;
			 String wrongPaswdTimeAllowed = null;
			 String databaseLabel = null;
			 String dblabel = null;
			 XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);

			 //get the model stored in the session handler state
			 PasswordPolicyModel model = (PasswordPolicyModel)ExcaliburUtil.getModel(_handler.getComponentName(),request);

			 // Each field is parsed below with new Integer. A missing or non-numeric value throws
			 // NumberFormatException; e.g. "30" becomes 30, while "" or " 30" throws.
			 ruPaswdExire = request.getParameter("RUPASWDEXPIRY");
			 suPaswdExire = request.getParameter("SUPASWDEXPIRY");
			 paswdExireWarnDays = request.getParameter("PASWDEXPIRYWARNINGDAYS");
			 wrongPaswdAttempts = request.getParameter("PASWDATTEMPTS");
			 wrongPaswdTimeAllowed = request.getParameter("PASWDTIMEALLOWED");
			 // Comes from the last displayConfig; with no stored model this line throws
			 // NullPointerException.
			 dblabel = model.getDBLabel();

			 XDPasswordConstants paswdConstants = connection.getPasswordConstants(dblabel);
			 XDUserLockingConstants userLockConstants = connection.getUserLockingConstants(dblabel);

			 //set all new values
			 paswdConstants.setRegularUserPasswordExpiryDays(new Integer(ruPaswdExire));
			 paswdConstants.setSuperUserPasswordExpiryDays(new Integer(suPaswdExire));
			 paswdConstants.setPasswordWarningDays(new Integer(paswdExireWarnDays));
			 // Password constants are saved before locking constants. If a locking field fails to
			 // parse below, the password changes stay saved and locking is unchanged.
			 connection.changePasswordConstants(dblabel,paswdConstants);

			 userLockConstants.setWrongPasswordAttempts(new Integer(wrongPaswdAttempts));
			 userLockConstants.setWrongPasswordTimeAllowed(new Integer(wrongPaswdTimeAllowed));
			 connection.changeUserLockingConstants(dblabel,userLockConstants);

			 // Re-read after saving, so the model shows what the connection now reports rather
			 // than the submitted strings.
			 paswdConstants = connection.getPasswordConstants(dblabel);
			 int ruPaswdExpireDays = paswdConstants.getRegularUserPasswordExpiryDays();
			 model.setRUPaswdExpireDays(ruPaswdExpireDays);
			 int suPaswdExpireDays = paswdConstants.getSuperUserPasswordExpiryDays();
			 model.setSUPaswdExpireDays(suPaswdExpireDays);
			 int paswdExpireWarningDays = paswdConstants.getPasswordWarningDays();
			 model.setPaswdExpireWarningDays(paswdExpireWarningDays);

			 userLockConstants = connection.getUserLockingConstants(dblabel);
			 int wrongPasswordAttempts = userLockConstants.getWrongPasswordAttempts();
			 model.setWrongPaswdAttempts(wrongPasswordAttempts);
			 int wrongPasswordTimeAllowed = userLockConstants.getWrongPasswordTimeAllowed();
			 model.setWrongPaswdTimeAllowed(wrongPasswordTimeAllowed);

			 model = (PasswordPolicyModel)generateXMLForDBConfigs(curStateId, request, model);
			 model.setIsChangeConfigs(true);
			 return model;
	}

	//This method puts the list of database configurations into the model
	protected ExcaliburComponentModel generateXMLForDBConfigs(String curStateId, PageRequest request, PasswordPolicyModel model) throws XDException,Exception
     {
			XDDBInfoConfig mydbconfig = null;
			//get the connection stored in the session
			XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);

			// A null model is created and stored in session state; display and change pass in
			// their session model instead.
			if( model == null)
			{
					model = (PasswordPolicyModel) _handler.createModel(null, curStateId, _handler.getInvokedPage(request));
					//set the model in the session handler state
					ExcaliburUtil.setModel(_handler.getComponentName(),request,model);
			}
			XDDBInfoConfig dbconfig = null;
			// A null list becomes a localized ExploreJavaServerAdminException, while an empty
			// Vector is accepted and set.
			Vector dbConfigList  = conn.readDBInfoConfig();
			if(dbConfigList == null)
			{
					throw new ExploreJavaServerAdminException(LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.PasswordPolicyComponent.NO_DBLIST"));
			}
			model.setDBConfigsList(dbConfigList);
			return model;
	}

	//--------------------------------------------------------------
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
     {
			// This handler never redirects.
			return false;
	}
	//--------------------------------------------------------------
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
			// Unlike generateXMLForDBConfigs, this neither stores the model in session state nor
			// attaches a database list.
			PasswordPolicyModel model = (PasswordPolicyModel) _handler.createModel(null, curStateId, _handler.getInvokedPage(request));
			return model;
	}
}
