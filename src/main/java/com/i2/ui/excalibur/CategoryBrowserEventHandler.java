/*
 * Handles category-browser UI events by reading one stored model per component, changing it and
 * returning it. handleEvent checks that the request is aimed at this component and builds or
 * refreshes the model for null, "noop", init, login and "fromdashboard" events. It then re-reads
 * the stored model and passes it to the do* method that matches the event name. The show/hide
 * toggles for count, description and system classes are also written to session attributes, so
 * doInitModel can restore them when it builds a new model. In index view, highlightClass and
 * setFirstXDClassAsCurrent pick the selected class and skip hidden classes.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDClassSet;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Every handler method reaches the model through getSavedModel. handleEvent checks for a missing
 * model before dispatching, so the do* methods assume the model exists and call into it without
 * null checks.
 */
public class CategoryBrowserEventHandler extends ExcaliburEventHandler {

	/**
	 * Event names are matched with case-sensitive equals in handleEvent, so a request must send
	 * exactly these lowercase strings.
	 */
	public static final String EVENT_PARAM_LOGIN					= "login";
	public static final String EVENT_PARAM_INIT 	 				= "init";
	public static final String EVENT_PARAM_NEXT 	 				= "next";
	public static final String EVENT_PARAM_PREV 	 				= "previous";
	public static final String EVENT_SELECT_CLASS_IN_TREE_VIEW 	 	= "selectclassintreeview";
	public static final String EVENT_OPEN_FOLDER_IN_VERTICAL_VIEW 	= "openfolderinverticalview";
	public static final String EVENT_CLOSE_FOLDER_IN_VERTICAL_VIEW 	= "closefolderinverticalview";
	public static final String EVENT_RESET_VERTICAL_VIEW 	 		= "resetverticalview";
	public static final String EVENT_SELECT_CLASS_IN_INDEX_VIEW 	= "selectclassinindexview";
	public static final String EVENT_SELECT_CLASS_IN_PICTURE_VIEW 	= "selectclassinpictureview";
	public static final String EVENT_CHANGE_PREFIX 	 				= "changeprefix";
	public static final String EVENT_FIND 	 						= "find";
	public static final String EVENT_SHOW_DESCRIPTION				= "showdescription";
	public static final String EVENT_HIDE_DESCRIPTION				= "hidedescription";
	public static final String EVENT_SHOW_SYSTEM_CLASSES			= "showsystemclasses";
	public static final String EVENT_HIDE_SYSTEM_CLASSES 			= "hidesystemclasses";
	public static final String EVENT_SHOW_COUNT						= "showcount";
	public static final String EVENT_HIDE_COUNT						= "hidecount";
	public static final String EVENT_CHANGE_VIEW_MODE				= "changeviewmode";
	public static final String EVENT_VIEW_HIERARCHY					= "viewhierarchy";

