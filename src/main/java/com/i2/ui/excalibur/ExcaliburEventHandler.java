package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.StringTokenizer;

/**
 * Handles events from the components.
 *
 */

public abstract class ExcaliburEventHandler {
	private String m_sScenarioFileName = "ExcaliburScenario";
	private boolean m_bIsEventNotRecorded = true;
	protected ExcaliburComponent _handler;
	protected ExcaliburUtil _util = new ExcaliburUtil();

	public ExcaliburEventHandler(ExcaliburComponent handler) {
		_handler = handler;
	}

	/*
	 * eventName, based on if you can instantiate the right model
	 * or you need to share the model from the old state/
	 */
	public abstract ExcaliburComponentModel doInitModel(String eventName, PageRequest request) throws Exception;

	/*
	 * components can respond to events to initiate client side events like redirects and that is
	 * done by this method. This method should return true if it needs to handle the redirect
	 * else let the other handlers parse 
	 */
	public abstract boolean handlRedirectEvents(String eventName, String currentState, PageRequest request) throws Exception;

	/*
	 * call this method in case you want to re-initialize stuff before you
	 * handle the event. for e.g. you may not know the target component
	 * to invoke until you re-intialize stuff the valus of which are available
	 * only within this handler
	 */
	public void beforeHandleEvent(String eventName, String currentState, PageRequest request, ExcaliburComponentModel model) throws ExcaliburException {
	}

	/*
	 * call this method to reset internal state stuff for
	 * the next call in this hander
	 * implemented here as a template for the same.
	 */
	public ExcaliburComponentModel afterHandleEvent(String eventName, String currentState, PageRequest request, ExcaliburComponentModel model, boolean isRedirected) throws ExcaliburException {
		// Default returns the model unchanged; subclasses may return a different model.
		return model;
	}

	/*
	 * call this method in case you want to use the model
	 * to override the values of the raw xml generated
	 * for the state predicted by the handler
	 * implemented here as a template for the same.
	 */
	public ExcaliburComponentModel beforeToXML(String eventName, String currentState, PageRequest request, ExcaliburComponentModel model) throws ExcaliburException {
		return model;
	}

	/*
	 * component handles the events
	 */
	public abstract ExcaliburComponentModel handleEvent(String event, String currentState, PageRequest request) throws ExcaliburException;

	/*
	 * Parses a single query string parameter and
	 * returns its value.
	 */
	public String getQueryString(PageRequest request, String key) {
		// Uses the raw query string, so values stay URL-encoded and form body parameters are not
		// seen. In "a=1&b&c=x%20y", "b" gives "" and "c" gives "x%20y". The first matching
		// parameter wins.
		String queryString = request.getServletRequest().getQueryString();

		if(queryString==null){
			return null;
		}

		String[] params = queryString.split("&");

		for (int i = 0; i < params.length; i++) {
			// Grab the value after the query parameter and equal
			// sign, if any.
			int idx2 = params[i].indexOf("=");
			String name = (idx2 < 0) ? params[i] : params[i].substring(0, idx2);
			if (name.equals(key)) {
				return (idx2 < 0) ? "" : params[i].substring(idx2+1);
			}
		}
		return null;
	}
	
	protected ExcaliburComponent getComponent() {
		return _handler;
	}

	/*
	 * return true if the event indeed needs to be handled by this handler
	 * false otherwise
	 */
	public boolean eventTargetedForThisComponent(PageRequest request) throws Exception{
		// A missing target or "*" means every component handles the event.
		String targetedHandler = _handler.getInvokedComponent(request);

		// return true for events w/o targets
		if (targetedHandler == null)
			return true;

		// return true if this is a composite event
		if (targetedHandler != null && targetedHandler.equals("*"))
			return true;

		// return true if this component is among the targets
		String currentHandler = _handler.getComponentName();

		// the target may list several components
		StringTokenizer st = new StringTokenizer(targetedHandler, ":|,");

		if (Output.Debug) {
			Output.write("Target Components =>  " + targetedHandler, 1);
			Output.write("Current Component =>  " + currentHandler, 1);
		}

		while (st.hasMoreTokens()) {
			String targetComponentName = (String) st.nextToken();
			if (targetComponentName.equals(currentHandler)) {
				if (Output.Debug) {
					Output.write("Current Target Component =>  " + currentHandler + " , " + "Event needs to be handled", 1);
				}
				return true;
			}
		}
		return false;
	}
}
