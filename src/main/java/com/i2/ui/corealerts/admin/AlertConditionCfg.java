package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used for <code>AlertConfigurationOption</code>. It defines the condition definition wizard page and 
 * contains some logic required for processing. The requests for this page will be handled by this instance when it's invoked.
 * @see com.i2.ui.corealerts.admin.AlertConfigurationOption
 */
public class AlertConditionCfg extends AlertConfigurationOption {
	/**
	 * Element names used in the XML for this page; the front end relies on these exact names, so
	 * renaming one changes the page's structure.
	 */
	public static final String T_CONDITION_DEFINITION = "ConditionDefinition";
	public static final String T_CURRENT_CONDITIONS = "CurrentConditions";
	public static final String T_CONDITION = "Condition";
	public static final String T_CONDITION_OPERATORS = "ConditionOperators";
	public static final String T_OPERATOR = "Operator"; 
	public static final String T_SIMPLE_OPERATOR = "SimpleOperator";
	public static final String T_COMPOUND_OPERATOR = "CompoundOperator";
	public static final String T_PROPERTIES = "Properties";
	public static final String T_PROP = "Prop";
	public static final String T_DATATYPES = "DataTypes";
	public static final String T_TYPE = "Type";
	
    /**
     * The constructor.
     * @param model  the reference of the <code>AlertConfigurationModel</code> instance associated with the wizard.
     * @param prevOption  the AlertConfigurationOption instance of the previous wizard page
     * @throws Exception  
     */
	public AlertConditionCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception {
		super(model, prevOption);
		// The next page is built and linked before this page reads the model, so the permissions
		// page exists even if loading the conditions below throws.
		AlertConfigurationOption nextOption = new AlertPermissionsCfg(model, this);
		setNextOption(nextOption);
		_defItem = _model.getAlertDefItem();
		_helper = new AlertConditionHelper();
		// getConditions returns null when the definition has no condition, and the model then
		// holds null rather than an empty Vector.
		Vector vctConds = _helper.getConditions(_defItem.getAlertCondition());
		_model.setConditions(vctConds);
		if (vctConds != null && vctConds.size() > 0) {
			// Conditions are listed in post-order, so the last index is always the top-level
			// condition. For (A) AND (B) the list is A=0, B=1, AND=2, and 2 is marked as saved.
			_model.setConditionIDToSave(vctConds.size() - 1);
		}
	}
	
	/** Empty method  
	 */
	public void setOption(PageRequest request) throws Exception {
	}
	
    /** 
     * Generates XML from user request and input data.
     * @param subData  reference of the parent handler's AlertConfigurationXMLData instance
     * @param request  reference of the PageRequest instance.
     * @throws Exception
     */
    public void toXML(AlertConfigurationXMLData subData, PageRequest request) throws Exception {
        Vector vctConds = _model.getConditions();
		XMLData data = request.getXMLData();
		data.addStartTag(T_CONDITION_DEFINITION);
		
		//add all conditions
		Hashtable attributes = new Hashtable();
		// This id is compared with each condition's list index in addConditionInfo; those match
		// because a ConditionInfo id is the Vector size at the moment it was added.
		attributes.put("savedid", _model.getConditionIDToSave() + "");
		data.addStartTag(T_CURRENT_CONDITIONS, attributes);
		// With no condition defined, CurrentConditions is still written, but it is empty.
		if (vctConds != null) {
			addConditionInfo(data, vctConds);
		}
		data.addEndTag(T_CURRENT_CONDITIONS);
		
		//add operators
		data.addStartTag(T_CONDITION_OPERATORS);
		addOperatorInfo(data);
		data.addEndTag(T_CONDITION_OPERATORS);
		
		//add datatypes
		data.addStartTag(T_DATATYPES);
		addDataTypeInfo(data);
		data.addEndTag(T_DATATYPES);
		
		//add properties
		data.addStartTag(T_PROPERTIES);
		addProperties(data, _defItem);
		data.addEndTag(T_PROPERTIES);
		data.addEndTag(T_CONDITION_DEFINITION);
		
        // Steps are written in wizard order. Steps before this page are "completed", this page is
        // "current", and later ones are "incompleted".
        data.addStartTag("wizardSteps");
        Hashtable hr = new Hashtable(); 
        hr.put("status", "completed");
        hr.put("stepid", "generaloptions");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        // The timer step only exists for timer-based alerts, so it is left out otherwise.
        if (_model.isTimerBased()) {
	        hr = new Hashtable(); 
	        hr.put("status", "completed");
	        hr.put("stepid", "timer");
	        data.addStartTag("step", hr);
	        data.addEndTag("step");
        }
        hr = new Hashtable(); 
        hr.put("status", "completed");
        hr.put("stepid", "classifications");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        hr = new Hashtable(); 
        hr.put("status", "completed");
        hr.put("stepid", "notificationmsg");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        hr = new Hashtable(); 
        hr.put("status", "current");
        hr.put("stepid", "conditiondef");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        hr = new Hashtable(); 
        hr.put("status", "incompleted");
        hr.put("stepid", "permissions");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        hr = new Hashtable(); 
        hr.put("status", "incompleted");
        hr.put("stepid", "subscriptions");
        data.addStartTag("step", hr);
        data.addEndTag("step");
        data.addEndTag("wizardSteps");
    }
    