	/**
	 * These values are compared with the model's default view mode and with the BROWSER_MODE
	 * parameter, and the literal view modes the code sets ("tree", "vertical", "picture") are the
	 * same strings.
	 */
	public static final String PARAM_TREE_VIEW						= "tree";
	public static final String PARAM_VERTICAL_VIEW					= "vertical";
	public static final String PARAM_PICTURE_VIEW					= "picture";
	


public CategoryBrowserEventHandler(ExcaliburComponent handler) {
	super(handler);
}


/**
 * An event that is not aimed at this component returns the stored model untouched, and that model
 * may be null. An unknown event name matches no branch and also returns the stored model
 * unchanged. Any exception, including the one thrown for a missing model, is printed and then
 * wrapped in a new ExcaliburException.
 */
public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
	throws ExcaliburException {  
	
	try {
		
		// starttime is only set in debug mode, and the same flag guards the closing log, so the
		// elapsed time is only computed when a real start time exists.
		long starttime = 0;
		if (Output.Debug) {
    		Output.writeWithSessionId(request, "Start CategoryBrowserEventHandler->handleEvent()", 5);
			starttime = System.currentTimeMillis();
		}
		
		//Check if this event is targeted for this component
		if (!eventTargetedForThisComponent(request)) {
			return getSavedModel(curStateId, request);
		} 
				
		/*
		 * To make sure that the first Page is loaded if event is null or 
		 * an init event.
		 */
		CategoryBrowserModel model = null;

		// The return value is thrown away because the next statement re-reads the model from
		// storage. doInitModel stores a model only when it creates a new one.
		if(event == null || event.equals("noop") || event.equals(EVENT_PARAM_INIT)|| event.equals(EVENT_PARAM_LOGIN) || event.equals("fromdashboard")) {
			model = (CategoryBrowserModel) this.doInitModel(curStateId,request);
		}
		
		// For init-like events this picks up the model doInitModel just stored or reused. For
		// every other event it is whatever an earlier request stored.
		model = getSavedModel(curStateId, request);
		if(model == null)  {
			// This is thrown inside the try, so the catch below wraps it a second time before it
			// reaches the caller.
			throw new ExcaliburException("CategoryBrowserModel - Model not initialized.");
		}

		// A null event, and also "noop", init, login and "fromdashboard", match none of the
		// branches below, so the initialized model is returned as it is.
		if(event == null) {
			//Nothing more to do, the model has just been initialized
		
		} else if(event.equals(EVENT_PARAM_NEXT)) {
			model = this.doNext(curStateId, request);
		
		} else if (event.equals(EVENT_PARAM_PREV)) {
			model = this.doPrevious(curStateId, request);

		} else if (event.equals(EVENT_SELECT_CLASS_IN_TREE_VIEW)) {
			model = this.doSelectClassInTreeView(curStateId, request);

		} else if (event.equals(EVENT_OPEN_FOLDER_IN_VERTICAL_VIEW)) {
			model = this.doOpenFolderInVerticalView(curStateId, request);

		} else if (event.equals(EVENT_CLOSE_FOLDER_IN_VERTICAL_VIEW)) {
			model = this.doCloseFolderInVerticalView(curStateId, request);

		} else if (event.equals(EVENT_RESET_VERTICAL_VIEW)) {
			model = this.doResetVerticalView(curStateId, request);

		} else if (event.equals(EVENT_SELECT_CLASS_IN_INDEX_VIEW)) {
			model = this.doSelectClassInIndexView(curStateId, request);

		} else if (event.equals(EVENT_SELECT_CLASS_IN_PICTURE_VIEW)) {
			model = this.doSelectClassInPictureView(curStateId, request);

		} else if (event.equals(EVENT_SHOW_DESCRIPTION)) {
			model = this.doShowDescription(curStateId, request);

		} else if (event.equals(EVENT_HIDE_DESCRIPTION)) {
			model = this.doHideDescription(curStateId, request);
			
		} else if (event.equals(EVENT_SHOW_SYSTEM_CLASSES)) {
			model = this.doShowSystemClasses(curStateId, request);

		} else if (event.equals(EVENT_HIDE_SYSTEM_CLASSES)) {
			model = this.doHideSystemClasses(curStateId, request);

		} else if (event.equals(EVENT_SHOW_COUNT)) {
			model = this.doShowCount(curStateId, request);

		} else if (event.equals(EVENT_HIDE_COUNT)) {
			model = this.doHideCount(curStateId, request);

		} else if (event.equals(EVENT_CHANGE_VIEW_MODE)) {
			model = this.doChangeViewMode(curStateId, request);

		} else if (event.equals(EVENT_FIND)) {
			model = this.doFind(curStateId, request);

		} else if (event.equals(EVENT_CHANGE_PREFIX)) {
			model = this.doChangePrefix(curStateId, request);

		} else if (event.equals(EVENT_VIEW_HIERARCHY)) {
			model = this.doViewHierarchy(curStateId, request);
		}

		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
    		Output.writeWithSessionId(request, "End CategoryBrowserEventHandler->handleEvent(): Total Time: " + diff + " milliseconds", 5);
		}
	
		return model;

	} catch (Exception e) {
		// e.getMessage() may be null, so the wrapping exception can carry a null message.
		e.printStackTrace();
		throw new ExcaliburException(e,e.getMessage());
	}

}

/**
 * Returns true only when the request is aimed at another component and this component has no
 * stored model yet. A request aimed at this component always gives false.
 */
