/*
 * Renders a FormSelectorModel as XML. It writes a DisplayForms element with one Form entry per
 * form descriptor, followed by session information. That information carries the invoker component
 * and, when set, the invoker form.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class FormSelectorXMLData extends ExcaliburXMLData{
	private static final String DISPLAY_FORMS = "DisplayForms";
	private static final String FORM = "Form";

    
    private XMLData _data = null;
    private FormSelectorModel _model = null;
    private String _stateId = null;
    private String _handlerName = null;
    
    
	public FormSelectorXMLData(XMLData data,
							  FormSelectorModel model,
							  String stateId,
							  FormSelectorComponent handler,
							  PageRequest request) throws XDException{
		super ( handler, request );		
		this._model = model;
		this._data = data;
		this._stateId = stateId;
		this._handlerName = handler.getComponentName();
	}

	/**
     * Turns the data contained in this object into XML.
     */
    public void toXML()
    throws Exception
    {	
    	Vector forms = _model.getDisplayForms();
    	if (forms != null){
    		_data.addStartTag(DISPLAY_FORMS);
    		Hashtable attributes = null;
	    	for(int i=0; i < forms.size(); i++){
	    		// Each element of the display form list must be an XDFormDescriptor, or this cast
	    		// fails.
	    		XDFormDescriptor formdescriptor = (XDFormDescriptor)forms.elementAt(i);
	    		attributes = new Hashtable();
	    		String label = formdescriptor.getLabel();
	    		// The name is the label after the first hyphen, skipping one more character. For
	    		// "Sales - Orders" the hyphen is at index 6, so the name starts at index 8 and is
	    		// "Orders". With no hyphen the index is -1 and only the first character is
	    		// dropped. A label ending in its hyphen makes substring throw.
	    		int index = label.indexOf("-");
	    		label = label.substring(index + 2);
	    		attributes.put("formname", label);
	    		attributes.put("formlabel", formdescriptor.getLabel());
	    		_data.addStartTag(FORM, attributes);
	    		_data.addEndTag(FORM);	    		
	    	}	  
	    	_data.addEndTag(DISPLAY_FORMS);
    	}
    	// Session info is written even when the form list is null, so the state id and invoker
    	// component always reach the XML.
    	SessionInfo	sessionInfo = new SessionInfo( _stateId, null );
        sessionInfo.put( "InvokerComponent" , _handler.getInvokerComponent( _request ) );   
        String invokerForm = _model.getInvokerForm();
        if(invokerForm != null)
        	sessionInfo.put( "InvokerForm" , invokerForm);
        addSessionInfo( _data, sessionInfo );
    }
    
}
