/*
 * Builds the XML for a notification-message component. toXML writes a NotificationMessage element
 * into the request's XML data, then adds session info, holding the state id and any invoker form
 * from the model, to the data given to the constructor. Inside the element, when the model holds
 * an alert definition, it writes the message text tagged with its target field, then one Prop per
 * property of the alert's form. If the definition has no form, the form comes from the class
 * associated with the alert's expression. Each Prop pairs a label with a name built from the
 * property's relation path.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class NotificationMessageXMLData extends ExcaliburXMLData 
{
	// Element Names
	public final static String T_NOTIFICATION_MESSAGE	= "NotificationMessage";
	public final static String T_MESSAGE				= "Message";
	public final static String T_PROPERTIES				= "Properties";
	public final static String T_PROP					= "Prop";
	
	
	/**
	   * Constructor
	   * 
	   * @param data - data to be represented in XML format
	   * @param configData - component configuration data
	   * @param model - component's data model
	   * @param stateId - current state information
	   * @param handler - the NotificationMessage component
	   * @param request - HTTP request
	   * @throws XDException - exception thrown if any problem occurs while creating component XML data
	   */
	public NotificationMessageXMLData(XMLData data, NotificationMessageConfigData configData, NotificationMessageModel model, String stateId, NotificationMessageComponent handler, PageRequest request) throws XDException {
		super(handler, request);
		_data = data;
		_stateId = stateId;
		_model = model;
		_configData = configData;
	}
	
	
	/**
	   * Generates component XML data
	   */
	public void toXML() throws Exception{
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "Start NotificationMessageXMLData->toXML()", 5);
		}
		
		// Notification info goes to the request's XML data, whereas session info below goes to the
		// stored data object.
		addNotifInfo(_request);
		
		SessionInfo sessionInfo = new SessionInfo(_stateId, null);
		String invokerForm = _model.getInvokerForm();
		// The InvokerForm entry is only added when the model has one, so session info may carry
		// just the state id.
		if (invokerForm != null) {
			sessionInfo.put("InvokerForm", invokerForm);
		}
		addSessionInfo(_data, sessionInfo);
	}
	
	
	/** 
	 * Add notification information (the message and the alert form's properties) in XML.
	 * @param request
	 */
	public void addNotifInfo(PageRequest request) throws Exception {
		XMLData data = request.getXMLData();
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		AXAlertDefItem defItem = _model.getAlertDefItem();
		data.addStartTag(T_NOTIFICATION_MESSAGE);
		// Without an alert definition the element is written empty, with no Message or Properties
		// children.
		if (defItem != null) {
			Hashtable attributes = new Hashtable();

			attributes.put("TargetField", _model.getTargetField());
			data.addStartTag(T_MESSAGE, attributes);
			String notifMsg = _model.getMessage();
			if (notifMsg != null) 
				data.addString(notifMsg);
			data.addEndTag(T_MESSAGE);
			
			data.addStartTag(T_PROPERTIES);
			XDForm form = defItem.getForm();
			if (form == null){
				// The expression is looked up by the definition's name; if none is found, form
				// stays null and Properties is written empty.
				AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(conn);
				AXExpressionItem expItem = defManager.getAXExpressionItem(defItem.getName());
				if (expItem != null) {
					String associatedClass = expItem.getAssociatedClass();
					XDClass cls = conn.getXDClassByName(associatedClass);
					// The preferred search-result form is tried first and the class's detail form
					// is used only when that returns null.
					form = cls.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
					if (form == null) {
						form = cls.getDetailXDForm(); // try detail form
					}
				}
			}
			if (form != null) {
				XDFormProperty[] props = form.getExpandedXDFormProperties(false);
				for (int i=0; i < props.length; i++)
				{
					attributes = new Hashtable();
					XDFormProperty prop = props[i];
					attributes.put("label", prop.getLabel());
					// The dbname attribute holds the path-qualified name, not simply the
					// property's DB name.
					String value = getXDFormPropertyPythonVariableName(prop);
					attributes.put("dbname", value);
					data.addStartTag(T_PROP, attributes);
					data.addEndTag(T_PROP);
				}
			}
			data.addEndTag(T_PROPERTIES);
		}
		
		data.addEndTag(T_NOTIFICATION_MESSAGE);
	}
	
	/**
	    * Gets XDForm property Python variable name used in the alert definition.
	    * @param prop the XDFormProperty
	    * @return Python name for the XDFormProperty
	    * @throws XDException 
	    */	
	private String getXDFormPropertyPythonVariableName(XDFormProperty prop) throws XDException
	{
		
		// A null property yields an empty string, and a property with no relation path yields its
		// plain DB name.
		if( null == prop) return "";
		
		final String ptr = "_ptr_";
		final String at = "_at_";
		String propDBName = prop.getDBName();
		XDRelationPath relationPath = prop.getXDRelationPath();
		if(relationPath == null) return propDBName;
		XDRelationNode[] node = relationPath.getAllNodes();
		String nodePath = "";
		String inclSubClass = "";
		
		// Each node adds its property's DB name, an optional class suffix and the pointer marker.
		// For example, node "owner" pointing at class "Person" but with node class "Employee",
		// then node "addr" whose classes match, and property "city", give
		// "owner_at_Employee_ptr_addr_ptr_city".
		for(int i =0; i<node.length; i++){
			XDProperty nodeProp = node[i].getXDProperty();
			XDClass nodeClass = node[i].getXDClass();
			// The suffix is added only when the node's class differs by DB name from the class the
			// property points at, and it is reset for each node so it never carries over.
			if(!(nodeProp.getPointedAtXDClass().getDBName().equals(nodeClass.getDBName())))
				inclSubClass = at + node[i].getXDClass().getDBName();
			else
				inclSubClass ="";
			nodePath += nodeProp.getDBName() + inclSubClass + ptr ;
		}
		String variableName =  nodePath + propDBName;
		return variableName;
	}
	
	/**
	 * Supplies the alert definition, message, target field and invoker form read during XML
	 * generation.
	 */
	private NotificationMessageModel _model = null;
	private NotificationMessageConfigData _configData = null;
	private XMLData _data = null;
	private String _stateId = null;
}//end NotificationMessageXMLData
