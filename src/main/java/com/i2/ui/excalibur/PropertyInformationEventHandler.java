package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class PropertyInformationEventHandler extends ExcaliburEventHandler
{
	public PropertyInformationEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * This method is called before handleEvent. It does nothing here.
	 */
	public void beforeHandleEvent(String event, String curStateId, PageRequest request, PropertyInformationModel model) throws ExcaliburException
	{
	}

	/**
	 * This method is called after handleEvent. It returns the model unchanged.
	 */
	public PropertyInformationModel afterHandleEvent(String event, String curStateId, PageRequest request, PropertyInformationModel model, boolean isRedirected)
			throws ExcaliburException
	{
		return model;
	}

	/**
	 * This method handles the events that either change the model (model initialization also counts),
	 * or decide what to display next.
	 * @param event is the next event that must be handled
	 * @param request is the page request
	 * @throws ExcaliburException 
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			if (!eventTargetedForThisComponent(request))
				return (PropertyInformationModel) request.getSessionAttribute("PROPERTY_INFORMATION_MODEL");

			// The model is taken only from the session; this handler never creates it.
			PropertyInformationModel model = (PropertyInformationModel) request.getSessionAttribute("PROPERTY_INFORMATION_MODEL");
			
			// Only these four names change the tab; any other event leaves the current tab in
			// place.
			if (event.equals("general"))
				model.setTab("general");
			else if (event.equals("display"))
				model.setTab("display");
			else if (event.equals("search"))
				model.setTab("search");
			else if (event.equals("misc"))
				model.setTab("misc");
			
			return model;
		}
		catch (Exception e)
		{
			// Unlike the print handler, the stack trace is not printed here.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
	{
		if (!eventTargetedForThisComponent(request))
			return false;
		
		return false;
	}

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		// Returns null because the model is only ever read from the session.
		return null;
	}
}
