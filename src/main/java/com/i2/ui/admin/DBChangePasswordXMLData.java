/*
 * Renders the outcome of a password change as one empty Message element. Its attributes are a
 * localized ErrorMesg text and a fixed English message value. Nothing is written unless the model
 * says a change was just attempted.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class DBChangePasswordXMLData extends ExcaliburXMLData {

	private DBChangePasswordModel _model = null;

	public DBChangePasswordXMLData(ExcaliburComponent component, PageRequest request, DBChangePasswordModel model) {
		super(component, request);
		this._model = model;
	}

	public void toXML(XMLData xmlData) throws Exception {
		if (_model.getDoChangePassword()) {
			// The attempt flag is cleared before rendering, so the message appears once. A later
			// render of the same model writes nothing.
			_model.setDoChangePassword(false);
			boolean passwordMatch = _model.getPasswordMatch();
			Hashtable ht = new Hashtable();
			// For example, a rejected change writes a Message element whose message attribute is
			// "Wrong Password". An accepted one writes the success text and "Successful".
			if (!passwordMatch) {
				ht.put("ErrorMesg", LocalizationHelper.getLocalizedAlertMessage(_request,
						"Excalibur.DBChangePasswordComponent.WRONG_PASSWORD_MSG"));
				ht.put("message", "Wrong Password");
				xmlData.addStartTag("Message", ht);
				xmlData.addEndTag("Message");
			} else {
				ht.put("ErrorMesg", LocalizationHelper.getLocalizedAlertMessage(_request,
						"Excalibur.DBChangePasswordComponent.PASSWORD_CHANGE_SUCCESS"));
				ht.put("message", "Successful");
				xmlData.addStartTag("Message", ht);
				xmlData.addEndTag("Message");				
			}
		}
	}

}
