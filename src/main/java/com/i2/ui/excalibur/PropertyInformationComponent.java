/*
 * Renders the information view of one property whose model is read from the session under
 * "PROPERTY_INFORMATION_MODEL". invoke checks the login, requires that model and its property,
 * settles a state id, runs the event handler's before, handle and after steps in that order, then
 * writes XML from a fresh data source built on the resulting model.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Excalibur component that shows the information of a property.
 */
public class PropertyInformationComponent extends ExcaliburComponent
{

	public PropertyInformationXMLData getXMLDataSource(XMLData data, PropertyInformationConfigData configData,
			PropertyInformationModel model, String stateId, PageRequest request) throws Exception
	{
		PropertyInformationXMLData xmlDataSource = new PropertyInformationXMLData(data, configData, model, stateId, this, request);
		return xmlDataSource;
	}

	public PropertyInformationConfigData getConfigDataSource() throws Exception
	{
		return new PropertyInformationConfigData(this);
	}

	protected PropertyInformationEventHandler getEventHandler()
	{
		return new PropertyInformationEventHandler(this);
	}

	public void invoke(PageRequest request) throws ExcaliburException
	{
		PropertyInformationModel model = null;

		try
		{
			// A request from a user who is not logged in returns without writing anything.
			if (UIHelper.checkLoggedIn(request) == false) return;

			// Get ExcaliburComponentModel
			model = (PropertyInformationModel) request.getSessionAttribute("PROPERTY_INFORMATION_MODEL");

			// The model is never created here, so it must already be in the session.
			if (model == null)
			{
				throw new ExcaliburException("PropertyInformationModel - Model not initialized.");
			}
			XDFormProperty prop = (XDFormProperty) model.getXDProperty();
			if (prop == null)
			{
				throw new ExcaliburException("PropertyInformationModel::getXDProperty - Model not initialized.");
			}
			String event = getEvent(request);
			String curStateId = getCurrentStateId(request);
			// When the request has no current state id, a new HTTP state is created and its id is
			// used.
			if (curStateId == null)
			{
				HttpState newState = _util.newState(request);
				curStateId = newState.getId();
			}

			PropertyInformationEventHandler eventHandler = getEventHandler();
			PropertyInformationConfigData configData = getConfigDataSource();
			eventHandler.beforeHandleEvent(event, curStateId, request, model);
			// The model returned by handleEvent is the one passed on, and afterHandleEvent is
			// always told that isRedirected is true.
			model = (PropertyInformationModel) eventHandler.handleEvent(event, curStateId, request);
			model = eventHandler.afterHandleEvent(event, curStateId, request, model, true);

			XMLData data = request.getXMLData();
			PropertyInformationXMLData xmlDataSource = getXMLDataSource(data, configData, model, curStateId, request);
			xmlDataSource.toXML();
		}
		// Print all errors and rethrow them.
		catch (Exception e)
		{
			e.printStackTrace();
			// Every failure, including the ExcaliburExceptions thrown above, is printed and
			// wrapped in a new ExcaliburException.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}
}
