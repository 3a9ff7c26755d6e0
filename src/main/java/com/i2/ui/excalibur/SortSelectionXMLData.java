/*
 * Renders a SortSelectionModel as XML for the dialog page. toXML writes an AvailableProperties
 * element, then a SelectedProperties element, then the session info carrying the state id and the
 * model's return handler. Selected properties follow the order of the model's alias vector. The
 * selected list is padded with empty entries up to the number of available properties.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SortSelectionXMLData extends ExcaliburXMLData {
	private XMLData _data = null;
	private SortSelectionModel _model = null;
	private String _stateId = null;
	private String _handlerName = null;
	private SortSelectionConfigData _configData = null;
	
	public SortSelectionXMLData(
								XMLData data, 
								SortSelectionConfigData configData,
								SortSelectionModel model,
								String stateId,
								SortSelectionHandler handler,
								PageRequest request) throws XDException {
		super(handler, request);
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;
	}

	/**
	 * Writes into the XMLData passed in, since the parameter shadows the _data field.
	 */
	public void toXML(XMLData _data) throws Exception {
		addAvailableProperties(_data, _model);
		addSelectedProperties(_data, _model);
		
		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
		addSessionInfo(_data, sessionInfo);
	}
	
	public void addAvailableProperties(XMLData xmlData, SortSelectionModel model) throws ExcaliburException {
		try {
			// Hashtable rejects null values, so a null destination form, invoking component or
			// label raises a NullPointerException, which is reported as an ExcaliburException.
			Hashtable atts = new Hashtable();
			atts.put("destForm", model.getDestForm());
			atts.put("invokerComponent", model.getInvokerComponent());
			xmlData.addStartTag("AvailableProperties", atts);
			Hashtable availableprops = model.getAvailableProps();
			// Entries come out in the Hashtable's enumeration order, which is not sorted by alias
			// or label.
			Enumeration enumeration = availableprops.keys();
			Property prop = null;
			String alias = null;
			while (enumeration.hasMoreElements()) {
				alias = (String) enumeration.nextElement();
				prop = (Property) availableprops.get(alias);
				// The table is reused for each entry after the list's own opening tag has already
				// been written with it.
				atts.clear();
				atts.put("alias", alias);
				atts.put("label", prop.getLabel());
				xmlData.addStartTag("AvailableProperty",atts);
				xmlData.addEndTag("AvailableProperty");
			}
			xmlData.addEndTag("AvailableProperties");
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}
	
	public void addSelectedProperties(XMLData xmlData, SortSelectionModel model) throws ExcaliburException {
		try {
			Hashtable atts = new Hashtable();
			xmlData.addStartTag("SelectedProperties");
			Hashtable selectedprops = model.getSelectedProps();
			Property prop = null;
			String alias = null;
			Vector selectedaliases = model.getSelectedAliases();
			int numaliases = selectedaliases.size();
			for (int i=0; i< numaliases; i++) {
				alias = (String) selectedaliases.elementAt(i);
				prop = (Property) selectedprops.get(alias);
				// Only checked rows get a checked attribute; unchecked rows leave it out rather
				// than carrying another value.
				boolean isChecked = model.isPropertyChecked(alias);
				atts.clear();
				atts.put("alias", alias);
				atts.put("label", prop.getLabel() );
				// A selected property with a null sort direction fails here. Each Property the
				// model and the event handler create has a direction.
				atts.put("sortdir", prop.getSortDirection().toString());
				atts.put("sortorder", prop.getSortOrder()+"");
				if (isChecked) {
					atts.put("checked", "Yes");
				}
				xmlData.addStartTag("SelectedProperty", atts);
				xmlData.addEndTag("SelectedProperty");
			}
			
			// instantiate enough widgets so that the form is the correct size
			int diff = model.getAvailableProps().size() - numaliases;
			for (int j=0; j< diff; j++) {
				xmlData.addStartTag("SelectedProperty");
				xmlData.addEndTag("SelectedProperty");
			}
			xmlData.addEndTag("SelectedProperties");
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

}
