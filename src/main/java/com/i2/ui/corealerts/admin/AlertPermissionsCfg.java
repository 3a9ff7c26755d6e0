package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * This dialog sets the permitted group options for the selected alert
 */

public class AlertPermissionsCfg extends AlertConfigurationOption {
	public static final String T_ALERT_PERMISSIONS = "AlertPermissions";
	public static final String T_AVAILABLE_GROUPS = "AvailableGroups";
	public static final String T_PERMITTED_GROUPS = "PermittedGroups";
	public static final String T_GROUP = "Group";

	/**
	 * The constructor for AlertPermissionsCfg
	 * @param model The current model
	 * @param prevOption The previous option in the wizard
	 */
	public AlertPermissionsCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception {
		super(model, prevOption);

		// The subscriptions step is created before permitted groups are loaded. It reads them from
		// the model only when rendering.
		AlertSubscriptionsCfg subsDialog = new AlertSubscriptionsCfg(model, this);
		setNextOption(subsDialog);
		// A null name is taken to mean a new alert, so nothing is loaded and the model keeps its
		// current groups. The definition item must not be null here.
		if (model.getAlertDefItem().getName() != null) {
			AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());	
			String permGroups[] = defManager.getPermittedGroups(model.getAlertDefItem().getName());
			_model.setPermittedGroups(permGroups);
		}
	}

	/**
	 * This method changes the permissions for the model
	 * @param request The current request
	 */
	public void setOption(PageRequest request) throws Exception
	{
		// The posted values replace the permitted groups completely. They are not merged with the
		// old ones.
		String [] groups = ExcaliburUtil.getParameterValues(request, _model.getHandler(), "PERMITTED_GROUPS");
		_model.setPermittedGroups(groups);
	}

	/**
	 * This method dumps XML for the permissions dialog
	 * @param subData The dialog whose XML is to be printed
	 * @param request The current request 
	 */
	public void toXML(AlertConfigurationXMLData subData, PageRequest request) throws Exception
	{
		XMLData data = request.getXMLData();
		String permGroups[] = _model.getPermittedGroups();
		data.addStartTag(T_ALERT_PERMISSIONS);
			addUserGroupInfo(data, permGroups);
		data.addEndTag(T_ALERT_PERMISSIONS);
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
			hr.put("status", "completed");
			hr.put("stepid", "notificationmsg");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "completed");
			hr.put("stepid", "conditiondef");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "current");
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
	 * This method gets the user groups from the class and
	 * dumps them to XML together with the permitted groups
	 * @param data The XML data
	 * @param permGroups The permitted groups
	 */
	private void addUserGroupInfo(XMLData data, String permGroups[]) throws AXException, XDException 
	{
		// class of groups
		XDClass cls = _model.getXDConnection().getXDClassByDBName("S_PMG_CLASS");
		// Groups are read through the group class's default form, and their names through the
		// S_PMG_NAME property.
		XDForm frm = cls.getDefaultXDForm();
		XDItemSet itemset = frm.getXDItemSet();
		int rows = itemset.executeQuery();
		
		XDFormProperty prop = frm.getXDFormPropertyByDBName("S_PMG_NAME");
		
		data.addStartTag(T_AVAILABLE_GROUPS);
		// executeQuery returns the row count of the first page, and getNextPage returns the next
		// one. The loop stops at the first page with no rows.
		for(;rows>0;rows = itemset.getNextPage())
		{
			for(int i =0; i<rows; i++)
			{
				// All groups are listed, including permitted ones. The client gets both lists and
				// no duplicates are removed.
				String name = itemset.getStringValue(i, prop);
				Hashtable attributes = new Hashtable();
	     	            	attributes.put("name",name);	
				data.addStartTag(T_GROUP, attributes);
				data.addEndTag(T_GROUP);
			}
		}
		data.addEndTag(T_AVAILABLE_GROUPS);


		data.addStartTag(T_PERMITTED_GROUPS);
		// A null array still produces an empty PermittedGroups element.
		if(permGroups != null)
		{
			for (int i=0; i<permGroups.length; i++)
			{
				Hashtable attributes = new Hashtable();
 		            	attributes.put("name", permGroups[i]);
            			data.addStartTag(T_GROUP, attributes);
            			data.addEndTag(T_GROUP);	
			}
		}
		data.addEndTag(T_PERMITTED_GROUPS);
	}
}
