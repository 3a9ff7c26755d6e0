/*
 * Handles admin-page events that change logging options, clear log files or reload properties, and
 * returns the admin model for the current state. handleEvent dispatches on the event name. If the
 * request is for another component, it returns the model already saved for this state;
 * getSavedModel throws when there is none. The init event builds a fresh model through
 * doInitModel, which also stores it. The other events reuse the stored model from getModel and
 * fall back to doInitModel when it is missing. Any exception is rethrown wrapped in
 * ExcaliburException.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburPropertyManager;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ExcaliburAdminEventHandler extends ExcaliburEventHandler

{
	/**
	 * Input events for this handler
	 */
	private static final String EventInit = "init";
	/**
	 * Substituted for a null event; no branch matches it, so handleEvent returns null, as it does
	 * for any unknown event name.
	 */
	private static final String EventNoop = "noop";
	private static final String EventChangeLoggingOptions = "changeloggingoptions";
	private static final String EventClearLogFiles = "clearlogfiles";
	private static final String EventReloadProperties = "reloadproperties";

	/**
	 * Request parameters read as on/off flags: presence with any value, even empty, means on, and
	 * absence means off.
	 */
	private static final String ParameterDebug = "chk_debug";
	private static final String ParameterAccess = "chk_access";
	private static final String ParameterOutputToConsole = "chk_outputtoconsole";
	private static final String ParameterOutputToFile = "chk_outputtofile";

	//------------------------------------------------------------
	public ExcaliburAdminEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	//------------------------------------------------------------
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			if (Output.Debug)
				Output.writeWithSessionId(request, "Start ExcaliburAdminEventHandler->handleEvent()", 5);

			long starttime = System.currentTimeMillis();

			// Events for other components leave this one's state untouched; if no model is stored,
			// getSavedModel's XDException is rewrapped by the catch below.
			if (!eventTargetedForThisComponent(request))
			{
				return getSavedModel(curStateId, request);
			}

			if (Output.Debug)
				Output.writeWithSessionId(request, "Handling Event:: " + event + " for State:: " + curStateId, 1);

			// Must precede the equals calls below, which would otherwise throw
			// NullPointerException.
			if (event == null)
				event = EventNoop;

			ExcaliburAdminConfigData configData = (ExcaliburAdminConfigData) ((ExcaliburAdminComponent) _handler).getConfigDataSource();

			ExcaliburAdminModel model = null;
			if (event.equals(EventInit))
			{
				// Always replaces any stored model, so a pending alert and the log-options-changed
				// flag are discarded.
				model = (ExcaliburAdminModel) doInitModel(curStateId, request);
			}
			else if (event.equals(EventChangeLoggingOptions))
			{
				// If session state lost the model, a new stored one is made so the setters below
				// have a target.
				model = (ExcaliburAdminModel) getModel(curStateId, request);
				if (model == null)
				{
					model = (ExcaliburAdminModel) doInitModel(curStateId, request);
				}
				// Each of the four flags is rewritten on every such event; e.g. a request carrying
				// only chk_debug and chk_access turns debug and access on and console and file
				// output off.
				String debugFlagStr = request.getParameter(ParameterDebug);
				if (debugFlagStr != null)
				{
					model.setDebugFlag(true);
				}
				else
				{
					model.setDebugFlag(false);
				}

				String accessFlagStr = request.getParameter(ParameterAccess);
				if (accessFlagStr != null)
				{
					model.setAccessFlag(true);
				}
				else
				{
					model.setAccessFlag(false);
				}

				String outputToConsoleFlagStr = request.getParameter(ParameterOutputToConsole);
				if (outputToConsoleFlagStr != null)
				{
					model.setOutputToConsoleFlag(true);
				}
				else
				{
					model.setOutputToConsoleFlag(false);
				}

				String outputToFileFlagStr = request.getParameter(ParameterOutputToFile);
				if (outputToFileFlagStr != null)
				{
					model.setOutputToFileFlag(true);
				}
				else
				{
					model.setOutputToFileFlag(false);
				}

				// The alert is shown once by ExcaliburAdminXMLData.toXML, which then resets it.
				model.setAlert(LocalizationHelper.getLocalizedlabel(request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGOPTIONS_CHANGE_SUCCESS"));
				//indicate that the log options have changed
				model.setLogOptionsChanged(true);
			}
			else if (event.equals(EventClearLogFiles))
			{
				model = (ExcaliburAdminModel) getModel(curStateId, request);
				if (model == null)
				{
					model = (ExcaliburAdminModel) doInitModel(curStateId, request);
				}
				model.setAlert(LocalizationHelper.getLocalizedlabel(request.getServletRequest(), "Excalibur.ExcaliburAdminComponent.LOGFILES_CLEAR_SUCCESS"));
				//indicate that the log options have not changed
				model.setLogOptionsChanged(false);
				Output.clearLogFiles();
			}
			else if (event.equals(EventReloadProperties))
			{
				model = (ExcaliburAdminModel) getModel(curStateId, request);
				if (model == null)
				{
					model = (ExcaliburAdminModel) doInitModel(curStateId, request);
				}
				// No alert is set here, and the log-options-changed flag keeps whatever value it
				// had.
				ExcaliburPropertyManager.reset();
			}

			return model;
		}
		catch (Exception e)
		{
			// Wraps every failure, keeping the original message.
			throw new ExcaliburException(e, e.getMessage());
		}
	}

	//--------------------------------------------------------------
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
	{
		// This handler never redirects.
		return false;
	}

	//------------------------------------------------------------
	public ExcaliburAdminModel getSavedModel(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ExcaliburAdminEventHandler->getSavedModel()", 5);

		ExcaliburAdminModel model = (ExcaliburAdminModel) getModel(curStateId, request);

		// A null here means nothing was stored for this state id and component.
		if (model == null)
			throw new XDException("ExcaliburAdminModel not available. Session has probably expired");

		if (Output.Debug)
			Output.writeWithSessionId(request, "End ExcaliburAdminEventHandler->getSavedModel() ", 5);

		return model;
	}

	//------------------------------------------------------------
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		// Stored with the state id and component name, the same two keys getModel passes when
		// looking it up.
		ExcaliburAdminModel model = new ExcaliburAdminModel(curStateId, _handler.getInvokedPage(request));
		ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, model);
		return model;
	}

	//------------------------------------------------------------
	public ExcaliburAdminModel getModel(String stateId, PageRequest request) throws ExcaliburException
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ExcaliburAdminEventHandler->getModel()", 5);

		long starttime = System.currentTimeMillis();
		String handlerName = getHandler().getComponentName();

		// Returns null when nothing is stored; a different type stored under this name fails the
		// cast with ClassCastException.
		ExcaliburAdminModel model = (ExcaliburAdminModel) ExcaliburUtil.getStateAttribute(stateId, request, handlerName);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request, "End ExcaliburAdminEventHandler->getModel(): Total Time: " + diff + " milliseconds", 5);
		return model;
	}

	//--------------------------------------------------------------
	protected ExcaliburAdminComponent getHandler()
	{
		// Assumes the component given to the constructor is an ExcaliburAdminComponent; otherwise
		// this cast throws.
		return (ExcaliburAdminComponent) _handler;
	}
}
