/*
 * Abstract base for the XML data of Excalibur components. Its constructor at once adds three
 * things to the request's XMLData, in order: the most recent history page, the component's
 * configuration with personalized values applied, and the component's class hierarchy. Subclasses
 * add their own content through toXML.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Base class for the XML data of Excalibur components: adds the default page,
 * config and component hierarchy info to the request's XML data.
 */
public abstract class ExcaliburXMLData {

	public static final String SELECTED = "selected";
	public static final String YES = "Yes";
	public static final String NO = "No";

	public static final String T_SESSION = "SessionInfo";
	public static final String T_DEFAULT_PAGE_INFO = "DefaultPageInfo";
	public static final String T_CONFIG_INFO = "ConfigInfo";
	public static final String T_HANDLER = "Handler";

	protected ExcaliburComponent _handler;
	protected PageRequest _request;

	public ExcaliburXMLData(ExcaliburComponent handler, PageRequest request) {
		_handler = handler;
		_request = request;

		XMLData xmlData = _request.getXMLData();
		addDefaultPageInfo(xmlData);
		addConfigInfo(xmlData);
		// addComponentHierarchyInfo can be overridden and runs from this constructor, so an
		// override runs before the subclass's own field initializers and constructor body.
		addComponentHierarchyInfo(handler, xmlData);
	}

	public void toXML(XMLData xmlData) throws Exception {
		// Default for subclasses that do not supply XML: every call fails with an
		// ExcaliburException naming the class.
		throw new ExcaliburException(getClass() + "' has not implemented the toXML(XMLData data) method");
	}

	private void addConfigInfo(XMLData data) {
		ExcaliburConfigData excaliburConfigData = new ExcaliburConfigData(_handler);
		// Personalized values for this request replace the handler's defaults before all
		// parameters are written as attributes.
		excaliburConfigData.updateConfigWithPersonalizedData(_request, _handler);
		data.addStartTag(T_CONFIG_INFO, excaliburConfigData.getAllConfigParams());
		data.addEndTag(T_CONFIG_INFO);
	}

	private void addDefaultPageInfo(XMLData data) {
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(_request.getServletRequest().getSession());

		HttpHistory history = manager.getMostRecent();
		// Without any history, no DefaultPageInfo element is written.
		if (history != null) {
			Hashtable attrs = new Hashtable();
			String invokerPage = history.getPageId();
			// Each attribute is added only when present, because a Hashtable rejects null values.
			if (invokerPage != null)
				attrs.put("invokerPage", invokerPage);
			String returnURL = history.getURL();
			if (returnURL != null)
				attrs.put("ReturnURL", returnURL);
			data.addStartTag(T_DEFAULT_PAGE_INFO, attrs);
			data.addEndTag(T_DEFAULT_PAGE_INFO);
		}
	}

	public void addSessionInfo(XMLData data, SessionInfo sessionInfo) throws Exception {
		// The SessionInfo's table becomes the attributes of an empty SessionInfo element.
		data.addStartTag(T_SESSION, sessionInfo._hashTable);
		data.addEndTag(T_SESSION);
	}

	protected void addComponentHierarchyInfo(ExcaliburComponent component, XMLData data) {
		ExcaliburUtil.addComponentHierarchyInfo(component, data);
	}

}
