package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Writes an element for each screen flag set on the model, then clears that flag. A second render
 * with no new event writes nothing.
 */
public class ForgotPasswordXMLData extends ExcaliburXMLData {

	//Member Variables
	private ForgotPasswordModel _model = null;

	/**
	 * Creates a new ForgotPasswordXMLData for the given component 
	 * that uses the given request and model
	 * @param handler The component
	 * @param request THe request
	 * @param model The model.
	 */
	public ForgotPasswordXMLData(ExcaliburComponent handler, PageRequest request, 
			ForgotPasswordModel model){
		super(handler, request);
		_model = model;
	}

	/**
	 * Called to write the XML data.
	 * (non-Javadoc)
	 * @see com.i2.ui.excalibur.ExcaliburXMLData#toXML(com.i2.webdriver.rwadmin.pages.XMLData)
	 */
	public void toXML(XMLData xmlData) throws Exception{
		// All flags are read before any is cleared, so the error applies to every screen written
		// in this pass, even though the first block clears it.
		boolean isPasswordPage = _model.getIsPasswordPage();
		boolean isValidateUser = _model.getIsValidate();
		boolean isResetPassword = _model.getIsReset();
		boolean isPasswordException = _model.getForgotPasswordException();

		if(isPasswordPage){

			Hashtable ht = new Hashtable ();
			
			if (isPasswordException){
			    _model.setForgotPasswordException(false);
			    // ErrorMsg is present only when an error occurred, and then it is the string
			    // "true".
			    ht.put("ErrorMsg", "true"); //NON-NLS-1$ //NON-NLS-2$
			}
			    
			// Hashtable rejects null values, so a null label or user here throws
			// NullPointerException.
			ht.put("DBLABEL", _model.getDblabel()); //NON-NLS-1$
			
			ht.put("USERNAME", _model.getUser()); //NON-NLS-1$
			
			xmlData.addStartTag("ForgotPassword", ht); //NON-NLS-1$
			xmlData.addEndTag("ForgotPassword"); //NON-NLS-1$

			_model.setIsPasswordPage(false);  
		}

		if(isValidateUser){

			Hashtable ht = new Hashtable();
			
			if (isPasswordException){
			    _model.setForgotPasswordException(false);
			    ht.put("ErrorMsg", "true"); //NON-NLS-1$ //NON-NLS-2$
			}
			
			ht.put("DBLABEL", _model.getDblabel()); //NON-NLS-1$
			
			ht.put("USERNAME", _model.getUser()); //NON-NLS-1$

			ht.put("LASTNAME", _model.getLastName()); //NON-NLS-1$

			ht.put("FIRSTNAME", _model.getFirstName()); //NON-NLS-1$
		
			ht.put("EMAILADDRESS", _model.getEmailAddress()); //NON-NLS-1$
			
			// Set to "" by doValidate when the profile has no question.
			ht.put("PASSWORDQUESTION",_model.getPasswordQuestion()); //NON-NLS-1$

			xmlData.addStartTag("ValidateUser", ht); //NON-NLS-1$
			xmlData.addEndTag("ValidateUser"); //NON-NLS-1$

			_model.setIsValidate(false);  
		}

		if(isResetPassword){
			// ResetSuccess has no attributes.
			xmlData.addStartTag("ResetSuccess"); //NON-NLS-1$
			xmlData.addEndTag("ResetSuccess"); //NON-NLS-1$

			_model.setIsReset(false);  
			
		}
	}
}
