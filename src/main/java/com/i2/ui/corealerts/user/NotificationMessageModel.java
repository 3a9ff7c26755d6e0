package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * NotificationMessage data model
 */
public class NotificationMessageModel extends ExcaliburComponentModel {
		private String _invokerForm = null; 
		private String _alertName = null;
		private String _message = null;
		private String _targetField = null;
		private AXAlertDefItem _defItem = null; 
		private AXSubscriptionItem _subItem = null;

	/**
	 * Constructor
	 * 
	 * @param conn - An XDAPI connection
	 * @param stateId - current state information
	 * @param param - the page
	 */
	public NotificationMessageModel(XDConnection conn, String stateId, String param, String invokerForm, 
			                        String alertName, String message, String targetField) throws AXException {
		// The page parameter is passed to the base class as its param.
		super(conn, stateId, param);
		_alertName = alertName;
		_message = message;
		_targetField = targetField;
		// The invoker form stays null unless one was supplied.
		if (invokerForm != null) {
			setInvokerForm(invokerForm);
		}
		// initialize() runs last because it reads _alertName and the connection set by the base
		// constructor.
		initialize();
	}
 
	/**
	 * Initialize the alert notification message.
	 */
	private void initialize() throws AXException {
		// With no alert name, no definition is looked up and getAlertDefItem() stays null. The XML
		// then holds an empty NotificationMessage element.
		if (_alertName != null) {
	        XDConnection conn = getXDConnection();
	        AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(conn);
	        // An AXException from this lookup propagates out of the constructor.
	        _defItem = defManager.getAlert(_alertName);
		}
	}
	
	/**
	 * Get the Alert Definition item associated with this alert notification message.
	 * @return the AXAlertDefinitionItem 
	 */
	public AXAlertDefItem getAlertDefItem(){
		return _defItem;
	}

	/**
	 * Get the User Subscription item associated with this alert notification message. 
	 * @return the AXSubscriptionItem
	 */
	public AXSubscriptionItem getSubscriptionItem() {
		return _subItem;
	}
	
	/**
	 * Get the alert notification message.
	 * @return message
	 */
	public String getMessage(){
		return _message;
	}
	
	/**
	 * Get the alert notification target field.
	 * @return targetField
	 */
	public String getTargetField(){
		return _targetField;
	}
	
	/**
	 * Stash the Ajax form name that invoked the NotificationMessageComponent.
	 * @param invokerForm
	 */
	public void setInvokerForm(String invokerForm) {
		_invokerForm = invokerForm;
	}
	
	/** 
	 * Get the saved name of any Ajax form that invoked the NotificationMessageComponent.
	 * @return invokerForm
	 */
	public String getInvokerForm() {
		return _invokerForm;
	}
	
}//end NotificationMessageModel