	/**
	 * Some data types will be provided to front-end in order to distinguish different data types of 
	 * the field.
	 * @param data  reference of the XMLData instance. 
	 * @see com.i2.webdriver.rwadmin.pages.XMLData
	 */
    private void addDataTypeInfo(XMLData data) throws Exception {
		// Each value is built with the same + "" conversion as the "datatype" attribute on
		// conditions, so the front end can match the two strings.
		data.addStartTag(T_TYPE);
		data.addString(AXAttributeValueDataTypeENC.BOOLEAN + "");
		data.addEndTag(T_TYPE);
		data.addStartTag(T_TYPE);
		data.addString(AXAttributeValueDataTypeENC.DATE + "");
		data.addEndTag(T_TYPE);
		data.addStartTag(T_TYPE);
		data.addString(AXAttributeValueDataTypeENC.NUMBER + "");
		data.addEndTag(T_TYPE);
		data.addStartTag(T_TYPE);
		data.addString(AXAttributeValueDataTypeENC.STRING + "");
		data.addEndTag(T_TYPE);    	
    }
	
	/**
	 * The function will build XML into data and will be rendered by front end. All information of the condition
	 * (ConditionInfo instance) will also be saved temporarily so that it can be reused later.  
	 * @param data  reference of the XMLData instance.
	 * @param vctconditions  a vector holds all conditions defined. 
	 * @see com.i2.webdriver.rwadmin.pages.XMLData
	 */
	private void addConditionInfo(XMLData data, Vector vctconditions) throws Exception {
		// Entries are in post-order, so i equals the ConditionInfo id, and the "saved" check below
		// depends on that.
		for (int i = 0; i < vctconditions.size(); i ++) {
			ConditionInfo condInfo = (ConditionInfo)vctconditions.elementAt(i);
			AXCondition cond = condInfo.getCondition();
			Hashtable attributes = new Hashtable();
			attributes.put("id", condInfo.getId() + "");
			if (i == _model.getConditionIDToSave()) {
				attributes.put("saved", "true");
			}
			// A compound condition's sides are sent as full script text. A simple condition sends
			// the property label and value details instead.
			if (cond.isCompounded()) {
				attributes.put("iscompound", "true");
				AXCondition leftcond = cond.getLeftCondition();
				attributes.put("LHS", _helper.getScriptText(leftcond));
				AXCondition rightcond = cond.getRightCondition();
				attributes.put("RHS", _helper.getScriptText(rightcond));
				attributes.put("operator", cond.getOperator().getType() + "");
				attributes.put("ispointed", condInfo.isPointed() + "");
			} else {
				attributes.put("iscompound", "false");
				attributes.put("ispointed", condInfo.isPointed() + "");
				AXAttribute attr = cond.getAttribute();
				XDFormProperty prop = attr.getFormProperty();
				attributes.put("preeditLHS", attr.isPreEditValue() + "");
				attributes.put("LHS", prop.getLabel());
				attributes.put("operator", cond.getOperator().getType() + "");
				AXAttributeValue value = cond.getAttributeValue();
				AXAttributeValueTypeENC type = value.getAttributeValueType();
				// Value types are compared by their string form. A type that matches none of these
				// branches only sends the attributes set above.
				if (type.toString().equals(AXAttributeValueTypeENC.ATTRIBUTE.toString())) {
					AXAttribute valAttr = value.getAttribute();
					attributes.put("isattribute", "true");
					attributes.put("RHS", valAttr.getFormProperty().getLabel());
					attributes.put("preeditRHS", valAttr.isPreEditValue() + "");
				} else if (type.toString().equals(AXAttributeValueTypeENC.CONSTANT.toString())) {
					attributes.put("datatype", value.getAttributeValueDataType() + "");
					attributes.put("isconstant", "true");
					attributes.put("RHS", value.getValue());
				} else if (type.toString().equals(AXAttributeValueTypeENC.VARIABLE.toString())) {
					attributes.put("datatype", value.getAttributeValueDataType() + "");
					attributes.put("isvariable", "true");
					attributes.put("RHS", value.getDefaultVariableValue());
				} else if (type.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString())) {
					attributes.put("compoundedvalue", "true");
				}
			}
			String condScript = _helper.getScriptText(cond);
			String displayScript = condScript;
			// shorten long scripts for display
			if (displayScript.length() > 33) {
				displayScript = displayScript.substring(0, 33);
				displayScript += "...";
			}
			attributes.put("displayScript", displayScript);
			data.addStartTag(T_CONDITION, attributes);
			data.addString(condScript);
			data.addEndTag(T_CONDITION);
		}
	}
	
	/**
	 * The function is used to add all possible operator to front end. The operators are categorized into
	 * two types: simple and compound. 
	 * @param data  reference of the XMLData instance.
	 * @see com.i2.webdriver.rwadmin.pages.XMLData
	 */
	private void addOperatorInfo(XMLData data) throws Exception {
		// Simple operators include arithmetic ones so they can appear inside compound values. Only
		// OR and AND can join two conditions.
		data.addStartTag(T_SIMPLE_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.DIVIDE.toString());
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.EQUAL.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.GREATER.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.GREATER_EQUAL.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.LESSER.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.LESSER_EQUAL.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.MINUS.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.MULTIPLY.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.NOOP.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.NOTEQUAL.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.PLUS.toString());		
		data.addEndTag(T_OPERATOR);
		data.addEndTag(T_SIMPLE_OPERATOR);
		
		data.addStartTag(T_COMPOUND_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.OR.toString());		
		data.addEndTag(T_OPERATOR);
		data.addStartTag(T_OPERATOR);
		data.addString(AXOperatorTypeENC.AND.toString());		
		data.addEndTag(T_OPERATOR);
		data.addEndTag(T_COMPOUND_OPERATOR);		
	}
	
	/**
	 * This function is used to fill all properties (attributes name in dropdown) into front end. In fact, those
	 * properties are associated with alertdefinition item.
	 * @param data  reference of the XMLData instance.
	 * @param defItem  reference of the AXAlertDefItem instance. 
	 * @see com.i2.webdriver.rwadmin.pages.XMLData, com.i2.explore.axapi.AXAlertDefItem
	 */
	private void addProperties(XMLData data, AXAlertDefItem defItem) throws Exception {
		XDForm form = defItem.getForm();
		// Falls back to the detail form of the model's associated class when the definition item
		// has no form. If there is neither, no Prop elements are written.
		if (form == null && _model.getAssociatedClass() != null) {
			String strCls = _model.getAssociatedClass();
			XDConnection conn = _model.getXDConnection();
			XDClass cls = conn.getXDClassByName(strCls);
			form = cls.getDetailXDForm();
		}
		if (form != null) {
			XDFormProperty[] props = form.getXDFormProperties();
			for (int i = 0; i < props.length; i ++) {
				Hashtable attributes = new Hashtable();
				XDFormProperty prop = props[i];
				// Pointer properties are left out, so the dropdown offers only non-pointer
				// attributes.
				if (prop.isPointer()) {	//don't display pointer attributes in dropdown
					continue;
				}
				attributes.put("label", prop.getLabel());
				attributes.put("dbname", prop.getDBName());
				data.addStartTag(T_PROP, attributes);
				data.addEndTag(T_PROP);
			}
		}				
	}

	private AXAlertDefItem _defItem = null;
	private AXCondition _condition = null;
	private AlertConditionHelper _helper = null;
	
	/**
	 * This class contains the main logic of condition parsing. All required information for the conditions 
	 * will be extracted by this helper class. 
	 */
	private class AlertConditionHelper {
		/**
		 * Constructor.
		 */
		public AlertConditionHelper() {}
		
		/**
		 * It will return the script stating text for the passed-in condition.
		 * @param condition  reference of the AXCondition instance.
		 * @return script stating text of the condition.
		 * @see com.i2.explore.axapi.AXCondition
		 * @throws AXException
		 */
		public String getScriptText(AXCondition condition) throws AXException {
			// A null condition gives an empty string.
			String text = "";
			if (condition != null) {
				if (condition.isCompounded()) {
					// Passing a null Vector builds text only and records no ConditionInfo entries.
					text += getCompoundCondition(null, condition, false);
				} else {
					text += getSimpleCondition(null, condition, false);
				}				
			}
			return text;
		}
		
		/**
		 * This function returns all conditions broken down from the passed-in condition. The returned conditions will be put 
		 * into a Vector with specific order.
		 * @param condition  reference of the AXCondition instance.
		 * @return a Vector contains all conditions in connection with the passed-in condition.
		 * @see com.i2.explore.axapi.AXCondition
		 * @throws AXException
		 */
		public Vector getConditions(AXCondition condition) throws AXException {
			// Returns null, not an empty Vector, when there is no condition.
			Vector vctConditions = null;
			if (condition != null) {
				vctConditions = new Vector();
				if (condition.isCompounded()) {
					getCompoundCondition(vctConditions, condition, false);
				} else {
					getSimpleCondition(vctConditions, condition, false);
				}				
			}
			return vctConditions;
		}
		
		/**
		 * Get the script text of the given simple condition. 
		 * @param vct  a Vector used to hold all conditions. 
		 * @param cond  reference of the AXCondition instance, it must be simple condition.
		 * @param isPointed  a flag used to indicate whether the condition is part of an enclosing compound condition.
		 * @return string of the given simple condition.
		 * @see com.i2.explore.axapi.AXCondition
		 * @throws AXException
		 */
		private String getSimpleCondition(Vector vct, AXCondition cond, boolean isPointed) throws AXException {
			// An XDException raised while reading labels is rethrown as an AXException, so callers
			// only handle the one type.
			try {
				AXAttribute attribute = cond.getAttribute();
				AXOperator operator = cond.getOperator();
				AXAttributeValue attrValue = cond.getAttributeValue();
				AXAttributeValueTypeENC type = attrValue.getAttributeValueType();
				String strAttrValue = "";
				/*This is used to determines whether a simple attribute value is a compound one. 
				 For example, ITEM.U_visible < Null  and ITEM.U_ActivityType = Notification or 
				 U_visible = Null.
				 When a row of condition is selected, simple condition like U_visible < null 
				 can be buried in the compound condition. */
				if (type.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString())) {
					// get the attribute value for assembling the script.
					strAttrValue = getCompoundAttributeValue(attrValue, strAttrValue);
				} else {
					strAttrValue = getSimpleAttributeValue(attrValue, strAttrValue);
				}
				String strCondition = "";
				// The text has the form (Label OP value), with [old] after the label when it is a
				// pre-edit value. For example: (Status[old] = OPEN).
				if (attribute.isPreEditValue()) {
					strCondition += "(" + attribute.getFormProperty().getLabel() + "[old]";
				} else {
					strCondition += "(" + attribute.getFormProperty().getLabel();
				}
				strCondition += " " + operator.getType() + " " + strAttrValue + ")"; 
				// The entry is added after its text is built, and its id is its position in the
				// Vector.
				if (vct != null) {
					vct.addElement(new ConditionInfo(vct.size(), cond, isPointed));
				}
				return strCondition;
			} catch (XDException e) {
				throw new AXException(e);
			}
		}

		/**
		 * It will get value of a simple attribute. 
		 * @param attrValue  reference of the AXAttributeValue instance which represents the value of an attribute in alert definition.
		 * @param strAttrValue  reference of the previous attribute value.
		 * @return the current attribute value.
		 * @throws AXException
		 * @see com.i2.explore.axapi.AXAttributeValueTypeENC, com.i2.explore.axapi.AXAttributeValue
		 */
		private String getSimpleAttributeValue(AXAttributeValue attrValue, String strAttrValue) throws AXException, XDException {
			// The result is appended to strAttrValue so recursive callers can pass a running text
			// along. A type other than these three adds nothing.
			AXAttributeValueTypeENC type = attrValue.getAttributeValueType();
			if (type.toString().equals(AXAttributeValueTypeENC.VARIABLE.toString())) {
				// Variable values appear in upper case in the script, while addConditionInfo sends
				// the default variable value unchanged.
				strAttrValue += attrValue.getDefaultVariableValue().toUpperCase();
			} else if (type.toString().equals(AXAttributeValueTypeENC.ATTRIBUTE.toString())) {
				strAttrValue += attrValue.getAttribute().getFormProperty().getLabel();
				if (attrValue.getAttribute().isPreEditValue()) {
					strAttrValue += "[old]";
				}
			} else if (type.toString().equals(AXAttributeValueTypeENC.CONSTANT.toString())) {
				strAttrValue += attrValue.getValue();
			}
			return strAttrValue;
		}
		
		/**
		 * It will get a compound attribute value. It checks whether the left and right values of the given 
		 * attribute value are compound type and recurses into them. Besides, this method 
		 * is called by getSimpleCondition() to build condition text for the conditions which cover compound 
		 * attribute value such as V1 < V2 AND V2 = ...
		 * @param attrValue  reference of the AXAttributeValue instance which represents the value of an attribute in alert definition.
		 * @param strAttrValue  reference of the previous attribute value.
		 * @return the current attribute value.
		 * @throws AXException
		 * @see com.i2.explore.axapi.AXAttributeValueTypeENC, com.i2.explore.axapi.AXAttributeValue
		 */
		private String getCompoundAttributeValue(AXAttributeValue attrValue, String strAttrValue) throws AXException, XDException {
			// Builds the text in-order: left, then operator, then right, with one space on each
			// side of the operator. A left constant 1, PLUS and a right variable x give "1 + X".
			AXAttributeValue leftVal = attrValue.getLeftValue();
			AXAttributeValue rightVal = attrValue.getRightValue();
			AXOperator operator = attrValue.getOperator();
			
			AXAttributeValueTypeENC leftType = leftVal.getAttributeValueType();
			AXAttributeValueTypeENC rightType = rightVal.getAttributeValueType();
			if (leftType.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString())) {
				strAttrValue = getCompoundAttributeValue(leftVal, strAttrValue);
			} else {
				strAttrValue = getSimpleAttributeValue(leftVal, strAttrValue);
			}
			strAttrValue += " " + operator.getType() + " ";
			if (rightType.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString())) {
				strAttrValue = getCompoundAttributeValue(rightVal, strAttrValue);
			} else {
				strAttrValue = getSimpleAttributeValue(rightVal, strAttrValue);
			}
			return strAttrValue;
		}

		/**
		 * Get the script text of the given compound condition. 
		 * @param vct  a Vector used to hold all conditions. 
		 * @param cond  reference of the AXCondition instance, it must be compound condition.
		 * @param isPointed  a flag used to indicate whether the condition is part of an enclosing compound condition.
		 * @return string of the given compound condition.
		 * @see com.i2.explore.axapi.AXCondition
		 * @throws AXException
		 */
		private String getCompoundCondition(Vector vct, AXCondition cond, boolean isPointed) throws AXException {
			// Only simple conditions get parentheses, so the text for (A) AND (B) is "(A) AND
			// (B)", and a nested compound adds no extra ones.
			String strCondition = "";
			AXCondition leftCond = cond.getLeftCondition();
			AXCondition rightCond = cond.getRightCondition();
			AXOperator operator = cond.getOperator();
			ConditionInfo leftInfo = null, rightInfo = null;
			// A missing side adds no text, but the operator is still written, giving for example "
			// AND (B)".
			if (leftCond != null) {
				if (leftCond.isCompounded()) {
					strCondition += getCompoundCondition(vct, leftCond, true);
				} else {
					strCondition += getSimpleCondition(vct, leftCond, true);
				}
				if (vct != null) {
					// The child was added last, so vct.size() - 1 is its id. For a compound child
					// this is its own top entry, because post-order adds it after its parts.
					leftInfo = new ConditionInfo(vct.size() - 1, leftCond, true);
				}
			}
			strCondition += " " + operator.getType() + " ";
			if (rightCond != null) {
				if (rightCond.isCompounded()) {
					strCondition += getCompoundCondition(vct, rightCond, true);
				} else {
					strCondition += getSimpleCondition(vct, rightCond, true);
				}
				if (vct != null) {
					rightInfo = new ConditionInfo(vct.size() - 1, rightCond, true);
				}
			}
			// The compound entry is added after both sides, which keeps the top-level condition
			// last in the list.
			if (vct != null) {
				ConditionInfo info = new ConditionInfo(vct.size(), cond, isPointed);
				info.setLeftConditionInfo(leftInfo);
				info.setRightConditionInfo(rightInfo);
				info.setCompounded(true);
				vct.addElement(info);
			}
			return strCondition;
		}	
	}
}
