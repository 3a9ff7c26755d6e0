/*
 * Renders the subscription configuration page into the shared XML document in a fixed order: an
 * optional AlertHeader block, then the model's current wizard option, then the session state. The
 * header holds four AlertDetail elements built from the alert definition. The alert definition and
 * subscription item are read from the model once, in the constructor, and toXML uses those cached
 * references.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class SubscriptionConfigurationXMLData extends ExcaliburXMLData {

	/**
	 * Wrapper element around the alert header details; written only when the model has an alert
	 * definition.
	 */
	public static final String T_ALERT_HEADER="AlertHeader";
	/**
	 * Empty element carrying one localized label and its value as attributes.
	 */
	public static final String T_ALERT_DETAIL="AlertDetail";

	private XMLData _data = null;

    private SubscriptionConfigurationModel _model = null;

    private String _stateId = null;

    private String _handlerName = null;

    private SubscriptionConfigurationConfigData _configData = null;

	private AXAlertDefItem _alertDefItem = null;

	private AXSubscriptionItem _subItem = null;


	/**
	 * Caches the handler's component name and the model's alert definition and subscription item,
	 * so the model must already hold them when this object is built.
	 */
	public SubscriptionConfigurationXMLData(XMLData data, SubscriptionConfigurationConfigData configData, SubscriptionConfigurationModel model, String stateId, SubscriptionConfigurationComponent handler, PageRequest request) throws XDException {

		super(handler, request);
        _handlerName = handler.getComponentName();
        _stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;

		_alertDefItem = model.getAlertDefItem();
		_subItem = model.getSubscriptionItem();
	}


	/**
	 * The model's current option must be non-null, because its toXML is called without a check;
	 * the option gets this object so it can write into the same page.
	 */
	public void toXML() throws Exception {

		if (Output.Debug) {
			Output.writeWithSessionId(_request, "Start SubscriptionConfigurationXMLData->toXML()", 5);
		}
		if (_alertDefItem!=null){
			Hashtable hr = new Hashtable();
			_data.addStartTag(T_ALERT_HEADER,null);
			addHeaderInfo(_request,_alertDefItem);
			_data.addEndTag(T_ALERT_HEADER);
		}
		ConfigurationOption option = _model.getCurrentOption();
		// The option writes its own step content and wizard step list between the header and the
		// session info.
		option.toXML(this,_request);

        /* Embed the current state id */
        SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
        // Ties the rendered page to the current state id and the model's return handler, so the
        // next request can find the same state.
        addSessionInfo(_data, sessionInfo);
	}

	/**
	 * Writes four AlertDetail elements in a fixed order: name, description, public flag,
	 * repeatable flag. Each label is looked up by a localization key for the request.
	 */
	private void addHeaderInfo(PageRequest request, AXAlertDefItem alertDefItem) throws AXException {
		Hashtable attributes = new Hashtable();
		String alertName = alertDefItem.getName();
		String label = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.SUBCFG.LABEL.ALERTNAME");
		attributes.put("label",label);
        // Hashtable rejects null values, so a missing name leaves out the value attribute instead
        // of throwing.
        if (alertName!=null)attributes.put("value",alertName);
		_data.addStartTag(T_ALERT_DETAIL,attributes);
		_data.addEndTag(T_ALERT_DETAIL);

		// A new table for each element keeps the previous element's value from carrying over when
		// the description is null.
		attributes = new Hashtable();
		String desc = alertDefItem.getDescription();
		label = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.SUBCFG.LABEL.DESCRIPTION");
		attributes.put("label",label);
        if (desc!=null) attributes.put("value",desc);
		_data.addStartTag(T_ALERT_DETAIL,attributes);
		_data.addEndTag(T_ALERT_DETAIL);

		attributes = new Hashtable();
		boolean ispublic = alertDefItem.isPublic();
		label = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.SUBCFG.LABEL.ISPUBLIC");
		attributes.put("label",label);
        // Booleans are always written as the text "true" or "false".
        attributes.put("value",ispublic + "");
		_data.addStartTag(T_ALERT_DETAIL,attributes);
		_data.addEndTag(T_ALERT_DETAIL);

		attributes = new Hashtable();
		boolean isrepeatable = alertDefItem.isRepeatable();
		label = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.SUBCFG.LABEL.ISREPEATABLE");
		attributes.put("label",label);
        attributes.put("value",isrepeatable + "");
		_data.addStartTag(T_ALERT_DETAIL,attributes);
		_data.addEndTag(T_ALERT_DETAIL);


	}
}
