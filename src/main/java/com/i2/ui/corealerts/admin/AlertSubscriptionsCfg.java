/*
 * Backs the subscriptions step of the alert configuration wizard. The constructor loads any
 * subscribed groups and users already stored for the alert definition into the shared model.
 * setOption copies the browser's selections back into that model. toXML renders four lists:
 * available and subscribed groups, then available and subscribed users, followed by the wizard
 * step list. What counts as "available" depends on the model's selected-group and selected-users
 * settings, which choose between the permitted groups and every group or user.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the class that manages the subscription options
 */

public class AlertSubscriptionsCfg extends AlertConfigurationOption 
{
	public static final String T_ALERT_SUBSCRIPTIONS = "AlertSubscriptions";
	public static final String T_AVAILABLE_USERS = "AvailableUsers";
	public static final String T_SUBSCRIBED_USERS = "SubscribedUsers";
	public static final String T_USER = "User";
	public static final String T_AVAILABLE_GROUPS = "AvailableGroups";
	public static final String T_SUBSCRIBED_GROUPS = "SubscribedGroups";
	public static final String T_GROUP = "Group";
	
	/**
	 * Alert definition taken from the model at construction; its name decides whether stored
	 * subscriptions are read.
	 */
	private AXAlertDefItem _defItem = null;

	private Vector _subGroups = null;
	private Vector _subUsers = null;
	
	public AlertSubscriptionsCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception 
	{
		super(model, prevOption);

		_defItem = _model.getAlertDefItem();

		AXSubscriptionManager subManager = AXFramework.createAXSubscriptionManager(model.getXDConnection());
		// When the definition has no name, nothing is read and the model's subscription lists are
		// left as they were.
		if (_defItem.getName() != null) {
			_model.setSubscribedUserGroups(subManager.getSubscribedUserGroups(_defItem.getName()));
			_model.setSubscribedUsers(subManager.getSubscribedUsers(_defItem.getName()));
		}
	}

	/**
	 * This method updates the subscription options in the model
	 * @param request The current request
	 */
	public void setOption(PageRequest request) throws Exception
	{
		Vector vct;

		// Get Group Subscriptions from the browser and put them in the model
		String arr[] = ExcaliburUtil.getParameterValues(request, _model.getHandler(), "SUBSCRIBED_GROUPS");
		// A missing parameter stores null rather than an empty Vector; toXML then writes an empty
		// SubscribedGroups element. Submitted values keep their order, so "A","B" becomes Vector
		// [A, B].
		if(arr!= null)
		{
			vct = new Vector();
			for(int i=0; i<arr.length; i++)
			{
				vct.addElement(arr[i]);
			}
			_model.setSubscribedUserGroups(vct);
		} else {
			_model.setSubscribedUserGroups(null);
		}

 		// Get User Subscriptions from the browser and put them in the model
		arr = ExcaliburUtil.getParameterValues(request, _model.getHandler(), "SUBSCRIBED_USERS");
		// Same handling as groups: null when no users were submitted, otherwise a Vector in
		// submission order.
		if(arr!=null)
		{
			vct = new Vector();
			for(int i=0; i<arr.length; i++)
			{
				vct.addElement(arr[i]);
			}
			_model.setSubscribedUsers(vct);
		} else {
			_model.setSubscribedUsers(null);
		}
	}