public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
	throws Exception {
		
		//Check if this event is targeted for this component
		if (!eventTargetedForThisComponent(request)) {
			CategoryBrowserModel model = (CategoryBrowserModel)getSavedModel(curStateId, request);
			if(model == null) return true;	
		} else {
			return false;
		}
	return false;

}

/**
 * Reuses the stored model for events other than null, init, login and "fromdashboard", and builds
 * and stores a new one otherwise. The CLS_LABEL and START_CLASS parameters are then applied to
 * whichever model is in use. The method re-reads the stored model, re-runs the index search in
 * index view and sets the return handler from the most recent HTTP history page.
 */
public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) 
throws Exception {
	
	long starttime = 0;
	if (Output.Debug) {
		Output.writeWithSessionId(request, "Start CategoryBrowserEventHandler->doInitModel()", 5);
		starttime = System.currentTimeMillis();
	}
	
	XDConnection conn = UIHelper.getSavedXDConnection(request);
		
	CategoryBrowserModel model = null;

	// The event is read again from the request rather than passed in. A null event skips the reuse
	// check below, so it always builds a new model.
	String event = this._handler.getEvent(request);
	
	//Don't intialize the model if we don't need to.
	if(event != null
		&& !event.equals(EVENT_PARAM_INIT)
		&& !event.equals(EVENT_PARAM_LOGIN)
		&& !event.equals("fromdashboard")) {
		model = getSavedModel(curStateId, request);
	}
	
	if(model == null) {

		//create new model for init
		model = (CategoryBrowserModel) ((CategoryBrowserComponent) _handler).createModel(conn, curStateId, _handler.getInvokedPage(request));

		//Initialize ConfigData, Current XDClass, Starting XDClass
		CategoryBrowserConfigData configData = (CategoryBrowserConfigData)((CategoryBrowserComponent)_handler).getConfigDataSource();
		
		// These config defaults apply only when the matching session attribute is missing.
		boolean showDescription = configData.isShowDescription();
		boolean showSystemClasses = configData.isShowSystemClasses();
		boolean showCount = configData.isShowCount();
		
		if (request.getSessionAttribute("CategoryBrowserShowCount") != null){
			String sessionShowCount = request.getSessionAttribute("CategoryBrowserShowCount").toString();
			if (sessionShowCount.equals("true"))
				model.setShowCountOn(true);
			else
				model.setShowCountOn(false);
		} else 
			model.setShowCountOn(showCount);
		if (request.getSessionAttribute("CategoryBrowserShowDescription") != null){
			String sessionShowDescription = request.getSessionAttribute("CategoryBrowserShowDescription").toString();
			if (sessionShowDescription.equals("true"))
				model.setShowDescription(true);
			else
				model.setShowDescription(false);
		} else 
			model.setShowDescription(showDescription);
		if (request.getSessionAttribute("CategoryBrowserShowSystemClasses") != null){
			String sessionShowSystemClasses = request.getSessionAttribute("CategoryBrowserShowSystemClasses").toString();
			if (sessionShowSystemClasses.equals("true"))
				model.setShowSystemClasses(true);
			else
				model.setShowSystemClasses(false);
		} else 
			model.setShowSystemClasses(showSystemClasses);
		model.setConfigData(configData);

		XDClass startClass = null;
		
		String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");
		
		// "notspecified" is compared without regard to case and means the same as no start class.
		// The root-class fallback below applies only on the hierarchy branch, not to a failed
		// lookup by name.
		if(configData.startClass() !=null && !configData.startClass().equalsIgnoreCase("notspecified")) {

			//Get the starting Class from the config file.
			startClass = conn.getXDClassByName(configData.startClass());
			
		} else {
		
			//Get the staring Class from the class hierarchy.
			startClass = conn.getStartingXDClass();
		
			if (startClass == null) {
				//If the starting class is not defined use the root class
				startClass = conn.getRootXDClass();
			}
		}

		model.setStartingXDClass(startClass);

		// A non-empty CLS_LABEL sets the first current class, and otherwise the starting class is
		// current.
		if (clsLabel != null && !clsLabel.equals("")) {
			model.setCurrentXDClass(conn.getXDClassByName(clsLabel));
		} else {
			model.setCurrentXDClass(startClass);
		}
		//Set the Model to be used in other calls (doNext & doPrevious) down the
		//line.
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
	}
	
	// For a reused model this is the only place CLS_LABEL changes the current class. For a new
	// model it repeats the lookup done above.
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");
	if (clsLabel != null && !clsLabel.equals("")) model.setCurrentXDClass(conn.getXDClassByName(clsLabel));

	String startingCls = ExcaliburUtil.getParameter(request, _handler, "START_CLASS");
	// Only a null parameter is skipped, so an empty value is still looked up. The start class
	// changes only when the lookup finds a class, and the current class then follows CLS_LABEL if
	// given, or else the new start class.
	if (startingCls != null) {
		XDClass startXDClass = conn.getXDClassByName(startingCls);
		if (startXDClass != null) {
			model.setStartingXDClass(startXDClass);
			if (clsLabel != null && !clsLabel.equals("")) {
				model.setCurrentXDClass(conn.getXDClassByName(clsLabel));
			} else {
				model.setCurrentXDClass(startXDClass);
			}
		}
	}
	
	if (Output.Debug) {
		long diff = System.currentTimeMillis() - starttime;
		Output.writeWithSessionId(request, "End CategoryBrowserEventHandler->doInitModel(): Total Time: " + diff + " milliseconds", 5);
	}
	
	// Reads the model from storage. In the build branch this is the model stored just above.
	model = getSavedModel(curStateId, request);
	// In index view the search is re-run on the current class's label so that class is selected in
	// the index. The find pattern is then set to empty, after highlightClass has already used it.
	// The current class must be non-null here.
	if (model.getViewMode().equalsIgnoreCase("index"))
	{
		highlightClass (curStateId,request, model.getCurrentXDClass().getLabel());
		model.setFindPattern("");
	}
	
	// The most recent history entry in the HTTP session gives the return handler. If there is no
	// entry, or its page id is null, the model's return handler stays as it was.
	HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
	HttpHistory history = manager.getMostRecent();
	if(history != null) {
		String cancelPage = history.getPageId();
		if(cancelPage != null) {
			model.setReturnHandler(cancelPage);
		}
	}
	
	return model;
}



