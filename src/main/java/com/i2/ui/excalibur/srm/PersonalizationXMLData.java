/*
 * Renders the personalization model as XML. Session info with the model's return handler comes
 * first, then either an Admin or a Default element, chosen by the model's view. The Default
 * element carries locale details and the entity's own XML.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.xdapixml.XMLXDLocaleInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class PersonalizationXMLData extends ExcaliburXMLData
{
	public static final String T_Default = "Default";
	public static final String T_Admin = "Admin";

	protected XMLData _data = null;
	protected PersonalizationModel _model = null;
	protected String _stateId = null;
	protected String _handlerName = null;
	
	protected PersonalizationConfigData _configData = null;

	public PersonalizationXMLData (XMLData xmldata, PersonalizationConfigData configData, PersonalizationModel model, String stateId, PersonalizationComponent handler, PageRequest req) throws XDException
	{
		super(handler, req);
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;
		_data = xmldata;
		_configData = configData;
	}
		
	public void toXML(XMLData data) throws Exception
	{
		// Add Session Info
		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
		addSessionInfo(data, sessionInfo);
		
		// Session info goes to the data argument, while the view element is written to _data, the
		// XMLData given to the constructor. Only ADMIN selects the admin branch; any other view
		// renders the default one.
		if(_model.getView() == PersonalizationModel.View.ADMIN)
			addAdmin(_data);
	  	else
  			addDefault(_data);
	}
	
	protected void addDefault(XMLData data) throws Exception
  	{
		Hashtable attrs = new Hashtable();
  		attrs.put("view", _model.getView().toString());
  		data.addStartTag("Default",attrs);
  		
  		XDLocaleInfo localeInfo = _model.getXDConnection().getXDLocaleInfo();
  		XMLXDLocaleInfo xmlXDLocaleInfo = new XMLXDLocaleInfo(localeInfo);
  		xmlXDLocaleInfo.setDetailMode();
  		xmlXDLocaleInfo.appendXML(data);
  		// With no entity the Default element holds only the locale information.
  		if (_model.getPersonalizableEntity() != null)
  			_model.getPersonalizableEntity().toXML(data);
  		
  		data.addEndTag("Default");
  	}
	
	protected void addAdmin(XMLData data) throws Exception
  	{
		Hashtable attrs = new Hashtable();
  		attrs.put("view", _model.getView().toString());
  		// The Admin element carries only the view attribute and has no children.
  		data.addStartTag("Admin",attrs);
  		
  		data.addEndTag("Admin");
  	}
}
