package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.corealerts.user.AlertUtils;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * This class is the notification message dialog manager.
 * It reads the models associated notification message and the
 * properties of the class definer form to include as variables.
 */

public class AlertNotificationMessageCfg extends AlertConfigurationOption {
	public static final String T_NOTIFICATION_MESSAGE = "NotificationMessage";
	public static final String T_MESSAGE = "Message";
	public static final String T_PROPERTIES = "Properties";
	public static final String T_PROP = "Prop";

	/**
	 * This is the constructor for AlertNotificationMessageCfg.
	 * The parameters are passed upward to the superclass.
	 * @param model The model driving this dialog
	 * @param prevOption The previous option in the wizard
	 */
	public AlertNotificationMessageCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception {
		super(model, prevOption);

		AlertConditionCfg conditionCfg = new AlertConditionCfg(model, this);
		setNextOption(conditionCfg);
		initialize();
	}

	/**
	 * This method initializes the dialog
	 */
	private void initialize() throws AXException				
	{ 	
		AXAlertDefItem defItem = _model.getAlertDefItem();
		String notifMsg = AlertUtils.getNormalizedMessage(defItem.getNotificationMessage());
		_model.setNotificationMessage(notifMsg);
	}
	/**
	 * This method updates the model with the option.
	 * @param request The current request
	 */
	public void setOption(PageRequest request) throws Exception
	{
		String strMessage = ExcaliburUtil.getParameter(request, _model.getHandler(), "notifmessage");
		_model.setNotificationMessage(strMessage);
	}

	/**
	 * This method generates the XML for the notification message dialog
	 * @param subData The dialog data
	 * @param request The current request
	 */
	public void toXML(AlertConfigurationXMLData subData, PageRequest request) throws Exception
	{
		XMLData data = request.getXMLData();

		data.addStartTag(T_NOTIFICATION_MESSAGE);
			addNotifInfo(data);
		data.addEndTag(T_NOTIFICATION_MESSAGE);
		data.addStartTag("wizardSteps");
			Hashtable hr = new Hashtable();
			hr.put("status", "completed");
			hr.put("stepid", "generaloptions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			if (_model.isTimerBased()) {
				hr = new Hashtable();
				hr.put("status", "completed");
				hr.put("stepid", "timer");
				data.addStartTag("step",hr);
				data.addEndTag("step");
			}
			hr = new Hashtable();
			hr.put("status", "completed");
			hr.put("stepid", "classifications");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "current");
			hr.put("stepid", "notificationmsg");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "incompleted");
			hr.put("stepid", "conditiondef");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "incompleted");
			hr.put("stepid", "permissions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "incompleted");
			hr.put("stepid", "subscriptions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
		data.addEndTag("wizardSteps");

	}


	/**
	 * This method adds the notification message and the form properties.
	 */
	private void addNotifInfo(XMLData data) throws Exception
	{

		AXAlertDefItem alertDefItem = _model.getAlertDefItem();
		if(alertDefItem == null){
			/*if there is no alertdef item then it is ok to return*/
		}
		else {
			data.addStartTag(T_MESSAGE);
			String notifMsg = _model.getNotificationMessage();
			if (notifMsg != null) {
				data.addString(notifMsg);
			}
			data.addEndTag(T_MESSAGE);
	
			data.addStartTag(T_PROPERTIES);
	
			// get the form to display in the dialog.
			XDForm form = alertDefItem.getForm();
			// if the form is not available then use the class's preferred form
			if (form == null) {
				String strCls = _model.getAssociatedClass();
				if(strCls != null){
					// get a handle to the current connection and retrieve the class
					XDConnection conn = _model.getXDConnection();
					XDClass cls = conn.getXDClassByName(strCls);
	
					form = cls.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
	
					if(form == null)
						form = cls.getDetailXDForm();
				}
			}
	
			if(form != null)
			{
				// get all of the properties in the form
				XDFormProperty[] props = form.getXDFormProperties();
				for(int i=0; i<props.length; i++)
				{
					Hashtable attributes = new Hashtable();
	
					XDFormProperty prop = props[i];
					if (!prop.isPointer())
					{
						attributes.put("label", prop.getLabel());
						String value = getXDFormPropertyPythonVariableName(prop);
						// TODO: Check if unique property definitions...or if multiple..how to identify one over another.
						attributes.put("dbname", value);
						data.addStartTag(T_PROP, attributes);
						data.addEndTag(T_PROP);
					}
				}
			}
			data.addEndTag(T_PROPERTIES);
		}
	}
	
	
	private String getXDFormPropertyPythonVariableName(XDFormProperty prop) throws XDException 
	{
		if (null == prop)
		{
			return "";
		}
		String ptr = "_ptr_";
		String at = "_at_";
		String propDBName = prop.getDBName();
		XDRelationPath relationPath = prop.getXDRelationPath();
		if (relationPath == null)
		{
			return propDBName;
		}
		XDRelationNode[] node = relationPath.getAllNodes();
		String nodePath = "";
		String inclSubClass = "";
		for (int i = 0; i < node.length; i++)
		{
			XDProperty nodeProp = node[i].getXDProperty();
			XDClass nodeClass = node[i].getXDClass();
			if (!(nodeProp.getPointedAtXDClass().getDBName().equals(nodeClass.getDBName())))
			{
				inclSubClass = at + node[i].getXDClass().getDBName();
			}
			else
			{
				inclSubClass = "";
			}
			nodePath = nodePath + nodeProp.getDBName() + inclSubClass + ptr;
		}
		String variableName = nodePath + propDBName;
		
		return variableName;
	}

}