/**
 * The tree view selects by name (setCurrentXDClassByName), while the vertical and picture views
 * select by label. A missing or empty CLS_LABEL leaves the model unchanged.
 */
public CategoryBrowserModel doSelectClassInTreeView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");

	if (clsLabel != null && !clsLabel.equals("")) {
		model.setCurrentXDClassByName(clsLabel);
	}
	
	return model;
}


/**
 * The folder is added to the open list first and then made the current class.
 */
private CategoryBrowserModel doOpenFolderInVerticalView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");

	if (clsLabel != null && !clsLabel.equals("")) {
		model.addToOpenList(clsLabel);
		model.setCurrentXDClassByLabel(clsLabel);
	}
	
	return model;
}


/**
 * The folder becomes the current class and is then removed from the open list, so closing a folder
 * still selects it.
 */
private CategoryBrowserModel doCloseFolderInVerticalView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");

	if (clsLabel != null && !clsLabel.equals("")) {
		model.setCurrentXDClassByLabel(clsLabel);
		model.removeFromOpenList(clsLabel);
	}
	
	return model;
}


/**
 * Clears every open folder and reselects the starting class, which must be non-null.
 */
private CategoryBrowserModel doResetVerticalView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);
	
	model.resetOpenList();
	model.setCurrentXDClassByLabel(model.getStartingXDClass().getLabel());
	
	return model;
}

/**
 * Sets two selections from one CLS_LABEL: the current class by name, and the index-view class
 * found through the saved XD connection.
 */
public CategoryBrowserModel doSelectClassInIndexView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");
	
	if (clsLabel != null && !clsLabel.equals("")) {
		model.setCurrentXDClassByName(clsLabel);

		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDClass xdClass = conn.getXDClassByName(clsLabel);
		model.setCurrentXDClassInIndexView(xdClass);
	}
	
	return model;
}

/**
 * After the new current class is set, the picture-view class set is fetched again.
 */
public CategoryBrowserModel doSelectClassInPictureView(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_LABEL");
	
	if (clsLabel != null && !clsLabel.equals("")) {
		model.setCurrentXDClassByLabel(clsLabel);
		model.getNewXDClassSetForPictureView();
	}
	
	return model;
}

