/*
 * Base for request handlers that keep a per-component model in session-scoped state and write
 * session info into the page XML. Models are stored through HttpStateManager under the key
 * returned by getComponentName. So getModel and setModel on the same state id meet only when the
 * component class name matches. Request values such as the event, invoker and state id are read
 * through ExcaliburUtil.getParameter, and a missing event falls back to NOOP.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.HttpStateManager;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public abstract class ExcaliburComponent implements UIHandler {
	/**
	 * Value that getEvent returns when the request carries no EVENT parameter.
	 */
	protected final String NOOP = "noop";
	protected ExcaliburUtil _util = new ExcaliburUtil();
	private String _handlerName;
	public static final String T_SESSION = "SessionInfo";

	/**
	 * Emits an empty SessionInfo element. The State attribute appears only when currentStateId is
	 * not null, so the one-argument overload yields a bare element.
	 */
	public void addSessionInfo(String currentStateId, PageRequest request) throws Exception {
		XMLData data = request.getXMLData();
		Hashtable attributes = new Hashtable();
		if (currentStateId != null) {
			attributes.put("State", currentStateId);
		}
		data.addStartTag(T_SESSION, attributes);
		data.addEndTag(T_SESSION);
	}
	
	public void addSessionInfo(PageRequest request) throws Exception {
		addSessionInfo(null, request);
	}	

	/**
	 * default implementation: the simple class name
	 */
	public String getComponentName() {
	    // Computed once and cached. For com.i2.ui.excalibur.FooComponent, lastIndexOf finds the
	    // last dot and the substring leaves FooComponent. For a class in the default package the
	    // index is -1, so the whole name is kept.
	    if(_handlerName == null) {
	        _handlerName = getClass().getName();
	        int index = _handlerName.lastIndexOf(".");
	        _handlerName = _handlerName.substring(index + 1, _handlerName.length());
	        
	    }
		return _handlerName;
	}

	public ExcaliburComponentModel getModel(String stateId, PageRequest request) throws XDException {
		String handlerName = getComponentName();

		if (Output.Debug) {
			Output.write("Getting Model :: " + handlerName, 1);
		}

		// The cast throws ClassCastException if something other than a model was stored under this
		// component's name in that state.
		return (ExcaliburComponentModel) getStateAttribute(stateId, request, handlerName);
	}

	public void setModel(String stateId, PageRequest request, ExcaliburComponentModel model) throws XDException {
		String handlerName = getComponentName();

		if (Output.Debug) {
			Output.write("Setting Model :: " + handlerName, 1);
		}
		setStateAttribute(stateId, request, handlerName, model);
	}

	public Object getStateAttribute(String stateId, PageRequest req, String key) {
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.getAttribute(stateId, req.getServletRequest(), key);
	}

	public void setStateAttribute(String stateId, PageRequest req, String key, Object value) {
		// The state manager is looked up from the current session on every call rather than held
		// in a field.
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		stateManager.setAttribute(stateId, req.getServletRequest(), key, value);
	}

	public void removeStateAttribute(String stateId, PageRequest req, String key) {
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		stateManager.removeAttribute(stateId, req.getServletRequest(), key);
	}

	/*
	 * get the request parameter, also return from config info if any.
	 */
	public String getParameter(PageRequest request, String paramName) throws Exception {
		return ExcaliburUtil.getParameter(request, this, paramName);
	}

	public String getEvent(PageRequest request) {
		String event = ExcaliburUtil.getParameter(request, this, "EVENT");
		if (event == null) {
			event = NOOP;
		}
		return event;
	}

	public String getInvokerComponent(PageRequest request) {
		String sMyComponent = ExcaliburUtil.getParameter(request, this, "invokerComponent");
		return sMyComponent;
	}

	public String getInvokedComponent(PageRequest request) {
		// Unlike the invoker lookups, this uses the overload that is not given this component.
		String invokedComponent = ExcaliburUtil.getParameter(request, "invokedComponent");
		return invokedComponent;
	}
	
	public String getInvokerPage(PageRequest request) {
		String invokerPage = ExcaliburUtil.getParameter(request, this, "invokerPage");
		return invokerPage;
	}
	
	public String getInvokedPage(PageRequest request) {
		String invokedPage = ExcaliburUtil.getParameter(request, "page");
		return invokedPage;
	}

	public String getCurrentStateId(PageRequest request) {
		return ExcaliburUtil.getParameter(request, "STATE");
	}

	public String getParentStateId(String currentStateId, PageRequest request) {
		request.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(request.getServletRequest().getSession());
		HttpState prevState = stateManager.getParentState(currentStateId);
		return prevState.getId();
	}
}
