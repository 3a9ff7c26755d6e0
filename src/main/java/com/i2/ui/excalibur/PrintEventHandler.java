package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class PrintEventHandler extends ExcaliburEventHandler
{

	public static final String TRUE = "true";

	public PrintEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * This method handles the events that either change the model (model initialization also counts), or decide what to display next.
	 *
	 * @param event
	 *            is the next event that must be handled
	 * @param request
	 *            is the page request
	 * @throws ExcaliburException
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			// Events aimed at another component leave this model untouched and return whatever is
			// stored, possibly null.
			if (!eventTargetedForThisComponent(request))
				return ExcaliburUtil.getModel(_handler.getComponentName(), request);
			
			// A missing event is treated as "noop", so it reuses the stored model.
			if (event == null)
				event = "noop";
			
			PrintModel printModel = null;
			// "load" always rebuilds the model from the session selection; other events reuse the
			// stored one.
			if (event.equals("load"))
			{
				printModel = (PrintModel) doInitModel(curStateId, request);
			}
			else
			{
				printModel = (PrintModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
				if (printModel == null)
				{
					// Initialize the model for the first time.
					printModel = (PrintModel) doInitModel(curStateId, request);
				}
			}
			return printModel;
		}
		catch (Exception e)
		{
			e.printStackTrace(); // it is fatal, print it out
			// Every failure, including a failed cast, reaches the caller as an ExcaliburException.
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
		XDConnection conn = UIHelper.getSavedXDConnection(request);

		// The selection comes from the session and may be null; PrintXMLData then prints no items.
		Vector selecteditems = (Vector) request.getSessionAttribute("Excalibur.PrintComponent.SELECTEDITEMS");

		PrintModel model = new PrintModel(selecteditems, conn, curStateId, request.getParameter("page"));

		String showSysProps = _util.getParameter(request, _handler, "showSysProps");
		// When the parameter is absent the model keeps its default of showing system properties.
		// Any value other than "true", in any case, hides them.
		if (showSysProps != null)
		{
			model.showSystemProperties(TRUE.equalsIgnoreCase(showSysProps));
		}

		// Stored under the component name so later non-load events find this model.
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);

		return model;
	}
}