/**
 * The session attribute outlives this model and is read by doInitModel when a new model is built.
 * The other show/hide methods below follow the same pattern.
 */
public CategoryBrowserModel doShowCount(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	model.setShowCountOn(true);
	request.setSessionAttribute("CategoryBrowserShowCount", "true");
	
	return model;
}

public CategoryBrowserModel doHideCount(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	request.setSessionAttribute("CategoryBrowserShowCount", "false");
	model.setShowCountOn(false);
	
	return model;
}

public CategoryBrowserModel doShowDescription(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	request.setSessionAttribute("CategoryBrowserShowDescription", "true");
	model.setShowDescription(true);
	
	return model;
}

public CategoryBrowserModel doHideDescription(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	request.setSessionAttribute("CategoryBrowserShowDescription", "false");
	model.setShowDescription(false);
	
	return model;
}

public CategoryBrowserModel doShowSystemClasses(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	request.setSessionAttribute("CategoryBrowserShowSystemClasses", "true");
	model.setShowSystemClasses(true);
	
	return model;
}

public CategoryBrowserModel doHideSystemClasses(String curStateId, PageRequest request)
		throws Exception {
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	request.setSessionAttribute("CategoryBrowserShowSystemClasses", "false");
	model.setShowSystemClasses(false);
	
	return model;
}

/**
 * FIND_PATTERN may be null. highlightClass then skips the search and selects the first visible
 * class.
 */
public CategoryBrowserModel doFind(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String findPattern = ExcaliburUtil.getParameter(request, _handler, "FIND_PATTERN");

	model.setFindPattern(findPattern);
	highlightClass(curStateId, request, findPattern);
	
	return model;
}

/**
 * Turns on find mode, clears the prefix and switches to index view, then scans the rows of the
 * class set for a visible class whose label equals the pattern, ignoring case. Example: pattern
 * "vehicle" selects a class labelled "Vehicle". With no match, the first visible row is selected,
 * and with no visible rows the index-view class stays null.
 */
public void highlightClass(String curStateId, PageRequest request, String findPattern)
throws Exception {
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);
	model.setFindPattern(findPattern);
	model.setFindModeOn(true);
	// All these setters run before getNewXDClassSet, and the set it fills is the one read below.
	model.setPrefix(null);
	model.setCurrentXDClassInIndexView(null);
	model.getNewXDClassSet();
	model.setViewMode("index");
	
	XDClassSet xdClassSet = model.getXDClassSet();
	int rows = model.getXDClassSet().getNumberOfRows();
	model.setCurrentXDClassInIndexView(null);
	XDClass xdClass = null;
	if (rows > 0 && findPattern != null) {

	    for (int i=0; i<rows; i++) {
			xdClass = xdClassSet.getXDClass(i);
	        // A class is visible if system classes are shown, or if its family is neither SYSTEM
	        // nor SUPPLEMENTAL. Excluded classes are never matched.
	        if (model.isShowSystemClasses() || (xdClass.getFamily() != XDClassFamilyENC.SYSTEM && xdClass.getFamily() != XDClassFamilyENC.SUPPLEMENTAL)) {
	          if (!xdClass.isExcluded()) {
	        	 if (xdClass.getLabel().equalsIgnoreCase(findPattern)) {
	        		 model.setCurrentXDClassInIndexView(xdClass);
	        		 break;
	        	 }
	          }
		    }
	    }
	}
	// Reached when there is no match, no rows or a null pattern.
	if (model.getCurrentXDClassInIndexView() == null)
		this.setFirstXDClassAsCurrent(model);
}

/**
 * Leaves find mode and clears the pattern. A non-empty PREFIX is used and clears the index-view
 * class, while a missing or empty one falls back to "A". In both cases the class set is fetched
 * again and its first visible row becomes the index-view class. If it has no visible rows, the "A"
 * branch keeps the earlier index-view class.
 */
