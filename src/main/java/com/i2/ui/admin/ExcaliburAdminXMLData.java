/*
 * Writes the logging options as XML for the admin page. It emits a LogOptions element with one
 * LogOption per flag in the order access, debug, console and file, then adds session info. Each
 * option carries a name, a localized label and description, and selected "Yes" or "No" from the
 * model's current flag. Both constructors end in init, which only records its arguments; the
 * shorter constructor builds its own ExcaliburAdminConfigData. toXML writes into the XMLData
 * passed to it, and it forwards and clears any pending model alert.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/** ExcaliburAdminXMLData
 * This class contains the code to construct an XML document containing
 * the logging options to be displayed in the admin UI.
 */
public class ExcaliburAdminXMLData extends ExcaliburXMLData
{
	//---- XML Tags
	static final String LOGOPTIONS = "LogOptions";
	static final String LOGOPTION = "LogOption";
	static final String NAME = "name";
	static final String DISPLAYSTRING = "displayString";
	static final String DESCRIPTION = "description";
	static final String SELECTED = "selected";

	//---- Accepted values
	static final String ACCESS = "chk_access";
	static final String DEBUG = "chk_debug";
	static final String OUTPUTTOCONSOLE = "chk_outputtoconsole";
	static final String OUTPUTTOFILE = "chk_outputtofile";

	/**
	 * Set only by init; toXML dereferences it, so it must be non-null by then.
	 */
	private ExcaliburAdminModel _model = null;
	private ExcaliburAdminConfigData _configData = null;
	String _handlerName = null;
	String _stateId = null;
	XMLData _data = null;

	//--------------------------------------------------------------
	public ExcaliburAdminXMLData(XMLData data, ExcaliburAdminConfigData configData, ExcaliburAdminModel model, String stateId, ExcaliburAdminComponent handler, PageRequest request) throws XDException
	{
		super(handler, request);
		init(data, configData, model, stateId, handler);
	}

	//--------------------------------------------------------------
	public ExcaliburAdminXMLData(XMLData data, ExcaliburAdminModel model, String stateId, ExcaliburAdminComponent handler, PageRequest request) throws XDException
	{
		super(handler, request);
		// For callers with no config data, a fresh one is built for this component.
		ExcaliburAdminConfigData configData = new ExcaliburAdminConfigData(handler);
		init(data, configData, model, stateId, handler);
	}

	//--------------------------------------------------------------
	public void init(XMLData data, ExcaliburAdminConfigData configData, ExcaliburAdminModel model, String stateId, ExcaliburAdminComponent handler) throws XDException
	{
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;
	}

	//--------------------------------------------------------------
	public void toXML(XMLData data) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(_request, "Start ExcaliburAdminXMLData->toXML()", 5);
		long starttime = System.currentTimeMillis();

		// If there is an alert that should be displayed, pass it to the stylesheet
		String alertMsg = _model.getAlert();
		// Reset after forwarding so the same message is not repeated on the next render.
		if (alertMsg != null)
		{
			UIHelper.addAlert(_request, alertMsg, false);
			_model.resetAlert();
		}

		//------ Write tags for logging options
		data.addStartTag(LOGOPTIONS);
		// A new table per option keeps attributes from one option out of the next.
		Hashtable attrs = new Hashtable();
		attrs.put(NAME, ACCESS);
		attrs.put(DISPLAYSTRING, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_ACCESS"));
		attrs.put(DESCRIPTION, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_ACCESS_DESC"));
		// Read live from Output through the model; e.g. with access logging on, this option gets
		// selected="Yes".
		if (_model.getAccessFlag())
		{
			attrs.put(SELECTED, "Yes");
		}
		else
		{
			attrs.put(SELECTED, "No");
		}
		// The start and end tags are written back to back, so the element carries only attributes
		// and no content.
		data.addStartTag(LOGOPTION, attrs);
		data.addEndTag(LOGOPTION);

		attrs = new Hashtable();
		attrs.put(NAME, DEBUG);
		attrs.put(DISPLAYSTRING, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_DEBUG"));
		attrs.put(DESCRIPTION, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_DEBUG_DESC"));
		if (_model.getDebugFlag())
		{
			attrs.put(SELECTED, "Yes");
		}
		else
		{
			attrs.put(SELECTED, "No");
		}
		data.addStartTag(LOGOPTION, attrs);
		data.addEndTag(LOGOPTION);

		attrs = new Hashtable();
		attrs.put(NAME, OUTPUTTOCONSOLE);
		attrs.put(DISPLAYSTRING, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_TO_CONSOLE"));
		attrs.put(DESCRIPTION, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_TO_CONSOLE_DESC"));
		if (_model.getOutputToConsoleFlag())
		{
			attrs.put(SELECTED, "Yes");
		}
		else
		{
			attrs.put(SELECTED, "No");
		}
		data.addStartTag(LOGOPTION, attrs);
		data.addEndTag(LOGOPTION);

		attrs = new Hashtable();
		attrs.put(NAME, OUTPUTTOFILE);
		attrs.put(DISPLAYSTRING, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_TO_FILE"));
		attrs.put(DESCRIPTION, LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_TO_FILE_DESC"));
		if (_model.getOutputToFileFlag())
		{
			attrs.put(SELECTED, "Yes");
		}
		else
		{
			attrs.put(SELECTED, "No");
		}
		data.addStartTag(LOGOPTION, attrs);
		data.addEndTag(LOGOPTION);

		// Closed before session info, so the session info is written after LogOptions rather than
		// inside it.
		data.addEndTag(LOGOPTIONS);

		//------- Add Session Info
		SessionInfo sessInfo = new SessionInfo(_stateId, null);
		addSessionInfo(data, sessInfo);
		// Elapsed time is used only in the debug log line.
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(_request, "End ExcaliburAdminXMLData->toXML(): Total Time: " + diff + " milliseconds", 5);
	}
}
