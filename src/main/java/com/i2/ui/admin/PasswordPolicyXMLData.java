/*
 * Builds the XML for the password-policy screen from a PasswordPolicyModel. toXML first lists
 * every configured database, marking the chosen one when the display flag is set. It then emits
 * one of three blocks: the five policy values for the chosen database, the same values preceded by
 * a localized change message, or a prompt to choose a database. Each flag it acts on is reset to
 * false on the model, so one rendering consumes the request that set it.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class PasswordPolicyXMLData extends ExcaliburXMLData{
	
	/**
	 * Shared model supplying the database list, the chosen label, the flags and the policy values.
	 */
	private PasswordPolicyModel    _model = null;
	
	public PasswordPolicyXMLData (ExcaliburComponent handler, PageRequest request, PasswordPolicyModel model ) {
		super(handler, request);
		_model = model;
	}
	
	/**
	 * Both flags are copied into locals before any reset, so the branch choice below is fixed for
	 * the whole call.
	 */
	public void toXML(XMLData xmlData) throws Exception{
		
		boolean isDisplayConfig = _model.getIsDisplayConfigs(); //true if we are required to display the current 
		                                                      //configuration setting for the selected database
		boolean isChangeConfig = _model.getIsChangeConfigs(); //true if we are required to display the message
		                                                      // asking the user to save the config changes.
		String dblabel = null; //label for an xdconnection object
		XDDBInfoConfig xddbconfig = null; //xddbconfig object containing the configuration setting for the db.
		Vector dbConfigList = _model.getDBConfigsList(); //vector containing the databases 
		// A null list from the model makes this throw, and an empty list yields an empty
		// AvailableDatabases element.
		int numDatabases = dbConfigList.size();
		
		//adding all databases
		xmlData.addStartTag("AvailableDatabases");
		// One attribute table is reused for every tag, so it is cleared after each tag to keep
		// attributes from leaking into the next.
		Hashtable atts = new Hashtable();
		for (int i=0; i<numDatabases; i++){
			xddbconfig = (XDDBInfoConfig)dbConfigList.elementAt(i);
			dblabel = xddbconfig.getDataBaseLabel();
			
			atts.put("label", dblabel);
			// The escaped form sits beside the raw label, so the page can use either.
			atts.put("escapedlabel", UIHelper.getLiteralStringValue(dblabel));
			
			// The model flag is reset on each pass, but the local copy keeps the marking active
			// for the rest of the loop.
			if (isDisplayConfig){
				//if the configuration setting of one db is to be displayed then all the others
				//have to be unselected
				_model.setIsDisplayConfigs(false);
				String selectedDBLabel = _model.getDBLabel();
				// A selected attribute is added only when a chosen label exists and equals this
				// database's label, so at most the matching entries carry selected="yes".
				if ( (selectedDBLabel == null) || !dblabel.equals(selectedDBLabel) );
				else{
					atts.put("selected", "yes");				
				}
			}
			// Each database becomes an empty Databases element that carries only attributes.
			xmlData.addStartTag("Databases", atts);
			xmlData.addEndTag("Databases");
			atts.clear();
		}
		xmlData.addEndTag("AvailableDatabases");
		
		//add the selected database
		if (isDisplayConfig){
			// With zero databases the loop never runs, so this is the reset that consumes the
			// display request in that case.
			_model.setIsDisplayConfigs(false);
			//getting the dblabel for which we need to list the configuration setting
			String dbLabel = _model.getDBLabel();
			
			atts.put("label", dbLabel);
			atts.put("escapedlabel", UIHelper.getLiteralStringValue(dbLabel));
			xmlData.addStartTag("SelectedDatabase", atts);
			atts.clear();
			
			// displayname is the localized label, while name and fieldname are fixed English keys;
			// an int value such as 90 becomes the string "90" by concatenation.
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.RU_PASWD_EXPIRY"));
			atts.put("name", "REGULAR USER PASSWORD EXPIRATION:");
			atts.put("fieldname", "REGULAR USER PASSWORD EXPIRATION:");
			atts.put("value", _model.getRUPaswdExpireDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.SU_PASWD_EXPIRY"));
			atts.put("name", "SUPER USER PASSWORD EXPIRATION:");
			atts.put("fieldname", "SUPER USER PASSWORD EXPIRATION:");
			atts.put("value", _model.getSUPaswdExpireDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.PASWD_EXPIRY_WARNING_DAYS"));
			atts.put("name", "PASSWORD EXPIRATION WARNING DAYS:");
			atts.put("fieldname", "PASSWORD EXPIRATION WARNING DAYS:");
			atts.put("value", _model.getPaswdExpireWarningDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();

			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.WRONG_PASWD_ATT"));
			atts.put("name", "WRONG PASSWORD ATTEMPTS:");
			atts.put("fieldname", "WRONG PASSWORD ATTEMPTS:");
			atts.put("value", _model.getWrongPaswdAttempts() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.WRONG_PASWD_TIME_ALLOWED"));
			atts.put("name", "WRONG PASSWORD TIME ALLOWED:");
			atts.put("fieldname", "WRONG PASSWORD TIME ALLOWED:");
			atts.put("value", _model.getWrongPaswdTimeAllowed() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			
			// Closes the wrapper around the five Policy elements, which are emitted in the same
			// order as in the change branch.
			xmlData.addEndTag("SelectedDatabase");
		}else if(isChangeConfig){		
			_model.setIsChangeConfigs(false);
			//getting the dblabel for which we need to list the configuration setting
			String dbLabel = _model.getDBLabel();
			
			xmlData.addStartTag("Message");
			// Fill in the database label placeholder of the localized message
			MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.CHANGE_MESG"));
			Object[] testArgs = {dbLabel};
			xmlData.addString(form.format(testArgs));			
			xmlData.addEndTag("Message");
			
			atts.put("label", dbLabel);
			atts.put("escapedlabel", UIHelper.getLiteralStringValue(dbLabel));
			
			// The Message element comes before SelectedDatabase here, and the policy values follow
			// inside it, just as in the display branch.
			xmlData.addStartTag("SelectedDatabase", atts);
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.RU_PASWD_EXPIRY"));
			atts.put("name", "REGULAR USER PASSWORD EXPIRATION:");
			atts.put("fieldname", "REGULAR USER PASSWORD EXPIRATION:");
			atts.put("value", _model.getRUPaswdExpireDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.SU_PASWD_EXPIRY"));
			atts.put("name", "SUPER USER PASSWORD EXPIRATION:");
			atts.put("fieldname", "SUPER USER PASSWORD EXPIRATION:");
			atts.put("value", _model.getSUPaswdExpireDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.PASWD_EXPIRY_WARNING_DAYS"));
			atts.put("name", "PASSWORD EXPIRATION WARNING DAYS:");
			atts.put("fieldname", "PASSWORD EXPIRATION WARNING DAYS:");
			atts.put("value", _model.getPaswdExpireWarningDays() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();

			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.WRONG_PASWD_ATT"));
			atts.put("name", "WRONG PASSWORD ATTEMPTS:");
			atts.put("fieldname", "WRONG PASSWORD ATTEMPTS:");
			atts.put("value", _model.getWrongPaswdAttempts() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
			atts.clear();
			
			atts.put("displayname", LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.WRONG_PASWD_TIME_ALLOWED"));
			atts.put("name", "WRONG PASSWORD TIME ALLOWED:");
			atts.put("fieldname", "WRONG PASSWORD TIME ALLOWED:");
			atts.put("value", _model.getWrongPaswdTimeAllowed() + "");
			xmlData.addStartTag("Policy", atts);
			xmlData.addEndTag("Policy");
						
			xmlData.addEndTag("SelectedDatabase");
			
		}else{
			//else display the message asking the user to choose a database
			xmlData.addStartTag("SelectedDatabase");
			xmlData.addStartTag("SelectMessage");
			xmlData.addStartTag("Message");
			xmlData.addString(LocalizationHelper.getLocalizedAlertMessage(_request,"Excalibur.PasswordPolicyComponent.CHOOSE_DB"));
			xmlData.addEndTag("Message");
			xmlData.addEndTag("SelectMessage");
			xmlData.addEndTag("SelectedDatabase");
		}	
	}	
}