public CategoryBrowserModel doChangePrefix(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	model.setFindModeOn(false);
	model.setFindPattern(null);

	String prefix = ExcaliburUtil.getParameter(request, _handler, "PREFIX");
	if (prefix != null && !prefix.equals("")) {
		model.setPrefix(prefix);
		model.setCurrentXDClassInIndexView(null);
	}
	else
		model.setPrefix("A");
	model.getNewXDClassSet();
	//following code is needed to set CurrentXDClassInIndexView in new page.
	//so don't remove it.
	this.setFirstXDClassAsCurrent(model);
	
	return model;
}

/**
 * Switches to the model's default view mode and carries the index-view class over as the current
 * class, even when that class is null. Any unknown default mode is treated as tree. The default
 * mode must be non-null.
 */
public CategoryBrowserModel doViewHierarchy(String curStateId, PageRequest request)
throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String defViewMode = model.getDefaultViewMode();
	
	if(defViewMode.equals(PARAM_TREE_VIEW)) {
		model.setViewMode("tree");
		model.setCurrentXDClass(model.getCurrentXDClassInIndexView());
		model.setCurrentXDClassInIndexView(null);
		
	} else if(defViewMode.equals(PARAM_VERTICAL_VIEW)) {
		model.setViewMode("vertical");
		XDClass cls = model.getCurrentXDClassInIndexView();
		model.setCurrentXDClass(cls);
		// This opens every ancestor folder so the selected class can be seen in the vertical view.
		this.addParentPathToOpenList(cls, model);
		model.setCurrentXDClassInIndexView(null);

	} else if(defViewMode.equals(PARAM_PICTURE_VIEW)) {
		model.setViewMode("picture");
		model.setCurrentXDClass(model.getCurrentXDClassInIndexView());
		model.setCurrentXDClassInIndexView(null);
		// The picture class set is fetched after the current class changes.
		model.getNewXDClassSetForPictureView();

	} else {
		model.setViewMode("tree");
		model.setCurrentXDClass(model.getCurrentXDClassInIndexView());
		model.setCurrentXDClassInIndexView(null);
		
	}
	
	return model;
}

/**
 * Walks from the class up to the root, adding labels to the open list. A bottom class adds its
 * parent's label instead of its own, so its parent must be non-null. Example: Root > Vehicle > Car
 * (bottom) adds Vehicle, Vehicle, Root. The loop stops when getParent returns null.
 */
private void addParentPathToOpenList(XDClass cls, CategoryBrowserModel model) throws XDException {
	while (cls != null) {
		if (cls.isBottomClass())
			model.addToOpenList(cls.getParent().getLabel());
		else
			model.addToOpenList(cls.getLabel());
		cls = cls.getParent();
	}
}

/**
 * BROWSER_MODE picks the view. Tree and vertical carry the index-view class over only when it is
 * non-null. Picture fetches its set for the current class and then again for the index-view class
 * if there is one, so the index-view class wins. A null or unknown mode goes to index view.
 */
public CategoryBrowserModel doChangeViewMode(String curStateId, PageRequest request)
	throws Exception {

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	String browserMode = ExcaliburUtil.getParameter(request, _handler, "BROWSER_MODE");
	if (browserMode != null && browserMode.equals(PARAM_TREE_VIEW)) {
		model.setViewMode("tree");
		XDClass currClassIndex = model.getCurrentXDClassInIndexView();
		if (currClassIndex != null)
			model.setCurrentXDClass(currClassIndex);
		model.setCurrentXDClassInIndexView(null);
	}
	else if (browserMode != null && browserMode.equals(PARAM_VERTICAL_VIEW)) {
		model.setViewMode("vertical");
		XDClass currClassIndex = model.getCurrentXDClassInIndexView();
		if (currClassIndex != null) {
			model.setCurrentXDClass(currClassIndex);
			this.addParentPathToOpenList(currClassIndex, model);
		}
		model.setCurrentXDClassInIndexView(null);
	}
	else if (browserMode != null && browserMode.equals(PARAM_PICTURE_VIEW)){
		model.setViewMode("picture");
		if (model.getCurrentXDClass() != null) {
		   model.setCurrentXDClass(model.getCurrentXDClass());
		   model.getNewXDClassSetForPictureView();
		}
		// Unlike the other branches, picture mode does not clear the index-view class.
		if (model.getCurrentXDClassInIndexView() != null) {
		   model.setCurrentXDClass(model.getCurrentXDClassInIndexView());
		   model.getNewXDClassSetForPictureView();
		}
	}
	else{
		// The first visible row is selected, and then highlightClass fetches the set again and
		// selects the current class by label. The current class must be non-null.
		model.setViewMode("index");
		model.getNewXDClassSet();
		//following code is needed to set CurrentXDClassInIndexView in new page.
		//so don't remove it.
		this.setFirstXDClassAsCurrent(model);
		highlightClass (curStateId,request, model.getCurrentXDClass().getLabel());
		model.setFindPattern("");
	}

	
	
	return model;
}