	/**
	 * This method dumps the XML data for the subscriptions dialog 
	 * @param subData The dialog to be updated.
	 * @param request The current request
	 */
	public void toXML(AlertConfigurationXMLData subData, PageRequest request) throws Exception
	{
		XMLData data = request.getXMLData();
		data.addStartTag(T_ALERT_SUBSCRIPTIONS);

		// Permitted groups feed both helpers: they can be the available group list and also the
		// filter for the available user list.
		Vector subGroups = _model.getSubscribedUserGroups();
		String permGroups[] = _model.getPermittedGroups();
		addUserGroupInfo(request, data, subGroups, permGroups);

		Vector subUsers = _model.getSubscribedUsers();
		addUserInfo(request, data, subUsers, permGroups);
		data.addEndTag(T_ALERT_SUBSCRIPTIONS);
		data.addStartTag("wizardSteps");
			Hashtable hr = new Hashtable();
			hr.put("status", "completed");
			hr.put("stepid", "generaloptions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			// The timer step appears only for timer-based alerts, so six or seven steps are
			// written, with every step before subscriptions marked completed.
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
			hr.put("status", "completed");
			hr.put("stepid", "permissions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
			hr = new Hashtable();
			hr.put("status", "current");
			hr.put("stepid", "subscriptions");
			data.addStartTag("step",hr);
			data.addEndTag("step");
		data.addEndTag("wizardSteps");
	}

	/**
	 * This method dumps XML for the sliding list listing the user groups available
	 * @param request The current request
	 * @param data The XML data
	 * @param subGroups The subscribed groups
	 * @param permGroups The permitted groups
	 */
	private void addUserGroupInfo(PageRequest request, XMLData data, Vector subGroups, String permGroups[]) throws AXException, XDException 
	{
		String selGroup = _model.getSelectedGroup();
		Hashtable attributes = new Hashtable();
		attributes.put("selected", selGroup);
		data.addStartTag(T_AVAILABLE_GROUPS,attributes);
		// The selection is compared without a null check, so the model must supply a value;
		// "permitted" lists only the permitted groups, and any other value lists every group.
		if (selGroup.equals("permitted"))
		{
			// In "permitted" mode with no permitted groups, AvailableGroups is written with no
			// children.
			if (permGroups != null)
			{
				for (int i=0; i<permGroups.length; i++)
				{
					attributes = new Hashtable();
	                attributes.put("name", permGroups[i]);
                    data.addStartTag(T_GROUP, attributes);
                    data.addEndTag(T_GROUP);
				}
			}
		}
		else
		{
			XDClass cls = _model.getXDConnection().getXDClassByDBName("S_PMG_CLASS");
			XDForm frm = cls.getDefaultXDForm();
			XDItemSet itemset = frm.getXDItemSet();
			// executeQuery returns the row count of the first page and getNextPage the count of
			// the next, so the loop ends on a zero count and i indexes within the current page.
			int rows = itemset.executeQuery();
			
			XDFormProperty prop = frm.getXDFormPropertyByDBName("S_PMG_NAME");
			
			for(;rows>0;rows = itemset.getNextPage())
			{
				for(int i =0; i<rows; i++)
				{
					String name = itemset.getStringValue(i, prop);
					attributes = new Hashtable();
		 	        attributes.put("name",name);	
					data.addStartTag(T_GROUP, attributes);
					data.addEndTag(T_GROUP);
				}
			}
		}
		data.addEndTag(T_AVAILABLE_GROUPS);
		data.addStartTag(T_SUBSCRIBED_GROUPS);
		if(subGroups != null)
		{
			for (int i=0; i<subGroups.size(); i++)
			{
				// Elements are cast to String, which matches what setOption stores.
				String subName = (String)subGroups.elementAt(i);
				attributes = new Hashtable();
	    	    		attributes.put("name", subName);
				data.addStartTag(T_GROUP, attributes);
				data.addEndTag(T_GROUP);
			}	
		}
		data.addEndTag(T_SUBSCRIBED_GROUPS);
	}

	/**
	 * This method dumps the users to XML for the sliding listbox.
	 * @param request The current request
	 * @param data The XML data
	 * @param subUsers The subscribed users
	 * @param permGroups The permitted groups
	 */
	private void addUserInfo(PageRequest request, XMLData data, Vector subUsers, String permGroups[]) throws AXException, XDException 
	{
		String selUser = _model.getSelectedUsers();
		Hashtable attributes = new Hashtable();
		attributes.put("selected",selUser);
		data.addStartTag(T_AVAILABLE_USERS,attributes);

		// Mirrors the group choice: "permitted" lists members of the permitted groups, anything
		// else lists every user.
		if (selUser.equals("permitted"))
		{	
			if (permGroups != null)
			{
				// UPG Class
				XDClass cls = _model.getXDConnection().getXDClassByDBName("S_UPG_CLASS");
				XDForm frm = cls.getDefaultXDForm();

  				// The membership class is reached through two pointer properties: the group name
  				// is set as the search criterion, and the user name is read from each result row.
  				XDFormProperty grouppointer = frm.getXDFormPropertyByDBName("S_UPG_PMG_ID");
				XDFormProperty groupprop = (XDFormProperty)grouppointer.getPointedPrimaryKeyByDBName("S_PMG_NAME");
				XDFormProperty userpointer = frm.getXDFormPropertyByDBName("S_UPG_USR_ID");
				XDFormProperty userprop = (XDFormProperty)userpointer.getPointedPrimaryKeyByDBName("S_USR_NAME");

				// search for members of any permitted group, joined with "|"
			   	String searchString = "";
				// Builds one criterion for all permitted groups. For example, {"A","B"} gives
				// "A|B|", and the trailing bar is then removed to leave "A|B".
				for (int i=0; i<permGroups.length; i++)
				{
					searchString += permGroups[i]+"|";
				}
				int index = searchString.lastIndexOf("|");												
				// An empty permitted array leaves searchString as "", where lastIndexOf returns -1
				// and no substring is taken.
				if(index!=-1)
				{
					searchString = searchString.substring(0,index);
				}

				groupprop.setStringValue(searchString);
				XDItemSet set = frm.getXDItemSet();
				set.setBatchSize(-1);

				// Unlike the other queries here, rows are read once through getXDItem with no
				// getNextPage loop.
				int rows = set.executeQuery();

				for(int i =0; i<rows;i++)
				{
					XDItem item = set.getXDItem(i);
					String  name = item.getStringValue(userprop);
					attributes = new Hashtable();
					attributes.put("name",name);	
					data.addStartTag(T_USER, attributes);
					data.addEndTag(T_USER);
				}
			}
		}
		else
		{
			// class of users
			XDClass cls = _model.getXDConnection().getXDClassByDBName("S_USR_CLASS");
			XDForm frm = cls.getDefaultXDForm();
			XDItemSet itemset = frm.getXDItemSet();
			int rows = itemset.executeQuery();
			
			XDFormProperty prop = frm.getXDFormPropertyByDBName("S_USR_NAME");
			
			for(;rows>0;rows = itemset.getNextPage())
			{
				for(int i =0; i<rows; i++)
				{
					String name = itemset.getStringValue(i, prop);
					attributes = new Hashtable();
		 	        attributes.put("name",name);	
					data.addStartTag(T_USER,attributes);
					data.addEndTag(T_USER);
				}
			}
		}
		data.addEndTag(T_AVAILABLE_USERS);
		
		data.addStartTag(T_SUBSCRIBED_USERS);
		// Subscribed users are written as stored, independent of which available list was chosen
		// above.
		if(subUsers != null)
		{
			for (int j=0; j<subUsers.size(); j++)
			{
				String subName = (String)subUsers.elementAt(j);
				attributes = new Hashtable();
				attributes.put("name",subName);
				data.addStartTag(T_USER, attributes);
				data.addEndTag(T_USER);
			}
		}
		data.addEndTag(T_SUBSCRIBED_USERS);
	}
}
