/*
 * Holds the list of forms to offer and the name of the form that invoked the selector, on top of
 * the base component model built from the connection, state id and page.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

public class FormSelectorModel extends ExcaliburComponentModel{
	public FormSelectorModel(XDConnection con, String id, String page, Vector forms, String invokerForm) throws XDException{
		super(con, id, page);
		// Null arguments leave the fields at null.
		if(forms != null)
			setDisplayForms(forms);
		if(invokerForm != null)
			setInvokerForm(invokerForm);
	}
	
	public void setDisplayForms(Vector forms){
    	_forms = forms;
    }
    
    public Vector getDisplayForms(){
    	return _forms;
    }
    
    public void setInvokerForm(String invokerForm){
    	_invokerForm = invokerForm;
    }
    
    public String getInvokerForm(){
    	return _invokerForm;
    }
	
	Vector _forms = null;
	String _invokerForm = null;
}
