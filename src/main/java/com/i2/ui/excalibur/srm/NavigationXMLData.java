/*
 * Writes the navigation model as nested XMLData tags: a Navigation element, then, when a current
 * solution is selected, its applications, an optional dashboard and the administration entries,
 * and last the list of top-level solutions. Before the current solution's applications are
 * written, a custom handler class named by that solution is loaded by reflection and run. If it
 * throws, an errors node holding the message is added under the solution and sorts first among its
 * applications. Tag attributes come from each node's getAttributes, and a single _attrs table is
 * reused between tags.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.DashBoardComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class NavigationXMLData extends ExcaliburXMLData
{

	public static final String T_Navigation = "Navigation";
	public static final String T_Solutions = "Solutions";
	public static final String T_Solution = "Solution";
	public static final String T_Applications = "Applications";
	public static final String T_Application = "Application";
	public static final String T_Administration = "Administration";
	public static final String T_DashBoard = "DashBoard";
	
	
	protected XMLData _data = null;
	protected NavigationModel _model = null;
	protected String _stateId = null;
	protected String _handlerName = null;
	protected NavigationConfigData _configData = null;
	protected Hashtable _attrs = new Hashtable();
	protected ArrayList m_oErrorMessages;	
	protected static final String ErrorsApplicationName = "internalerrorsapplication";
		
	public NavigationXMLData(XMLData data, NavigationConfigData configData, NavigationModel model, String stateId, NavigationComponent ncHandler, PageRequest request)
	throws XDException
	{	
		super(ncHandler,request);
		_handlerName = ncHandler.getComponentName();
		_stateId = stateId;
		_model = model;
        _data = data;
		_configData = configData;
	}


	/**
	 * Output goes to the XMLData passed to the constructor; the argument is not used. Nothing at
	 * all is written when the model has no root node.
	 */
	public void toXML(XMLData data) throws Exception
	{
		if(_model.getRootNavigationPadData()!=null) {
            addNavigation(_data);
		}
	}

	protected void addNavigation(XMLData data) throws Exception
	{
		//Navigation
		_attrs.clear();
		// The shared table is cleared first, so the Navigation tag carries only IsCloseNavigation.
		_attrs.put("IsCloseNavigation",_model.isCloseNavigation()+"");
		data.addStartTag(T_Navigation,_attrs);

		//Applications within solution and DashBoard
		if(_model.getCurrentSolutionPadData()!=null) {
			boolean isError = false;
			m_oErrorMessages = new ArrayList();
			// The handler runs before the applications are written, so changes it makes to the
			// solution node show in the tags that follow. Any exception, including a missing
			// class, is caught and its toString kept as a message.
			try {
				executeSolutionHandler();
			} catch(Exception e) {
				isError = true;
				m_oErrorMessages.add(e.toString());
			}
			if(isError) { 
				// addChild replaces by name, so a repeated failure on the same solution replaces
				// the earlier errors node rather than adding a second one.
				addErrorNavigationPadData();
			}
			addApplications(data);
			addAdministrationApplications(data);
		}

		//Solutions
		addSolutions(data);
		
		//Navigation
		data.addEndTag(T_Navigation);
	}

	protected void addSolutions(XMLData data) throws Exception
	{
		// Only non-admin top-level nodes become Solution tags, and the one named like the current
		// solution gets IsSelected. Each solution's refresh flag is cleared after it is written,
		// so its refresh TargetURL appears once until the flag is set again.
		ArrayList solutions = _model.m_oRoot.getChildren();
		if(solutions!=null) {
			data.addStartTag(T_Solutions,_model.getRootNavigationPadData().getAttributes());
			for(int i=0;i<solutions.size();i++) {
				NavigationPadData childData = (NavigationPadData)solutions.get(i);
				if(!childData.isAdmin()) {
					_attrs = childData.getAttributes();
					if(_model.getCurrentSolutionPadData()!=null &&	childData.getName().equals(_model.getCurrentSolutionPadData().getName())) {
						_attrs.put("IsSelected", "true");
					}
					data.addStartTag(T_Solution,_attrs);
					data.addEndTag(T_Solution);
					childData.setRefreshContentArea(false);
				}
			}
			data.addEndTag(T_Solutions);
		}
	}

	/**
	 * Each non-admin child of the current solution is written with its whole subtree. The
	 * dashboard goes inside Applications after them, so it appears only when the solution has
	 * children.
	 */
	protected void addApplications(XMLData data) throws Exception
	{
		ArrayList applications = _model.getCurrentSolutionPadData().getChildren();
		if(applications!=null) {
			data.addStartTag(T_Applications,_model.getCurrentSolutionPadData().getAttributes());
			for(int i=0;i<applications.size();i++) {
				NavigationPadData childData = (NavigationPadData)applications.get(i);
				if(!childData.isAdmin()) {
					data.addStartTag(T_Application,childData.getAttributes());
					addApplication(data, childData);
					data.addEndTag(T_Application);
				}
			}
			addDashBoard(data);
			data.addEndTag(T_Applications);
		}
	}
	
	protected void addDashBoard(XMLData data) throws Exception
	{
		if(_model.getCurrentSolutionPadData().isDashboardEnabled()) {
			data.addStartTag(T_DashBoard);
			DashBoardComponent dc = new DashBoardComponent();
			dc.invoke(_request);
			data.addEndTag(T_DashBoard);
		}
	}
	
	/**
	 * Always emits an Administration element, even when empty. Admin children of the current
	 * solution each get their own Application tag, while for admin top-level nodes only their
	 * children's subtrees are written, with no tag for the node itself.
	 */
	protected void addAdministrationApplications(XMLData data)
	{
		data.addStartTag(T_Administration);
		addAdministration(data, _model.getCurrentSolutionPadData());
		ArrayList solutions = _model.m_oRoot.getChildren();
		if(solutions!=null) {
			for(int i=0;i<solutions.size();i++) {
				NavigationPadData childData = (NavigationPadData)solutions.get(i);
				if(childData.isAdmin()) {
					addApplication(data, childData);
				}
			}
		}
		data.addEndTag(T_Administration);
	}
	

	protected void addAdministration(XMLData data, NavigationPadData parent)
	{
		ArrayList applications = parent.getChildren();
		if(applications!=null) {
			for(int i=0;i<applications.size();i++) {
				NavigationPadData childData = (NavigationPadData)applications.get(i);
				if(childData.isAdmin()) {
					data.addStartTag(T_Application,childData.getAttributes());
					addApplication(data, childData);
					data.addEndTag(T_Application);
				}
			}
		}
	}

	/**
	 * Depth-first recursion, so nested Application tags mirror the tree. Below the first level,
	 * nodes are not filtered by the admin flag.
	 */
	protected void addApplication(XMLData data, NavigationPadData parent)
	{
		ArrayList applications = parent.getChildren();
		if(applications!=null) {
			for(int i=0;i<applications.size();i++) {
				NavigationPadData childData = (NavigationPadData)applications.get(i);
				data.addStartTag(T_Application,childData.getAttributes());
				addApplication(data, childData);
				data.addEndTag(T_Application);
			}
		}
	}

	
	/**
	 * The named class needs a public no-arg constructor, a public
	 * setSolutionPadData(NavigationPadData) and a public invoke(PageRequest), which are called in
	 * that order. InvocationTargetException is unwrapped so that the handler's own exception
	 * reaches addNavigation.
	 */
	protected void executeSolutionHandler() throws Exception
	{
		try {
			NavigationPadData solutionPad = _model.getCurrentSolutionPadData();
			String customHandler = solutionPad.getCustomHandler();
			if(customHandler==null) { 
				//No custom handler configured for this solution
				return;
			}
			Class handlerClass = Class.forName(customHandler);
			Object handlerInstance;
			handlerInstance = handlerClass.newInstance();
			// The parameter Class objects are loaded once and cached in the static fields below.
			Class[] parametertypes = new Class[] {(navigationPadDataClass == null ? (navigationPadDataClass = loadClass( "com.i2.ui.excalibur.srm.NavigationPadData")) : navigationPadDataClass)};
			Object[] arguments = new Object[] {solutionPad};
			Method invokeMethod = handlerClass.getMethod("setSolutionPadData",parametertypes);
			invokeMethod.invoke(handlerInstance, arguments);
			parametertypes = new Class[] {(pageRequestClass == null ? (pageRequestClass = loadClass( "com.i2.webdriver.rwadmin.pages.PageRequest")) : pageRequestClass)};
			arguments = new Object[] {_request};
			invokeMethod = handlerClass.getMethod("invoke",parametertypes);
			invokeMethod.invoke(handlerInstance, arguments);
		} catch (ClassNotFoundException e) {
			throw e; 
		} catch(InvocationTargetException e) {
			//Get the experienced Exception and rethrow it.
			throw(Exception)e.getTargetException();
		}
	}
	
	/**
	 * Builds a node named internalerrorsapplication with display order -1, with one child per
	 * message named error0, error1 and so on, and attaches it to the current solution.
	 */
	private void addErrorNavigationPadData()
	{
		NavigationPadData solutionPad = _model.getCurrentSolutionPadData();
		NavigationPadData errorAppPad = new NavigationPadData();
		errorAppPad.setName(NavigationXMLData.ErrorsApplicationName);
		errorAppPad.setDisplayLabel("Errors : ");
		errorAppPad.setDisplayOrder(-1); //Display first order
		//Add Children Exception messages
		if(m_oErrorMessages!=null) {
			for(int i=0; i<m_oErrorMessages.size();i++) {
				String message = (String)m_oErrorMessages.get(i);
				NavigationPadData errorPadData = new NavigationPadData();
				errorPadData.setName("error"+i);
				errorPadData.setDisplayLabel(message);
				errorAppPad.addChild(errorPadData);
			}
		}
		solutionPad.addChild(errorAppPad);
	}
	
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
	 * throws clause.
	 */
	static Class loadClass(String name){
		try{
			return Class.forName(name);
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	static Class navigationPadDataClass;
	static Class pageRequestClass;
}
