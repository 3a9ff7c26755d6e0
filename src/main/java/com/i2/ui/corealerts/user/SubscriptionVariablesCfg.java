/*
 * Subscription variables step of the wizard. toXML shows the alert condition's script and one
 * Variable element per condition variable, with its default and any override stored on the
 * subscription. As a side effect, toXML fills the variable table that setOption depends on. toXML
 * must therefore run before setOption; otherwise setOption finds no table and changes nothing.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXVariableInfo;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SubscriptionVariablesCfg extends ConfigurationOption {
	private static final String SUB_VARIABLES = "SubVariables";
	private static final String SCRIPT = "Script";
	private static final String OVERIDING_VARIABLES = "OveridingVariables";
	private static final String VARIABLE = "Variable";
	private static final String ALL_VALUES = "AllValues";

	private AXCondition _axcondition = null;
	private AXSubscriptionItem _subItem = null;
	/**
	 * Maps variable name to default value; filled only by addOveridingInfo.
	 */
	private Hashtable _htbVariables=null;

	public SubscriptionVariablesCfg(SubscriptionConfigurationModel model, ConfigurationOption prevOption) throws AXException {
		super(model,prevOption);
		_subItem = model.getSubscriptionItem();
		// The model must already hold an alert definition, since its condition is read without a
		// check.
		_axcondition = model.getAlertDefItem().getAlertCondition();
	}

	/**
	 * Replaces the subscription's whole variable list with one entry per known variable. The list
	 * order follows Hashtable key enumeration, so it is not fixed.
	 */
	public void setOption(PageRequest request) throws Exception {

		if (_axcondition!=null&&_htbVariables!=null){
			Enumeration enumeration = _htbVariables.keys();
			Vector vct = new Vector();
			while(enumeration.hasMoreElements()){
				String name = (String)enumeration.nextElement();
				String defaultvalue = (String)_htbVariables.get(name);
				// The parameter name joins the name and the default, so variable limit with
				// default 10 reads "sub_limit_10". The result is trimmed directly, so a null
				// result would throw NullPointerException.
				String value = ExcaliburUtil.getParameter(request,_model.getHandler(),"sub_" + name + "_" + defaultvalue).trim();
				AXVariableInfo info = null;
				// A blank value or one equal to the default is stored as null, meaning no
				// override. With default 10, input "10" stores null and input "20" stores "20".
				if (value.equals("")||value.equals(defaultvalue)){
					info = new AXVariableInfo(name,null);
				}else{
					info = new AXVariableInfo(name,value);
				}
				vct.addElement(info);
			}
			_subItem.setSubscriptionVariables(vct);
		}
	}

	/**
	 * The conditionexists attribute tells the page whether any variables can follow.
	 */
	public void toXML(SubscriptionConfigurationXMLData subData, PageRequest request) throws Exception {
		XMLData data = request.getXMLData();

		Hashtable attributes = new Hashtable();
		if (_axcondition==null){
			attributes.put("conditionexists","false");
		}else{
			attributes.put("conditionexists","true");
		}
		data.addStartTag(SUB_VARIABLES,attributes);
		addOveridingInfo(data);
		data.addEndTag(SUB_VARIABLES);

		data.addStartTag("wizardSteps");
		Hashtable hr = new Hashtable();
		hr.put("status","completed");
		hr.put("stepid","basicoptions");
		data.addStartTag("step",hr);
		data.addEndTag("step");
		// Notification counts as completed when it is the previous step or the one before it, as
		// in notification, alertable items, variables. Checking the second link needs a non-null
		// previous option.
		if (_previousOption instanceof SubscriptionNotificationCfg || _previousOption._previousOption instanceof SubscriptionNotificationCfg){
			 hr = new Hashtable();
			hr.put("status","completed");
			hr.put("stepid","notification");
			data.addStartTag("step",hr);
			data.addEndTag("step");
		}

		// Alertable items appear only when they are the direct previous step.
		if (_previousOption instanceof SubscriptionAlertableItemsCfg ){
			hr = new Hashtable();
			hr.put("status","completed");
			hr.put("stepid","alertableitems");
			data.addStartTag("step",hr);
			data.addEndTag("step");
		}
		hr = new Hashtable();
		hr.put("status","current");
		hr.put("stepid","subvariables");
		data.addStartTag("step",hr);
		data.addEndTag("step");
		data.addEndTag("wizardSteps");

	}

	/**
	 * Writes the condition text, then an OveridingVariables element whose count is the number of
	 * variables. Each Variable repeats the name as displayname and carries the default. It gets a
	 * value attribute only from the first subscription entry with the same name that has a
	 * non-null value. The subscription's variable list must be non-null, since its size is read
	 * directly.
	 */
	private void addOveridingInfo(XMLData data) throws AXException {
		if (_axcondition!=null){
			AlertConditionHelper helper = new AlertConditionHelper(_axcondition);
			_htbVariables = helper.getVariables();
			String strCondition = helper.getText();

			data.addStartTag(SCRIPT);
			data.addString(strCondition);
			data.addEndTag(SCRIPT);

			Hashtable attributes = new Hashtable();
			attributes.put("count",_htbVariables.size() + "");
			data.addStartTag(OVERIDING_VARIABLES,attributes);

			Enumeration enumeration = _htbVariables.keys();
			Vector subVars = _subItem.getSubscriptionVariables();

			while(enumeration.hasMoreElements()){
				String name = (String)enumeration.nextElement();
				String defaultvalue = (String)_htbVariables.get(name);

				attributes = new Hashtable();
				attributes.put("name",name);
				attributes.put("displayname",name);
				attributes.put("defaultvalue",defaultvalue);

				for (int i=0;i<subVars.size();i++){
					AXVariableInfo info = (AXVariableInfo)subVars.elementAt(i);
					if (name.equals(info.getName())){
						if (info.getValue()!=null){
							attributes.put("value",info.getValue());
						}
						break;
					}
				}

				data.addStartTag(VARIABLE,attributes);
				data.addEndTag(VARIABLE);
			}
			data.addEndTag(OVERIDING_VARIABLES);
		}
	}
}