/**
 * Moves the class set one page forward and adds one to the page counter, with no upper bound
 * checked here. In index view, the first visible class on the new page becomes the index-view
 * class.
 */
public CategoryBrowserModel doNext(String curStateId, PageRequest request)
		throws Exception {
	long starttime = 0;
	if (Output.Debug) {
		Output.writeWithSessionId(request, "Start CategoryBrowserEventHandler->handleNext()", 5);
		starttime = System.currentTimeMillis();
	}
	
	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	XDClassSet xdClassSet = model.getXDClassSet();
	xdClassSet.getNextPage();
	model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
	//following code is needed to set CurrentXDClassInIndexView in new page.
	//so don't remove it.
	if (model.getViewMode().equalsIgnoreCase("index"))
		this.setFirstXDClassAsCurrent(model);
	
	if (Output.Debug) {
		long diff = System.currentTimeMillis() - starttime;
		Output.writeWithSessionId(request, "End CategoryBrowserEventHandler->handleNext(): Total Time: " + diff + " milliseconds", 5);
	}

	return model;
}


/**
 * The counter is clamped at zero. Example: page 0 gives -1, which is stored as 0, while the class
 * set's own previous-page call still runs.
 */
public CategoryBrowserModel doPrevious(String curStateId, PageRequest request)
		throws Exception {
	
	long starttime = 0;
	if (Output.Debug) {
		Output.writeWithSessionId(request, "Start CategoryBrowserEventHandler->handlePrevious()", 5);
		starttime = System.currentTimeMillis();
	}

	CategoryBrowserModel model = (CategoryBrowserModel) getSavedModel(curStateId, request);		    
	XDClassSet xdClassSet = model.getXDClassSet();
	xdClassSet.getPreviousPage();
	int currentPageNumber   = model.getCurrentPageNumber()- 1;
	
	//Protect against underflow
	if(currentPageNumber < 0) {
		currentPageNumber = 0;
	}
	
	model.setCurrentPageNumber(currentPageNumber);
	//following code is needed to set CurrentXDClassInIndexView in new page.
	//so don't remove it.
	if (model.getViewMode().equalsIgnoreCase("index"))
		this.setFirstXDClassAsCurrent(model);
	
	if (Output.Debug) {
		long diff = System.currentTimeMillis() - starttime;
		Output.writeWithSessionId(request, "End CategoryBrowserEventHandler->handlePrevious(): Total Time: " + diff + " milliseconds", 5);
	}

	return model;
}

/**
 * The model is looked up by component name only, so the result does not depend on curStateId.
 */
protected CategoryBrowserModel getSavedModel(String curStateId, PageRequest request) throws Exception {
	//Get saved model using component name
	return ((CategoryBrowserModel) ExcaliburUtil.getModel(this._handler.getComponentName(), request));
}

/**
 * Selects the first row that is visible under the same rules as highlightClass. If no row
 * qualifies, the index-view class keeps its earlier value.
 */
private void setFirstXDClassAsCurrent(CategoryBrowserModel model) throws Exception {
	XDClassSet xdClassSet = model.getXDClassSet();

	int rows = model.getXDClassSet().getNumberOfRows();

	XDClass xdClass = null;
    for(int j =0; j<rows; j++){
		xdClass = xdClassSet.getXDClass(j);
        if (model.isShowSystemClasses() || (xdClass.getFamily() != XDClassFamilyENC.SYSTEM && xdClass.getFamily() != XDClassFamilyENC.SUPPLEMENTAL)) {
          if (!xdClass.isExcluded()) {
        	  model.setCurrentXDClassInIndexView(xdClass);
              break;
          }
	    }
    }

}

}
