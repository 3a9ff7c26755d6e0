package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the XML for rendering Inbox Forward user interface. 
 */

public class InboxForwardXMLData extends ExcaliburXMLData {
	
	// Private instance data
	private XMLData _data = null;
	private InboxForwardModel _model = null;
	private String _stateId = null;
	private String _handlerName = null;
	private InboxForwardConfigData _configData = null;
	private Vector _allusers = null;
	private String[] _selectedusers = null;
	
	// Public static constants
	public static final String T_All_USERS = "AllUsers";
	public static final String T_SELECTED_USERS = "SelectedUsers";
	public static final String T_SELECTED_ALERTS = "SelectedAlerts";
	public static final String T_USER = "User";
	public static final String T_EMAIL_DETAILS = "EmailDetails";

	
	/**
	 * Constructor
	 * 
	 * @param data - data to be represented in XML format
	 * @param configData - component configuration data
	 * @param model - component's data model
	 * @param stateId - current state information
	 * @param handler - the Inbox Forward component
	 * @param request - HTTP request
	 * @throws XDException - exception thrown if any problem occurs while creating component XML data
	 */
	public InboxForwardXMLData(XMLData data, InboxForwardConfigData configData, InboxForwardModel model, String stateId, InboxForwardComponent handler, PageRequest request) throws XDException {
		super(handler, request);
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;
		// Both user lists are read once here; toXML and the add methods use these references
		// rather than asking the model again.
		_allusers = model.getAllUsers();
        _selectedusers = _model.getSelectedUsers();
	}
	
	/**
	 * Generates component XML data
	 */
	public void toXML() throws Exception{
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "Start InboxForwardXMLData->toXML()", 5);
		}
		// Selected alerts arrive separated by '|'. They become comma-separated, and everything
		// from the last comma on is dropped, so "a|b|" gives "a,b" and "a|b" gives "a". A null
		// value fails here.
		String selectedAlerts = _model.getSelectedAlerts();
		selectedAlerts = selectedAlerts.replace('|', ',');
		int index = selectedAlerts.lastIndexOf(",");
		if(index != -1){
			selectedAlerts = selectedAlerts.substring(0, index);
		}
		_data.addStartTag(InboxForwardXMLData.T_SELECTED_ALERTS);
		_data.addString(selectedAlerts);
		_data.addEndTag(InboxForwardXMLData.T_SELECTED_ALERTS);
		
		// Each user block is left out when its list is null; an empty list still gives an empty
		// AllUsers or SelectedUsers element.
		if(_allusers != null)
		{
			_data.addStartTag(InboxForwardXMLData.T_All_USERS);
			addUsers(_data, _request);
			_data.addEndTag(InboxForwardXMLData.T_All_USERS);	
		}
		if(_selectedusers != null)
		{
			_data.addStartTag(InboxForwardXMLData.T_SELECTED_USERS);
			addSelectedUsers(_data, _request);
			_data.addEndTag(InboxForwardXMLData.T_SELECTED_USERS);	
		}
		
		addEmailDetails(_data);
		
		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
		addSessionInfo(_data, sessionInfo);
	    Vector alerts = _model.getAlerts();
	    Vector exceptions = _model.getExceptions();
	    boolean isError = _model.getHasError();
		// Alerts, exceptions and the error flag are captured before resetAlert(), so addAlert
		// receives the values from before the reset.
		_model.resetAlert();
		if((alerts!=null)&&(alerts.size()>0))
			UIHelper.addAlert(_request, alerts, exceptions, isError);
		UIHelper.addLocaleInfo(_data, _model.getXDConnection().getXDLocaleInfo());
	}

	/**
	 * Adds all Users information 
	 * @param data - XML data
	 * @param request - HTTP request
	 */
	private void addUsers(XMLData data, PageRequest request)
	{
		// Each user becomes an empty User element. A null entry still produces the element, just
		// with no name, because Hashtable refuses null values.
		for(int i = 0; i < _allusers.size(); i++ )	{
			Hashtable attributes = new Hashtable();
			String name = (String)_allusers.elementAt(i);
			if (name != null) {
				attributes.put("name", name);
			}
			data.addStartTag(T_USER, attributes);
			data.addEndTag(T_USER);
		}	
	}
	
	/**
	 * Adds the Selected Users information
	 * @param data - XML data
	 * @param request - HTTP request
	 */
	private void addSelectedUsers(XMLData data, PageRequest request)
	{
		// Same layout as addUsers: one empty User element per entry, with the name attribute left
		// off for null entries.
		for(int i = 0; i < _selectedusers.length; i++ )	{
			Hashtable attributes = new Hashtable();
			String name = (String)_selectedusers[i];
			if (name != null) {
				attributes.put("name", name);
			}
			data.addStartTag(T_USER, attributes);
			data.addEndTag(T_USER);
		}	
	}
	
	/**
	 * The email attributes are added only when non-null, since Hashtable refuses nulls; showdetail
	 * is always written as "true" or "false".
	 */
	private void addEmailDetails(XMLData data) 
	{
		Hashtable attributes = new Hashtable();
		if(_model.getEmailAddress()!=null)
			attributes.put("emailaddress", _model.getEmailAddress());
		if(_model.getEmailSubject()!= null)
			attributes.put("emailsubject", _model.getEmailSubject());
		if(_model.getEmailHeader()!= null)
			attributes.put("emailheader", _model.getEmailHeader());
		attributes.put("showdetail", _model.isShowDetail() +"");
		data.addStartTag(T_EMAIL_DETAILS, attributes);
		data.addEndTag(T_EMAIL_DETAILS);
	}
}
