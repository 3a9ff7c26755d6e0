/*
 * Static helpers shared by Excalibur components. Models and other objects are stored per
 * navigation state through the session's HttpStateManager, keyed by a state id and a handler name.
 * The state tree is created and walked through the same manager. Request parameters can be
 * converted from the browser encoding to UTF-8, and component-aware lookups try names prefixed
 * with each class in the component's inheritance chain, most specific first. The same chain is
 * also written into page XML as parent links.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.rfc.utils.IntlUtils;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.HttpStateManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ExcaliburUtil
{
	public static final String T_COMP_HIERARCHY_ROOT = "Root";
	public static final String T_COMP_HIERARCHY_INFO = "ComponentHierarchyInfo";
	public static final String T_COMP_NAME = "ComponentName";

	private String _handlerName;

	/**
	 * Get the Browse Model pertaining to the STATE and the Handler Name.
	 */
	public static ExcaliburComponentModel getModel(String stateId, String handlerName, PageRequest request) throws XDException {
		if (Output.Debug)
			Output.write("Getting Model :: " + handlerName + " for State ::" + stateId, 1);
		// The stored value is cast to ExcaliburComponentModel, so a different type under this key
		// gives a ClassCastException.
		return (ExcaliburComponentModel) getStateAttribute(stateId, request, handlerName) ;
	}

	/**
	 * Get the ResultsModel pertaining to the STATE and the Handler Name.
	 */
	public static ResultsModel getResultsModel(String stateId, String handlerName, PageRequest request)
			throws ExcaliburException {

		if (Output.Debug)
			Output.write("Getting Model :: " + handlerName + " for State:: " + stateId, 1);

		// Results models are stored on the start state of the state chain, not on the current
		// state.
		String rootStateId = getStartStateId(stateId, request);

		if (Output.Debug)
			Output.write("Getting Model :: " + handlerName + " for State:: " + rootStateId, 1);

		ResultsModel model = (ResultsModel) getStateAttribute(rootStateId, request, handlerName);

		// For a non-null state, the root model narrows itself to the results that belong to that
		// state.
		if (stateId != null) {
			model = model.getResultsModelGivenState(stateId);
		}
		
		return model ;
	}

	public static void setModel(String stateId, String handlerName, PageRequest request, ExcaliburComponentModel model)
			throws XDException {
		if (Output.Debug)
			Output.write("Getting Model :: " + handlerName + " for State:: " + stateId, 1);
		setStateAttribute(stateId, request, handlerName, model) ;
	}

	/**
	 * Get the Model with respect to the TAB Name for Personalized Attributes.
	 */
	public static ExcaliburComponentModel getModel(String handlerName, PageRequest request) {
		// Session-wide models are stored as plain session attributes under the handler name, not
		// per state.
		return (ExcaliburComponentModel) request.getSessionAttribute(handlerName);
	}

	public static void setModel(String handlerName, PageRequest request, ExcaliburComponentModel model) {
		request.setSessionAttribute(handlerName, model);
	}

	public static Object getStateAttribute(String stateId, PageRequest req, String key) {
		// The state manager is taken from the request's session, so state ids resolve only within
		// that session.
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.getAttribute(stateId, req.getServletRequest(), key);
	}

	public static void removeStateAttribute(String stateId, PageRequest req, String key) {
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		stateManager.removeAttribute(stateId, req.getServletRequest(), key);
	}

	public static void setStateAttribute(String stateId, PageRequest req, String key, Object value) {
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		stateManager.setAttribute(stateId, req.getServletRequest(), key, value);
	}

	public static HttpState newState(PageRequest req) {
		req.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.newState();
	}
	
	public static HttpState initState(PageRequest req){
		req.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.initState() ;
	}

	public static HttpState newChildState(String currentStateId, PageRequest req) {
		req.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		// The new state is created under the given state; getParentStateId and getStartStateId
		// walk this chain back up.
		return stateManager.newChildState(currentStateId);
	}
	
	public static HttpState newSiblingState(String startStateId, PageRequest req) {
		req.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.newSiblingState(startStateId);
	}

	public static boolean isChildState(String curStateId, PageRequest req) {
		req.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(req.getServletRequest().getSession());
		return stateManager.isChildState(curStateId);
	}

    public static String getParameter(PageRequest request, String paramName) {
        // When the request carries Excalibur.browserEncoding, the raw servlet value is converted
        // from that encoding to UTF-8. Otherwise the PageRequest value is returned as is.
        String encoding = request.getParameter("Excalibur.browserEncoding");
        if (encoding != null) {
            String paramValue = ((HttpServletRequest) request.getServletRequest()).getParameter(paramName);
            return IntlUtils.toUTF8(paramValue, encoding);
        } else
            return request.getParameter(paramName);
    }

    public static String[] getParameterValues(PageRequest request, String paramName) {
     	String encoding = request.getParameter("Excalibur.browserEncoding");
        if (encoding != null) {
        	String[] paramValues = ((HttpServletRequest) request.getServletRequest()).getParameterValues(paramName);
            // Each element is converted and written back into the array from the servlet request;
            // a missing parameter leaves the result null.
            for (int k=0; paramValues != null && k < paramValues.length; k++) {
				paramValues[k] = IntlUtils.toUTF8(paramValues[k], encoding);
            }    
			return paramValues;
		} else 
			return request.getParameterValues(paramName);
    }	

	/**
	 * Tries the most specific class name first. For a handler of class MyComp extending BaseComp,
	 * it reads MyComp_CLS_NAME, then BaseComp_CLS_NAME, then plain CLS_NAME, and returns the first
	 * non-null value.
	 */
	public static String getParameter(PageRequest request, ExcaliburComponent handler, String paramName) {
		Vector compHier = getComponentHierarchy(handler);
		for (int i = compHier.size() - 1; i >= 0; i--) {
			String compName = (String) compHier.elementAt(i);
			String name = compName + "_" + paramName;
			String value = getParameter(request, name);
			if (value != null)
			{
				return value;
			}
		}
		return getParameter(request, paramName);
	}

	/**
	 * Uses the same lookup order as the single-value form and returns the first name that has any
	 * values.
	 */
	public static String[] getParameterValues(PageRequest request, ExcaliburComponent handler, String paramName) {
		Vector compHier = getComponentHierarchy(handler);
		for (int i = compHier.size() - 1; i >= 0; i--) {
			String compName = (String) compHier.elementAt(i);
			String name = compName + "_" + paramName;
			String[] values = getParameterValues(request, name);
			if (values != null)
			{
				return values;
			}
		}
		return getParameterValues(request, paramName);
	}


	/**
	 * Builds the simple class names of the handler's class and its superclasses, root first:
	 * MyComp extends BaseComp gives [BaseComp, MyComp]. The walk stops at any class whose simple
	 * name is Object. Nested classes keep their Outer$Inner form, since only the text after the
	 * last '.' is kept.
	 */
	private static Vector getComponentHierarchy(Object handler) {

		Vector handlerNames = new Vector();

		for (Class curHandler = handler.getClass(); curHandler != null; curHandler = curHandler.getSuperclass()) {
			String handlerNameWithPackage = curHandler.getName();
			int index = handlerNameWithPackage.lastIndexOf(".");
			String handlerName = handlerNameWithPackage.substring(index + 1, handlerNameWithPackage.length());
			if (handlerName.equals("Object"))
			{
				break;
			}
			// Inserting at index 0 puts superclasses ahead of subclasses, which both the reverse
			// lookup loops and the parent chain rely on.
			handlerNames.insertElementAt(handlerName, 0);
		}
		return handlerNames;
	}

	public static String getCurrentStateId(PageRequest request) {
		// Read straight from the servlet request, without the browser-encoding conversion.
		return request.getServletRequest().getParameter("STATE");
	}

	public static String getParentStateId(String currentStateId, PageRequest request) {

		request.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(request.getServletRequest().getSession());
		HttpState prevState = stateManager.getParentState(currentStateId);
		// Returns the id of the state one level above the current state.
		return prevState.getId();
	}
	
	public static String getStartStateId(String currentStateId, PageRequest request) {

		request.getServletRequest().getSession();
		HttpStateManager stateManager = HttpStateManager.getStateManager(request.getServletRequest().getSession());
		HttpState startState = stateManager.getStartState(currentStateId);
		return startState.getId();
	}

	public static XDClass getXDClass(XDConnection conn, PageRequest request) throws Exception {
		HttpServletRequest hreq = request.getServletRequest();
		String className = hreq.getParameter("CLS_NAME");
		// The class is looked up by its database name, taken from the CLS_NAME parameter.
		XDClass xdClass = conn.getXDClassByDBName(className);
		if (xdClass == null) {
			String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.Common.CLASS_NOT_FOUND");
			// A missing class becomes a plain Exception whose message is the requested name
			// followed by the localized text.
			throw new Exception(className + " " + errMsg);
		}
		return xdClass;
	}

	public static XDClass getXDClass(XDConnection conn, PageRequest request, ExcaliburComponent component)
			throws Exception {
		request.getServletRequest();
		// Uses the component-prefixed lookup, so a page holding several components can give each
		// one its own CLS_NAME.
		String className = getParameter(request,component,"CLS_NAME");
		XDClass xdClass = conn.getXDClassByDBName(className);
		if (xdClass == null) {
			String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.Common.CLASS_NOT_FOUND");
			throw new Exception(className + " " + errMsg);
		}
		return xdClass;
	}
	
	public static void addComponentHierarchyInfo(Object component, XMLData data) 
	{
		Vector compHierarchy = ExcaliburUtil.getComponentHierarchy(component);
		// Same text as T_COMP_HIERARCHY_ROOT; it is the parent of the topmost class.
		String parent = "Root";

		data.addStartTag(T_COMP_HIERARCHY_INFO);
		for (int i = 0; i < compHierarchy.size(); i++) {
			String compName = (String) compHierarchy.elementAt(i);
			Hashtable attributes = new Hashtable();
			attributes.put("Name", compName);
			attributes.put("Parent", parent);
			data.addStartTag(T_COMP_NAME, attributes);
			data.addEndTag(T_COMP_NAME);
			// Each name becomes the parent of the next. [BaseComp, MyComp] yields BaseComp with
			// parent Root and MyComp with parent BaseComp, all as empty elements inside one
			// ComponentHierarchyInfo element.
			parent = compName;
		}
		data.addEndTag(T_COMP_HIERARCHY_INFO);
	}
}
