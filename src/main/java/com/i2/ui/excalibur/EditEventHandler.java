/*
 * Routes edit-page events to handlers that build and change an EditModel stored per state in the
 * session; the model wraps an XDItemSet whose row 0 is the object being edited. handleEvent runs
 * events that change the model and turns XDException and other failures into alerts on the model
 * or the request. handlRedirectEvents runs events that open another page: it stores a helper model
 * in the session and redirects there, and the matching apply events later read that helper model
 * back. Compound forms get a tree of child EditModels, one per related form, each on its own
 * sibling state; markEditedPointer and syncRelatedItems copy pointer key values between parent and
 * child rows. Most handlers first call mergeFormInputIntoItemSet so the posted e_<alias> values
 * and u_<alias> units reach row 0, and doCommit then saves the whole tree through the root item
 * set.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassTypeENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationDirectionENC;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.tree.TreeNode;

/**
* Handles the all the events for the EditComponent.  It utilizes EditModel as the
* model for storing status information of the component.
*
*/

public class EditEventHandler extends BaseEditEventHandler {

	/**
	 * Passes the owning component to the base handler; later code reaches it as _handler for
	 * parameters, config data and model storage.
	 */
	public EditEventHandler(ExcaliburComponent handler) {
		super(handler);
	}


	/**
	 * Runs an event that changes the edit model and returns the model to render. Event names are
	 * matched with equals, so they are case-sensitive: "Load" or any other unknown name goes to
	 * doDefault, and so does a null event, which is first turned into "noop".
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
	throws ExcaliburException {
		ExcaliburComponentModel model = null;
		request.getXMLData();

		try {
			// When another component on the page raised the event, this one returns its saved
			// model unchanged and merges no form input.
			if(!eventTargetedForThisComponent(request)) {
				return getSavedModel(curStateId, request);
			}

			if(event == null) {
				event = "noop";
			}

			// load and initializeforformspreview build and store a new root model; every other
			// event works on the model already saved for the state.
			if (event.equals("load")) {
				model = (EditModel)doInitModel(curStateId, request);
			}
			else if ( event.equals("storePrefill") ) {
				model = storeSelectedPrefillValue(curStateId, request);	
			}
			else if (event.equals("initializeforformspreview")) {
				model = (EditModel)doInitModelForFormsPreview(curStateId, request);
			}
			else if(event.equals("clearPointer")){
				model = doClearPointer(curStateId, request);
			}
			else if(event.equals("togglesystemfields")){
				model = doToggleSystemFields(curStateId, request);
			}
			else if(event.equals("modify")){
				model = doModify(curStateId, request);
			}
			else if(event.equals("insert")) {
				model = doInsert(curStateId, request);
			}
			else if(event.equals("delete")) {
				model = doDelete(curStateId, request);
			}
			else if(event.equals("changePattern")) {
				model = doPatternChange(curStateId, request);
			}
			else if(event.equals("clear")) {
				model = doClearValues(curStateId, request);
			}
			else if(event.equals("applyitemselector")) {
				//Applying selection from Item Selector
				//go up one level coz we are coming from within the ItemSelector
				curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
				model = doApplyItemSelection(curStateId, request);
			}
			else if(event.equals("cancelitemselection")) {
				//Cancel from item selector page
				//go up one level coz we are coming from within the ItemSelector
				curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
				model = doCancelItemSelection(curStateId, request);
			}
			else if(event.equals("applyconfig")) { //config applied
				model = doApplyConfig(curStateId, request);
			}

			else if(event.equals("applyvalidvalues")) {
				model = doApplyValidValues(curStateId, request);
			}
			else if(event.equals("changeForm")) {
				model = doChangeForm(curStateId, request);
			}
			else if(event.equals("applyMove")) {
				model = doApplyMove(curStateId, request);
			}
			else if(event.equals("applyCopy")) {
				model = doApplyCopy(curStateId, request);
			}
			else if(event.equals("duplicateItem")) {
				model = doDuplicateItem(curStateId, request);
			}
			else if(event.equals("removerelated")) {
				model = doRemoveRelated(curStateId, request);
			}
			else if(event.equals("removeallrelated")) {
				model = doRemoveAllRelated(curStateId, request);
			}
			else if(event.equals("applyloadrelated")) {
				model = doLoadRelated(curStateId, request);
			}
			else if(event.equals("applynavigator")) {
				model = doApplyNavigator(curStateId, request);
			}
			else if(event.equals("loadeditrelated")) {
				model = doLoadEditRelated(curStateId, request);
			}
			else if(event.equals("loadpointerclass")) {
				model = doLoadPointerClass(curStateId, request);
			}
			else if(event.equals("commit")) {
				model = doCommit(curStateId, request);
			}
			else if(event.equals("disablepushpin")) {
				model = doDisablePushPin(curStateId, request);
			}
			else if(event.equals("enablepushpin")) {
				model = doEnablePushPin(curStateId, request);
			}
			else if(event.equals("applycategorybrowser")) {
				model = doApplyCategoryBrowser(curStateId, request);
			}
			else {
				//default
				model = doDefault(curStateId, request);
			}
		}
		catch (XDException e){
			// An XDAPI failure goes onto the model found for the state. The alert uses the
			// connection's locale when there is one and the default message otherwise. A model
			// already flagged with hasError keeps its own alert, so the first error reported is
			// the one shown.
			Output.write(e);
			e.printStackTrace();
			//XDAPI error. Did we get a model?
			try{
				model = getModel(curStateId, request);

				if (model != null) {
					if(!model.getHasError()) {
						XDConnection con = model.getXDConnection();
						Locale locale = null;
						if(con!=null) {
							locale = con.getXDLocaleInfo().getLocale();
						}
						if(locale!=null) {
							model.setAlert(e.getLocalizedMessage(locale));
						}
						else {
							model.setAlert(e.getLocalizedMessage());
						}
						model.setException(e);
					}
				}
				else{
					// With no model for the state, the message is added to the request instead.
					UIHelper.addAlert(request, e.getLocalizedMessage(), e);
				}
				model.setHasError(true);
			}
			catch (Exception ex) {
			}
		}
		catch (Exception e){
			// Any other failure, including the ExcaliburException that mergeFormInputIntoItemSet
			// throws with the model's alert as its message, adds a request alert. The alert is
			// skipped when the model already carries its own error, so the same problem is not
			// reported twice.
			Output.write(e);
			//UI error. Did we get a model
			try {
				model = getModel(curStateId, request);
			}
			catch (Exception ex) {
			}
			if ((model == null) || !model.getHasError()) {
				UIHelper.addAlert(request, e.getMessage(), e);
			}
		}
		// After a failure this can be null, when no model is stored for the state.
		return model;
	}



/**
* Event handlere for event, those need to be redirected to separate component or pages.
*  Right Now its called by  the base class to see if we need to redirect the request to some
* other page or not.
* @param event Name of the event to be processed
* @param curStateId State Id.
* @param request Current pageRequest object.
*/
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
	throws Exception {

		// For an event aimed at another component, no redirect is made. The result is true when
		// this component has no saved model for the state, or loading it throws, and false when a
		// model exists.
		if(!eventTargetedForThisComponent(request))
		{
			EditModel model = null;
			try
			{
				model = (EditModel)getSavedModel(curStateId, request);
			}
			catch(Exception e)
			{
				return true;
			}
			if(model == null)
				return true;
			return false;
		}
		// Each matching branch computes a target URL, and the redirect is sent only when one
		// matched. Any exception, including one from the redirect itself, makes the method report
		// the event as not handled.
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		boolean eventHandled = false;
		String url = null;
		try {
			if(event.equals("config")) {
				url = doConfig(conn, curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadvalidvalues")) {
				url = doLoadValidValues(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loaditemselector")) {
				url = doLoadItemSelector(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadnotes")) {
				url = doNotes(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadattachments")) {
				url = doAttachments(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("selectMoveOrCopy")) {
				url = doSelectMoveOrCopy(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadEditPageForPushPin")) {
				url = doLoadEditPageForPushPin(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadprint")) {
				url = doLoadPrint(curStateId, request);
				eventHandled = true;
			}
			else if(event.equals("loadpropertyinfo")) {
		        //No need to go to the inter mediate page
                String nextPage = "PropertyInfoPage";
		    	// Property information goes straight to PropertyInfoPage. The property is found in
		    	// the saved model by its SELECTED_PROP alias and wrapped with this component's
		    	// name as the return handler.
		    	EditModel model = (EditModel)getSavedModel(curStateId, request);

		        //Get the selected pointer model
		        String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
		        //get the property
		        XDFormProperty xdprop
		        = (XDFormProperty)getXDPropertyGivenAlias(model, selectedAlias);

		        ExcaliburUtil.getParameter(request, _handler, "page");

		        //Initialize the property info model
                String returnHandler = _handler.getComponentName();
                // The model is kept under one fixed session key, so a second property-info request
                // replaces the first one.
                PropertyInformationModel pimodel = new PropertyInformationModel(xdprop, 
                					model.getXDConnection(), 
                					curStateId, 
                					nextPage, 
                					returnHandler);

                //Push the model on the session
                request.setSessionAttribute("PROPERTY_INFORMATION_MODEL", pimodel);

				eventHandled = true;

		        //Create the url
				url = UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId);

			}

			// These checks are plain ifs rather than else-ifs; event names are distinct, so at
			// most one branch matches anyway.
			if(event.equals("loadrelated")) {
				//handle the systematic load related event and redirect it
				//to navigator or in context related edit page.
				url = doLoadNavigator(curStateId, request);
				eventHandled = true;
			}

			if(event.equals("loadcategorybrowser")) {
				url = doLoadCategoryBrowser(curStateId, request);
				eventHandled = true;
			}

			if(eventHandled) {
				UIHelper.redirect(request, url);
			}
		}
		catch(Exception e){
			eventHandled = false;
		}
		return eventHandled;
	}

	
	/**
	 * Puts row 0's item into a one-element Vector for the print component and builds a load URL
	 * for PrintPage that carries the model's system-field setting, e.g. showSysProps=true.
	 */
	public String doLoadPrint(String curStateId, PageRequest request)
	throws Exception {
		request.getParameter("page");

		EditModel model = (EditModel)getModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem selectedItem = (XDItem) xdItemSet.getXDItem(0);
		Vector selectedItems = new Vector();
		selectedItems.addElement(selectedItem);
		// The session key joins the prefix, the print component name and SELECTEDITEMS with dots,
		// giving Excalibur.PrintComponent.SELECTEDITEMS.
		request.setSessionAttribute("Excalibur" + "." + "PrintComponent" + ".SELECTEDITEMS", selectedItems);

		String nextPage = "PrintPage";
		String url = UIHelper.createPageURL(request, nextPage, "load", "showSysProps=" + model.getShowSystemFields());

		return url;
	}
	
	/**
	 * Merges pending field input before handing row 0's item to the base class, so values typed on
	 * the page are kept in the item set while notes are open.
	 */
	protected String doNotes(String curStateId, PageRequest request)
		throws Exception {
		ExcaliburUtil.getParameter(request, _handler, "page");
		EditModel model = (EditModel)getModel(curStateId, request);
		mergeFormInputIntoItemSet(model, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem selectedItem = (XDItem) xdItemSet.getXDItem(0);
		String url = super.doNotes(curStateId, request, selectedItem);
		return url;
	}

	
	/**
	 * Input is merged only when the page posts FORM_MODIFIED=true. The parameter is compared
	 * without a null check, so every request that reaches here is expected to carry it.
	 */
	protected String doAttachments(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getModel(curStateId, request);
		String xdformModified = (String) ExcaliburUtil.getParameter(request, "FORM_MODIFIED");
		if ( xdformModified.equals("true") ) {
			mergeFormInputIntoItemSet(model, request);
		}
		
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem selectedItem = (XDItem) xdItemSet.getXDItem(0);
		String url = super.doAttachments(curStateId, request, selectedItem);
		return url;
	}

    /**
     * Opens the category browser to choose the target class of a move or copy. The browser starts
     * at the connection's starting class unless configuration names a class for the model's class
     * or one of its ancestors and that name exists on the connection.
     */
    protected String doSelectMoveOrCopy(String curStateId, PageRequest request)
	throws Exception {
		String nextPage = "EditCategoryBrowserPage";
		// The page parameter is passed on as invokerPage so the browser can return to the page
		// that opened it.
		String parentStateId = (String) ExcaliburUtil.getParameter(request, _handler, "page");
		EditModel model = (EditModel)getModel(curStateId, request);
		String startingClass = model.getXDConnection().getStartingXDClass().getName();

		String className = startingClassForEditCategoryBrowserForMoveOrCopy(model);
		if ((className != null) && (model.getXDConnection().getXDClassByName(className) != null)) {
			startingClass = className;
		}
		// The class name is URL-encoded because it is a display name that may contain spaces;
		// STATE ties the browser's result back to this edit state.
		String url = UIHelper.createPageURL(request, nextPage, "init",
					"START_CLASS=" + UIHelper.encodeURL(startingClass) + "&STATE=" + curStateId + "&invokerPage=" + parentStateId);

		return url;
	}

     /**
      * Walks from the model's class up through getParent and returns the first starting class that
      * configuration gives, so the nearest configured ancestor wins. Returns null when no class up
      * to the root is configured. Names are looked up with spaces replaced by underscores.
      */
     protected String startingClassForEditCategoryBrowserForMoveOrCopy(EditModel model)
	throws Exception {
		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		for (XDClass currentClass = model.getXDClass(); currentClass != null; currentClass =
		currentClass.getParent()) {
			String className = currentClass.getName();
			className = removeSpecialCharacters(className);
			String startingClass = configData.startingClassForEditCategoryBrowserForMoveOrCopy(className);
			if (startingClass != null) {
				return startingClass;
			}
		}
		return null;
	} 

    /**
     * Replaces only spaces, e.g. "Work Order" becomes "Work_Order"; every other character is
     * copied unchanged, and an empty name gives an empty string.
     */
    protected String removeSpecialCharacters(String className)
    throws Exception {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < className.length(); i++) {
            char ch = className.charAt(i);
            if (ch == ' ') {
                buf.append('_');
            }
            else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

	 /**
	  * Saves the current field input into the item set and raises the flag that
	  * doLoadEditPageForPushPin waits on before it clones the model.
	  */
	 protected EditModel doDisablePushPin(String curStateId, PageRequest request) throws Exception{
		 EditModel model = (EditModel)getSavedModel(curStateId, request);
		 mergeFormInputIntoItemSet(model,request);
		 model.setDisablePushPin(true);
		 return model;
	 }
	
	/**
	 * Binds row 0 to its own object again and fetches its values, so the row is reloaded from that
	 * object, then clears both pushpin flags.
	 */
	protected EditModel doEnablePushPin(String curStateId, PageRequest request) throws Exception{
		 EditModel model = (EditModel)getSavedModel(curStateId, request);
		 XDItemSet itemSet = model.getXDItemSet();  
		 XDObject obj =itemSet.getXDObject(0); 
	 	 itemSet.setXDObject(0,obj);
	 	 itemSet.fetchValues(0);  
		 model.setDisablePushPin(false);
		 model.setPushpin(false);
		 return model;
	 }
	

	/**
	 * Checks once a second until the saved model's pushpin is disabled, then clones the model into
	 * a new state, marks the clone as pinned and stores it under this component for that state.
	 * The returned URL opens PushedPinEditPage on the cloned state; any exception gives null.
	 */
	protected String doLoadEditPageForPushPin(String curStateId, PageRequest request) throws Exception {
		String url = null;
		try {
			String nextPage = "PushedPinEditPage";
			String parentStateId = (String)ExcaliburUtil.getParameter(request, _handler, "page");
			EditModel model = (EditModel)getModel(curStateId, request);
			while ( !model.isDisablePushPin() ) {
				Thread.sleep(1000);
			}
			// The new state id and a history branch starting at it are created in the servlet
			// session before the model is cloned into that state.
			HttpState newState = ExcaliburUtil.newState(request);
			String clonedStateId = newState.getId();

			HttpSession session = request.getServletRequest().getSession();
			HttpHistoryManager.startBranch(clonedStateId, session);

			EditModel clonedModel = model.cloneModel(clonedStateId);
			url = UIHelper.createPageURL(request, nextPage, "noop", "STATE=" + clonedStateId + "&invokerPage=" + parentStateId);

			clonedModel.setPushpin(true);
			ExcaliburUtil.setModel(clonedStateId, this.getHandler().getComponentName(), request, clonedModel);
		}
		catch (Exception e) {	}
		return url;
	}


	/**
	 * Builds the root edit model for the load event. The class comes from CLS_DBNAME, then
	 * CLS_NAME, then the configured default. When a class was passed, form and pattern come from
	 * the request; with the default class they come from configuration unless it holds
	 * "notspecified", compared ignoring case, which means none.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
		throws Exception {

		XDConnection conn = UIHelper.getSavedXDConnection(request);
		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_DBNAME");
		String formName = null;
		String patternName = null;

		if (clsDBName == null) {
			//Maybe we got passed a class name ?
			clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
		}

		if (clsDBName == null) {
			clsDBName = configData.getDefaultClassDBName();

			if (!configData.getDefaultFormName().equalsIgnoreCase("notspecified")) {
				formName = configData.getDefaultFormName();
			}

			if (!configData.getDefaultPatternName().equalsIgnoreCase("notspecified")) {
				patternName = configData.getDefaultPatternName();
			}
		} else {
			formName = ExcaliburUtil.getParameter(request, _handler, "FORM_NAME");
			patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN_NAME");
		}

		// A value passed as CLS_NAME is also resolved with getXDClassByDBName, so it has to hold a
		// DB name.
		XDClass xdClass = (XDClass)conn.getXDClassByDBName(clsDBName);
		XDItemSet xdItemSet = getXDItemSet(xdClass, formName, patternName);

		//handle the return to parent page
		String cancelPage = null;
		String cancelUrl = null;
		// The cancel target is the most recent history entry. When that entry is this same page,
		// the second entry from histories() is used instead; if histories() holds only one entry,
		// the most recent entry is kept.
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
		HttpHistory history = (HttpHistory)manager.getMostRecent();
		if (history != null) {
			cancelPage = history.getPageId();
			cancelUrl = history.getURL();
			if (cancelPage.equals(ExcaliburUtil.getParameter(request, _handler, "page"))) {
				Enumeration enumeration = manager.histories();
				//The first one is always load and not really a page the user can goto
				//thus we just get the next one
				Object obj = enumeration.nextElement();
				if (enumeration.hasMoreElements())
				{
					obj = enumeration.nextElement();
					history = (HttpHistory)obj;
				}
				cancelPage = history.getPageId();
				cancelUrl = history.getURL();
			}
			//Convert the EVENT to refresh. We drop all parameters to a page on refresh
			int i = cancelUrl.indexOf("EVENT=noop");
			if (i > 0) {
				StringBuffer buf = new StringBuffer();
				buf.append(cancelUrl.substring(0, cancelUrl.indexOf("EVENT=noop")));
				buf.append("EVENT=refresh");
				buf.append(cancelUrl.substring(cancelUrl.indexOf("EVENT=noop") + "EVENT=noop".length()));
				cancelUrl = buf.toString();
			}
		}

		boolean isModify = false;
		String objId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");

		// An OBJ_ID means an existing object is modified: row 0 is bound to it and its values are
		// fetched. For a class that is not a bottom class, the class and item set are rebuilt from
		// the object's bottom class, so the form fits the object's actual class.
		if (objId != null) {
			XDObject obj = conn.getXDObject(objId);
			if (!xdClass.isBottomClass()) {
				//This class is not the bottom class. So get the bottom most class.
				obj = conn.getXDObject(objId);
				xdClass = obj.getBottomXDClass();
				xdItemSet = getXDItemSet(xdClass, formName, patternName);
			}
			xdItemSet.setXDObject(0, obj);
			xdItemSet.fetchValues(0);
			//This a a modify case
			isModify = true;
		}

		// The model is created before the form label check below so that check can put its
		// fallback alert on it.
		EditModel model = new EditModel(conn, xdItemSet, cancelPage, cancelUrl, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"));
		model.setXDClass(xdClass);
		model.setModify(isModify);
		model.setShowSystemFields(configData.isshowSystemFields());

		String configFormName = "";
		String message = "";

		//no configured form name, lets dump the defult one
		if (formName == null) {
			// With no form requested, the label of the form the item set actually uses is
			// recorded.
			configFormName = xdItemSet.getXDForm().getLabel();
		}
		else 
		{
			// When the requested form was not used, the item set holds a different form; the user
			// gets the FORM_NOT_FOUND alert and the loaded form's label is recorded instead.
			if(formName.equals(xdItemSet.getXDForm().getLabel()))
			{
				configFormName = formName;
			}
			else
			{
				//Hmm we got a form,but we couldn't use it. So we will
				//Use the one preferred for EDIT. We should let the
				//user know
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.FORM_NOT_FOUND_LOADING_PREFFERED");
				model.setAlert(message);
				configFormName= xdItemSet.getXDForm().getLabel();
			}
		}

		formName = configFormName;
		model.setCurrentXDFormName(formName);

		// Form descriptors for switching forms on the page are stored only when configs are not
		// shown as a separate page.
		if (!configData.isShowConfigsAsPage()) {
			Vector currentViewTypes = getUniqueXDFormDescriptors(xdClass);
			if (currentViewTypes != null) {
				model.setUniqueXDFormDescriptors(currentViewTypes);
			} 
		}

		_handler.setModel(curStateId, request, model);

		/*
		* Applying the default value based on configuration
		*/
			if((objId == null) || (objId.trim().length() == 0))
			{
				applyDefaultValues(model,0);
			}
           XDForm xdForm = xdItemSet.getXDForm();
           // A compound form gets a child model for each related form, built recursively by
           // addRelatedForms.
           if(xdForm.isCompound()){
				addRelatedForms(xdForm, curStateId, model, model, request);
			}
        	   return model;
	}

	/**
	 * Builds a root model for previewing the form stored in the session as PreviewForm. Class and
	 * item set come from that form, and modify mode stays off. The cancel target is worked out in
	 * the same way as in doInitModel.
	 */
	public ExcaliburComponentModel doInitModelForFormsPreview(String curStateId, PageRequest request)
	throws Exception {
		String formName = null;
		String patternName = null;


		XDConnection conn = UIHelper.getSavedXDConnection(request);
		// PreviewForm has to be in the session; it is read with no fallback.
		XDForm xdForm = (XDForm) request.getSessionAttribute("PreviewForm");
		XDClass xdClass = xdForm.getOwningXDClass();
		XDItemSet xdItemSet = xdForm.getXDItemSet();

		//handle the return to parent page
		String cancelPage = null;
		String cancelUrl = null;
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
		HttpHistory history = (HttpHistory)manager.getMostRecent();
		if (history != null) {
			cancelPage = history.getPageId();
			cancelUrl = history.getURL();
			if (cancelPage.equals(ExcaliburUtil.getParameter(request, _handler, "page"))) {
				Enumeration enumeration = manager.histories();
				//The first one is always load and not really a page the user can goto
				//thus we just get the next one
				Object obj = enumeration.nextElement();
				if (enumeration.hasMoreElements())
				{
					obj = enumeration.nextElement();
					history = (HttpHistory)obj;
				}
				cancelPage = history.getPageId();
				cancelUrl = history.getURL();
			}
			//Convert the EVENT to refresh. We drop all parameters to a page on refresh
			int i = cancelUrl.indexOf("EVENT=noop");
			if (i > 0) {
				StringBuffer buf = new StringBuffer();
				buf.append(cancelUrl.substring(0, cancelUrl.indexOf("EVENT=noop")));
				buf.append("EVENT=refresh");
				buf.append(cancelUrl.substring(cancelUrl.indexOf("EVENT=noop") + "EVENT=noop".length()));
				cancelUrl = buf.toString();
			}
		}


		boolean isModify = false;

		EditModel model = new EditModel(conn, xdItemSet, cancelPage, cancelUrl, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"));
		model.setXDClass(xdClass);
		model.setModify(isModify);


		//set the current view information into the model
		formName = xdItemSet.getXDForm().getLabel();
		model.setCurrentXDFormName(formName);

		_handler.setModel(curStateId, request, model);

		/*
		 * Applying the default value based on configuration
		 */

		xdItemSet.insertRowAtBeginning();
		applyDefaultValues(model,0);

        if(xdForm.isCompound()){
			addRelatedForms(xdForm, curStateId, model, model, request);
		}
        	   return model;
	}
	
	/**
	 * Prepares the configuration page. Apply and cancel URLs lead back to the invoking page with
	 * the applyconfig or cancelconfig event for this state, and carry OBJ_ID so the same object is
	 * loaded again into the newly chosen form.
	 */
	public String doConfig(XDConnection conn, String curStateId, PageRequest request)
		throws XDException, Exception {
		String nextPage = "ConfigPage";
		String parentStateId = (String)ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();
		String url = UIHelper.createPageURL(request, "ConfigPage", "load",
					"STATE=" + curStateId + "&invokerPage=" + parentStateId);

		EditModel model = (EditModel)getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();
		
		// getObjectID is null while row 0 holds no saved object; in that case no OBJ_ID is
		// appended.
		String selectedObjId = xdItemSet.getXDObject(0).getObjectID();
		
		String configApply = UIHelper.createPageURL(request, parentStateId, "applyconfig", "STATE=" + curStateId);
		String configCancel = UIHelper.createPageURL(request, parentStateId, "cancelconfig", "STATE=" + curStateId);

		if(selectedObjId != null) {
			configApply += ("&OBJ_ID=" + selectedObjId);
			configCancel += ("&OBJ_ID=" + selectedObjId);
		}

		// The ConfigModel is stored in two places: on the edit model, where doApplyConfig reads
		// the chosen form and pattern, and as a state attribute under the config component's name.
		ConfigModel configModel = new ConfigModel(conn, curStateId, nextPage,  xdForm, returnHandler, configApply, configCancel);
		
		//check for the show compound forms config info
		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		// Compound forms are hidden on the config page unless configuration allows them.
		boolean showCompoundConfigs = configData.isShowCompoundConfigs();
		if(!showCompoundConfigs)
			configModel.setShowCompoundForms(false);
			
		model.setConfigModel(configModel);

		// A new ConfigComponent is made only to supply the component name used as the attribute
		// key.
		String configHandlerName = new ConfigComponent().getComponentName();
		ExcaliburUtil.setStateAttribute(curStateId, request, configHandlerName, configModel);
		return url;
	}



/**
* doApplyConfig
*/
	public EditModel doApplyConfig(String curStateId, PageRequest request)
		throws XDException, Exception {
		// Switches to the form and pattern chosen on the config page. Child models are removed
		// first because they belong to the old form's related forms. The new form's item set gets
		// one fresh row, bound again to OBJ_ID when that is given, and the pattern is applied
		// after the values are fetched.
		EditModel model = (EditModel) getSavedModel(curStateId, request);
		//Ok. First trash all the compound manager
		doRemoveAllRelated(curStateId, request);

		ConfigModel configModel = model.getConfigModel();
		String patternName = configModel.getSelectedPattern();
		XDItemSet xdItemSet = (XDItemSet) configModel.getSelectedForm().getXDItemSet();
		xdItemSet.removeAllRows();
		xdItemSet.insertRowAtBeginning();
		String objId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");
		if (objId != null) {
			XDConnection conn = model.getXDConnection();
			XDObject obj = conn.getXDObject(objId);
			xdItemSet.setXDObject(0, obj);
			xdItemSet.fetchValues(0);
		}
		applyPattern(patternName, xdItemSet, false);

		model.setXDItemSet(xdItemSet);
		XDForm xdForm;
		xdForm = xdItemSet.getXDForm();
		// Defaults go only into a new row of a non-compound form; for a compound form,
		// addRelatedForms applies defaults to each unbound child row instead.
		if((objId == null) || (objId.trim().length() == 0))
		{
			if(!xdForm.isCompound())
			applyDefaultValues(model,0);

		}

        if(xdForm.isCompound()){
			addRelatedForms(xdForm, curStateId, model, model, request);
		}

		return model;
	}

/**
* Change form model
*/
	public EditModel doChangeForm(String curStateId, PageRequest request)
	    throws XDException, Exception {
		// Switches to another edit form of the same class, named by VIEW_NAME, rebuilding row 0
		// and the child models as doApplyConfig does. An unknown or missing name leaves the item
		// set as it was, but that name, null included, is still stored as the current form name.
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		String currentSelectedViewName = ExcaliburUtil.getParameter(request, _handler, "VIEW_NAME");
		if ((currentSelectedViewName != null) && (model.getXDClass().getEditXDFormByName(currentSelectedViewName) != null)) {
			//Ok. First trash all the compound manager
			doRemoveAllRelated(curStateId, request);

			XDItemSet xdItemSet = (XDItemSet)model.getXDClass().getEditXDFormByName(currentSelectedViewName).getXDItemSet();
			xdItemSet.removeAllRows();
			xdItemSet.insertRowAtBeginning();
			String objId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");
			if (objId != null) {
				XDConnection conn = model.getXDConnection();
				XDObject obj = conn.getXDObject(objId);
				xdItemSet.setXDObject(0, obj);
				xdItemSet.fetchValues(0);
			}

			model.setXDItemSet(xdItemSet);
			XDForm xdForm;
			xdForm = xdItemSet.getXDForm();
			if(xdForm.isCompound()){
				addRelatedForms(xdForm, curStateId, model, model, request);
			}
		}
		model.setCurrentXDFormName(currentSelectedViewName);
		return model;
    }

/**
 * Apply the Move operation on the object
 */
	public EditModel doApplyMove(String curStateId, PageRequest request)
	throws XDException,Exception {
		// Prepares a move of row 0's object into the class named by CLS_NAME; nothing is saved
		// here. A new row of the destination class's detail edit form gets the same object and the
		// non-system values matched by DB name. The source item keeps this row as its move target
		// and the source row is marked MOVE, which doCommit later finds and executes.
		EditModel model = (EditModel) getSavedModel(curStateId, request);
		model.resetAlert();
		//Ok. First trash all the compound manager
		doRemoveAllRelated(curStateId, request);

		model.setMove(true);

		//Get the destination classname
		String destinationClassName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");

		//get the source form and source item
		XDItemSet sourceItemSet = (XDItemSet) model.getXDItemSet();
		sourceItemSet.getXDForm();
		XDObject sourceObject = (XDObject)sourceItemSet.getXDObject(0);
		XDItem sourceItem = (XDItem)sourceItemSet.getXDItem(0);
		model.setSourceXDItemForMove(sourceItem);

		//Get the target class and form to get the select xditemset
		XDConnection conn = model.getXDConnection();
		// CLS_NAME is resolved with getXDClassByName here, the display name as the category
		// browser passes it back, whereas doInitModel resolves DB names.
		XDClass destinationClass = (XDClass)conn.getXDClassByName(destinationClassName);
		XDForm destForm = (XDForm)destinationClass.getDetailEditXDForm();
		XDItemSet destItemSet = (XDItemSet)destForm.getXDItemSet();

		//Create a new row in the item set
		destItemSet.insertRowAtBeginning();
		//Now get the row to populate
		XDItem destItem = (XDItem)destItemSet.getXDItem(0);
		//set the source object
		destItem.setXDObject(sourceObject);

		copyValuesByDBNameFromSourceToTargetItemForMove(sourceItem, destItem);

		// From here on the model shows the destination item set, while the MOVE stays on the
		// source item set, which is reached only through the stored source item.
		sourceItem.setTargetXDItemForMove(destItem);
		//Update the current values
		model.setXDClass(destinationClass);
		sourceItemSet.setTargetXDClass(0, destinationClass);
		sourceItemSet.setEditOperation(0, XDEditOperationENC.MOVE);
		model.setXDItemSet(destItemSet);
		XDForm xdForm;
		xdForm = destItemSet.getXDForm();
		if(xdForm.isCompound()){
			addRelatedForms(xdForm, curStateId, model, model, request);
		}
		// Marked modified because the move exists only in memory until doCommit runs it.
		model.setModified(true);
		return model;
	}

/**
 * Apply the Copy operation on the object
 */
	public EditModel doApplyCopy(String curStateId, PageRequest request)
	throws XDException,Exception {
		// Prepares a copy of row 0's values into a new row of the destination class's detail edit
		// form. Unlike a move, the new row is never given the source object.
		EditModel model = (EditModel) getSavedModel(curStateId, request);
		model.resetAlert();
		//Ok. First trash all the compound manager
		doRemoveAllRelated(curStateId, request);

		//Get the destination classname
		String destinationClassName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");

		//get the source form and source item
		XDItemSet sourceItemSet = (XDItemSet) model.getXDItemSet();
		XDItem sourceItem = (XDItem)sourceItemSet.getXDItem(0);
		XDForm sourceXDForm = sourceItemSet.getXDForm();
		sourceItemSet.getXDObject(0);

		//Get the target class and form to get the select xditemset
		XDConnection conn = model.getXDConnection();
		XDClass destinationClass = (XDClass)conn.getXDClassByName(destinationClassName);

		//the destinationClass should be the bottom most class
		XDForm destForm = (XDForm)destinationClass.getDetailEditXDForm();
		XDItemSet destItemSet = (XDItemSet)destForm.getXDItemSet();

		//Create a new row in the item set
		destItemSet.insertRowAtBeginning();

		//Now get the row to populate
		XDItem destItem = (XDItem)destItemSet.getXDItem(0);

		XDFormProperty[] sourceFormProps = null;
		XDFormProperty[] destinationFormProps = null;

		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		// With subordinates shown, both forms also list subordinate properties through
		// getXDFormProperties(true), the same choice that mergeFormInputIntoItemSet makes.
		if (configData.isShowSubordinates())
		{
			sourceFormProps = sourceXDForm.getXDFormProperties(true);
			destinationFormProps = destForm.getXDFormProperties(true);
		}
		else
		{
			sourceFormProps = sourceXDForm.getXDFormProperties();
			destinationFormProps = destForm.getXDFormProperties();
		}

		// Properties are paired by DB name. For two pointers whose pointed-at classes have the
		// same label, key values are copied where key DB names match, and the pointer value itself
		// is not set. Two plain properties copy the value directly. A pointer paired with a
		// non-pointer, or pointers to classes with different labels, keep searching the remaining
		// destination properties.
		for (int i = 0; i < sourceFormProps.length; i++) {
			String sourcePropDBName = sourceFormProps[i].getDBName();
			XDValue sourceVal = sourceItem.getXDValue(sourceFormProps[i]);
			for(int j = 0; j < destinationFormProps.length; j++){
				String destPropDBName = destinationFormProps[j].getDBName();
				if(sourcePropDBName.equals(destPropDBName)){
					if((destinationFormProps[j].isPointer()) && (sourceFormProps[i].isPointer())){
						//Check the Pointed At XDClass
						if((destinationFormProps[j].getPointedAtXDClass().getLabel()).equals(sourceFormProps[i].getPointedAtXDClass().getLabel())){
							//get the pointed PrimaryKeys
							XDProperty[] destPointedPks = destinationFormProps[j].getPointedPrimaryKeys();
							XDProperty[] sourcePointedPks = sourceFormProps[i].getPointedPrimaryKeys();
							for(int sourcePkIndex = 0; sourcePkIndex < sourcePointedPks.length; sourcePkIndex++){
								String sourcePointedPKPropDBName = sourcePointedPks[sourcePkIndex].getDBName();
								for(int destPkIndex = 0; destPkIndex < destPointedPks.length; destPkIndex++){
									String destPointedPKPropDBName = destPointedPks[destPkIndex].getDBName();
									if(sourcePointedPKPropDBName.equals(destPointedPKPropDBName)){
										XDValue sourcePointedVal = sourceItem.getXDValue((XDFormProperty)sourcePointedPks[sourcePkIndex]);
										// Each source key value is written to every destination
										// key with the same DB name.
										destItem.setXDValue((XDFormProperty)destPointedPks[destPkIndex], sourcePointedVal);
									}
								}
							}
							//break the loop. Jump to next Property of the source
							break;
						}
					}
					else{
						// Reached when at most one side is a pointer; a mixed pair is skipped and
						// the search goes on with the next destination property.
						if((destinationFormProps[j].isPointer()==false && sourceFormProps[i].isPointer()) || (destinationFormProps[j].isPointer() && sourceFormProps[i].isPointer()==false)){
							continue;
						}
						destItem.setXDValue(destinationFormProps[j], sourceVal);
						//break the loop. Jump to next Property of the source
						break;
					}
				}
			}
		}

		//Update the current values
		model.setXDClass(destinationClass);
		model.setXDItemSet(destItemSet);
		XDForm xdForm;
		xdForm = destItemSet.getXDForm();
		if(xdForm.isCompound()){
			addRelatedForms(xdForm, curStateId, model, model, request);
		}
		model.setModified(true);
		return model;
	}

/*
* Duplicating the an Item from XDAPI.
*/
	public EditModel doDuplicateItem(String curStateId, PageRequest request) throws XDException, Exception {
		//get the saved model
		EditModel model = (EditModel) getSavedModel(curStateId, request);

		// Inserts a new row 0, which pushes the original to row 1, copies the original's values
		// into the new row and removes row 1. What remains is one row with the same values that
		// was never bound to an object here.
		XDItemSet itemSet = model.getXDItemSet();
		XDItem item = itemSet.getXDItem(0);

		//create a row at first
		itemSet.insertRowAtBeginning();
		//get the duplicate Item
		XDItem duplicateItem = itemSet.getXDItem(0);
		//Should use the copyValues api of the XDItem. Should NOT do it on form level
		item.copyValues(duplicateItem);

		//Remove the original Item
		itemSet.removeRow(1);

		model.setXDItemSet(itemSet);
		return model;
	}

/*
 * doLoadItemSelector
 */
	public String doLoadItemSelector(String curStateId, PageRequest request) throws Exception {
		// Remembers which pointer the selector is to fill (POINTER_ALIAS); doApplyItemSelection
		// reads it back from the model after the selector returns.
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		mergeFormInputIntoItemSet(model, request);
		String pointerAlias = ExcaliburUtil.getParameter(request, _handler, "POINTER_ALIAS");
		model.setSelectedPointerAlias(pointerAlias);

		XDClass xdClass = ExcaliburUtil.getXDClass(model.getXDConnection(), request, _handler);
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		// The selector page comes from configuration; CLS_NAME carries the class DB name, and
		// STATE with invokerPage lead back to this state and page.
		String targetPage = configData.getItemSelectorDestination();
		String queryString = "CLS_NAME=" + xdClass.getDBName() + "&STATE=" + curStateId + "&invokerPage=" + page;
		String event = "init";

        String url = UIHelper.createPageURL(request, targetPage, event, queryString);
        return url;
	}

/**
* doLoadNavigator
* This method will redirect the request to a page where the user selects the related objects.
*/
	public String doLoadNavigator(String curStateId, PageRequest request) throws Exception {
		// Opens the configured navigator page at the DB name of the current form's base class,
		// with ALLOW_INTER_CLASS=false and this component as INVOKER; doApplyNavigator handles the
		// selection it returns.
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		mergeFormInputIntoItemSet(model, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();

        String clsName = xdItemSet.getXDForm().getBaseXDClass().getDBName();
        String targetPage = configData.getNavigatorDestination();
        String url = UIHelper.createPageURL(request, targetPage, "load",
                        "ALLOW_INTER_CLASS=false&CLS_NAME=" + clsName + "&STATE=" + curStateId + "&INVOKER=" + _handler.getComponentName() + "&invokerPage="+ ExcaliburUtil.getParameter(request, _handler, "page"));

        return url;
	}

/**
* doLoadCategoryBrowser
* This method will redirect the request to the category browser page, starting at the
* class the selected pointer points at.
*/
	public String doLoadCategoryBrowser(String curStateId, PageRequest request) throws Exception {
		// Opens the category browser at the class the selected pointer points at, with
		// OPERATION_TYPE=edit. The alias is stored on the model because doApplyCategoryBrowser
		// reads it from there rather than from the request.
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		mergeFormInputIntoItemSet(model, request);
		String ptrAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
		model.setSelectedPointerAlias(ptrAlias);
		XDFormProperty pointerProp 
		= (XDFormProperty)getXDPropertyGivenAlias(model, ptrAlias);
		XDClass xdClass = pointerProp.getPointedAtXDClass();

        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        String targetPage = "EditCategoryBrowserPage";
        String queryString = "START_CLASS=" + UIHelper.encodeURL(xdClass.getName()) + "&STATE=" + curStateId + "&invokerPage=" + page + "&OPERATION_TYPE=edit";
		String event = "init";

        String url = UIHelper.createPageURL(request, targetPage, event, queryString);
        return url;
	}


	/**
	 * Runs a MODIFY through doEdit, which loads the saved model again for itself.
	 */
	public EditModel doModify(String curStateId, PageRequest request) throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);

		return doEdit(curStateId, request, XDEditOperationENC.MODIFY);
	}

	public EditModel doInsert(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		return doEdit(curStateId, request, XDEditOperationENC.INSERT);
	}

	/**
	 * After a successful delete, doClear leaves one empty row and turns modify mode off, so the
	 * page shows a blank form; a failed delete keeps the row and its error.
	 */
	public EditModel doDelete(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = doEdit(curStateId, request, XDEditOperationENC.DELETE);
		if (!model.getHasError()) {
			//Object Deleted
			doClear(curStateId, request);
		}
		return model;
	}

	/**
	 * Replaces row 0 with a new empty row and applies PATTERN_NAME to it; values typed earlier are
	 * dropped, not merged.
	 */
	public EditModel doPatternChange(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		String patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN_NAME");
		XDItemSet xdItemSet = (XDItemSet)model.getXDItemSet();
		xdItemSet.removeRow(0);
		xdItemSet.insertRowAtBeginning();
		applyPattern(patternName, xdItemSet, false);
		model.setCurrentPattern(patternName);
		return model;
	}

	/**
	 * Finds the model for a state. First the model stored for the start state of stateId's chain
	 * is read. If it exists, the model for stateId inside that root's tree is returned, with the
	 * attribute stored directly under stateId as fallback. Without a root model only that direct
	 * attribute is tried.
	 */
	public BaseEditModel getModel(String stateId, PageRequest request)
		throws Exception {

		if(Output.Debug){
			Output.writeWithSessionId(request,"Start EditEventHandler->getModel()",5);
		}
		// The elapsed time is written only in debug mode.
		long starttime = (System.currentTimeMillis());

		String handlerName = _handler.getComponentName();

        if(Output.Debug){
            Output.writeWithSessionId(request,"Getting Model :: " + handlerName + " for State:: " + stateId, 1);
        }

		String rootStateId = ExcaliburUtil.getStartStateId(stateId, request);
		if(Output.Debug) {
			Output.writeWithSessionId(request,"Getting Model :: " + handlerName + " for State:: " + rootStateId, 1);
		}

		EditModel model = (EditModel)ExcaliburUtil.getStateAttribute(rootStateId, request, handlerName);

		if(model == null)
		{
			model = (EditModel)ExcaliburUtil.getStateAttribute(stateId, request, handlerName);

		}
		else
		{
			if(stateId != null)
			{
				EditModel tmpEditModel = (EditModel) model.getEditModelGivenState(stateId);				
				if(tmpEditModel != null)
				{
					model = tmpEditModel;
				}
				else
				{
					model = (EditModel)ExcaliburUtil.getStateAttribute(stateId, request, handlerName);

				}
			}

		}
		
		long diff = (System.currentTimeMillis()) - starttime;
            	if(Output.Debug){
                	Output.writeWithSessionId(request,"End EditEventHandler->getModel(): Total Time: " + diff + " milliseconds",5);
        	}
	
				return model;
	}

	/**
	 * Writes the object chosen in the item selector (OBJ_ID) into the pointer remembered by
	 * doLoadItemSelector on row "0". The model then takes the parent state set in handleEvent and
	 * is flagged as coming from the selector.
	 */
	public EditModel doApplyItemSelection(String curStateId, PageRequest request)
	    throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);

		XDItemSet xdItemSet = model.getXDItemSet();
		//get the selected Object Id
		String selectedObjId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");

		//Fetch the pointer alias
		String pointerAlias = model.getSelectedPointerAlias();
		populatePointer(request, xdItemSet, "0", pointerAlias, selectedObjId);
		model.setState(curStateId);
		model.setIsComingFromItemSelector(true);

		return model;
    }


	EditModel doToggleSystemFields(String curStateId,PageRequest request) throws Exception{
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		model.toggleShowSystemFields();
		return model;
	}

	/**
	 * Input is merged first so other fields keep what was typed, then the pointer named by
	 * POINTER_ALIAS is cleared on row 0.
	 */
	public EditModel doClearPointer(String curStateId,PageRequest request) throws Exception{
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		xdItemSet.getXDForm();
		mergeFormInputIntoItemSet(model, request);
		String ptrAlias = ExcaliburUtil.getParameter(request, _handler, "POINTER_ALIAS");
		clearPointer(xdItemSet, ptrAlias, 0);
		return model;
	}

	/**
	 * Runs one edit operation on row 0 of the saved model and reports the outcome as an alert.
	 * Data return mode and the override of auto-sequence properties are set on the form before the
	 * input is merged.
	 */
	public EditModel doEdit(String curStateId, PageRequest request, XDEditOperationENC oper)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);

		XDItemSet xdItemSet = model.getXDItemSet();
		XDConnection con = model.getXDConnection();
		XDForm form = xdItemSet.getXDForm();
		form.setDataReturnMode(true);
		form.setOverrideAutoSequenceProperties(true);

		mergeFormInputIntoItemSet(model, request);

		//Check if this is an insert. If it is try de--executing all
		//externally derived
		if (oper == XDEditOperationENC.INSERT) {
			clearExternallyDerivedProperties(xdItemSet);
		}
		else{
			//This is a modify.
			undoMarkModifiedFlagForSystemProperties(xdItemSet);
		}

		// The operation is set after the insert or modify preparation. OCA validation is switched
		// on when configured and never switched off here, so a form that already had it keeps it.
		xdItemSet.setEditOperation(0, oper);

		EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
		boolean isEnableOCAValidation = configData.isEnableOCAValidation();
		if(isEnableOCAValidation)
		{
			form.enableOCA(true);
		}

		// On success an INSERT puts the model into modify mode, since the row now holds a saved
		// object, and the modified flag is cleared. The alert text is chosen per operation:
		// INSERT, DELETE, MODIFY, or a generic message for anything else.
		if (xdItemSet.executeEdit(0) == true) {
			//Edit Succeded.
			String message;
			if (oper == XDEditOperationENC.INSERT) {
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO_INSERT");
				model.setModify(true);
			}
			else  if (oper == XDEditOperationENC.DELETE) {
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO_DELETE");
			}
			else if (oper == XDEditOperationENC.MODIFY){
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO_MODIFY");
			}
			else{
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO");
			}
			model.setAlert(message);
			if (oper == XDEditOperationENC.INSERT) {
				model.setModify(true);
			}
			model.setModified(false);
		}
		else{
			//Edit failed.
			//Did we do any insert operations. If we did,
			//Try de-executing all externally derived
			revertExternallyDerivedProperties(xdItemSet);

			XDEditStatusENC status = xdItemSet.getEditStatus(0);
			String cancelMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.EDIT_CANCELLED");
			if (status == XDEditStatusENC.CANCELLED) {
				model.setAlert(cancelMsg);
				}
			else{
				XDException ex = xdItemSet.getEditXDException(0);
				if ((Object) ex instanceof XDEditException.EditCancelledException) {
					model.setAlert(cancelMsg);
				}
				else{
					String errMsg = ex.getLocalizedMessage(con.getXDLocaleInfo().getLocale());
					model.setAlert(errMsg);
					model.setException(ex);
					model.setHasError(true);
				}
			}

		}

		return model;
	}

	/**
	 * Leaves the item set with a single empty row and turns modify mode off.
	 */
	public EditModel doClear(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		xdItemSet.removeAllRows();
		xdItemSet.insertRowAtBeginning();
		model.setModify(false);
		return model;
	}

	/**
	 * Clears field values but keeps the object: a row added at the end is bound through
	 * setXDObject to the existing item, then row 0 is removed. Starting from one row,
	 * insertRowAtEnd returns 1 and after the removal the new row is row 0.
	 */
	public EditModel doClearValues(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem existingItem = xdItemSet.getXDItem(0);
		int row = xdItemSet.insertRowAtEnd();
		XDItem newItem = xdItemSet.getXDItem(row);
		newItem.setXDObject(existingItem);
		xdItemSet.removeRow(0);
		model.setModify(true);
		return model;
	}

	/**
	 * Applies the value chosen on the valid-values page, taken from the ValidValuesModel in the
	 * session. For non-RANGE properties the choice is SELECTED_VALUE; for RANGE the value already
	 * held by that model is used.
	 */
	public EditModel doApplyValidValues(String curStateId, PageRequest request)
	    throws Exception {
		ValidValuesModel vvmodel = (ValidValuesModel)request.getSessionAttribute("VALID_VALUES_MODEL");
		if (vvmodel == null) {
			throw new ExcaliburException("ValidValuesModel - Model not initialized.");
		}
		XDFormProperty prop = (XDFormProperty) vvmodel.getXDProperty();		
		if(prop.getValidValueType() != XDVVTypeENC.RANGE)
		{
			String selectedValue = ExcaliburUtil.getParameter(request, _handler, "SELECTED_VALUE");
			vvmodel.setSelectedValue(selectedValue);
		}
		
		// The state comes from the valid-values model, so the value lands in the edit model that
		// opened the page.
		curStateId = vvmodel.getState();
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		XDItemSet itemSet = model.getXDItemSet();
		itemSet.setStringValue(0, prop, vvmodel.getSelectedValue());
		return model;
    }

  /**
	* This stores the selected prefill value 
	* in model.
	*/
	protected EditModel storeSelectedPrefillValue( String curStateId, PageRequest request ) throws Exception {
		String nextPage = "EditValidValuesPage";
		// Stores _DYN_PREFILL_VALUE on the model as given; it is null when the request lacks it.
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		String selectedPrefillVal = ExcaliburUtil.getParameter(request, _handler, "_DYN_PREFILL_VALUE");
		model.setSelectedPrefillValue(selectedPrefillVal);
		return model;
	}
	
	/**
	 * Prepares the valid-values page for the property with alias SELECTED_PROP. The unit currently
	 * chosen on the page (u_<alias>) is matched by label against the property's units; an empty or
	 * unmatched unit leaves no current unit. The model is stored under VALID_VALUES_MODEL, where
	 * doApplyValidValues reads it.
	 */
	protected String doLoadValidValues(String curStateId, PageRequest request)
		throws Exception {
		String nextPage = "EditValidValuesPage";
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
		String selectedFieldName = ExcaliburUtil.getParameter(request, _handler, "TEXT_FIELD");
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		XDProperty prop = getXDPropertyGivenAlias(model, selectedAlias);
		XDUOM currentUom = null;
		String duom = ExcaliburUtil.getParameter(request, _handler, "u_" + selectedAlias);

		if ((duom != null) && (duom.equals(""))) {
			duom = null;
		}

		XDUOM xdUom = null;
		if (duom != null) {
			XDUOM[] uoms = prop.getXDUOMs();
			for (int i = 0; i < uoms.length; i++) {
				xdUom = (XDUOM)uoms[i];
				if (xdUom.getLabel().equals(duom)) {
					//Found the uom
					currentUom = xdUom;
					break;
				}
			}
		}
		ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();
		ValidValuesModel vvmodel = new ValidValuesModel(prop, model.getXDConnection(), curStateId, nextPage, returnHandler, selectedFieldName, destFormId);
		if (currentUom != null) {
		    vvmodel.setCurrentXDUom(currentUom);
		}
		vvmodel.setComingFromEdit(true);
		request.setSessionAttribute("VALID_VALUES_MODEL", vvmodel);
        String url = UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId);
        return url;
	}

	/**
	 * Copies posted field values into row 0. Hidden, hidden-from-display and externally derived
	 * properties are skipped, and non-editable ones too when useIsEditable is configured. Every
	 * column is merged even after one fails; any failure makes the method throw an
	 * ExcaliburException carrying the model's alert. The modified flag is only ever set here,
	 * never cleared.
	 */
	protected void mergeFormInputIntoItemSet(EditModel model, PageRequest req) throws XDException, Exception{
			// The alert is reset first so an alert left from an earlier event does not become the
			// message of the exception thrown below.
			model.resetAlert();
			XDItemSet itemSet = model.getXDItemSet();
			XDForm xdform = itemSet.getXDForm();
			boolean retVal = true, isValueModified = false;

			EditConfigData configData = (EditConfigData)((EditComponent)_handler).getConfigDataSource();
			boolean useIsEditable = configData.useIsEditable();

			XDFormProperty[] columns = null;

			// With subordinates shown, their properties are merged as well.
			if((configData.isShowSubordinates()))
				columns = (XDFormProperty[]) xdform.getXDFormProperties(true);
			else
				columns = (XDFormProperty[]) xdform.getXDFormProperties();

			for(int i=0; i < columns.length; i++){
				XDFormProperty column = (XDFormProperty)columns[i];
				boolean flag;
				if(useIsEditable)
				{
					if(column.isHidden() || column.isHiddenFromDisplay() || column.isDerivedExternally() || (!column.isEditable()))
					{
						continue;
					}
				}
				else
				{
					if(column.isHidden() || column.isHiddenFromDisplay() || column.isDerivedExternally())
					{
						continue;
					}
				}
				flag = mergeColumnValue(model, column, req);

				if (retVal) {
					retVal = flag;
				}

				// Modification is checked for every merged column, including one whose merge
				// failed.
				flag = itemSet.isValueModified(0, column);

				if (isValueModified == false) {
					isValueModified = flag;
				}
			}
			if (retVal == false) {
				throw new ExcaliburException(model.getAlert());
			}
			if (isValueModified) {
				model.setModified(true);
			}
	}

	/**
	 * Merges one property from the request fields e_<alias> (value) and u_<alias> (unit); empty
	 * strings count as missing. A unit found by label is stored on the model as the display unit
	 * for the column.
	 */
	protected boolean mergeColumnValue(EditModel model, XDFormProperty column, PageRequest req) throws XDException, Exception{
		XDItemSet itemSet = model.getXDItemSet();
		String alias = column.getUniqueIdentificationString();
		column.getDisplayType();
		String editField = "e_" + alias;
		String uomField = "u_" + alias;
		boolean retVal = true;
		/*
        Get the edit value from Request and set it in the XDItemSet.
        If we hit an issue, we should add an alert and get out and let the
        error shine back to the user
        	*/

		String value = ExcaliburUtil.getParameter(req, _handler, editField);
		if ((value != null) && (value.equals(""))) {
			value = null;
		}

		XDUOM xdUom = null;
		String duom = ExcaliburUtil.getParameter(req, _handler, uomField);
		if ((duom != null) && (duom.equals(""))) {
			duom = null;
		}

		if(Output.Debug){
			Output.write(column.getLabel() + " = " + value + " @" + duom, 1);
		}

		//Ok. We have the uom.
		//We've got the value and the uom. We can now set it.
		if (duom != null) {
			XDUOM[] uoms = column.getXDUOMs();
			for (int i = 0; i < uoms.length; i++) {
				xdUom = (XDUOM)uoms[i];
				if (xdUom.getLabel().equals(duom)) {
					//Found the uom
					model.setDisplayUOM(column, xdUom);
					break;
				}
			}
		}

		if(column.isPointer())	{
			/*
		Ok. There is a Pointer here. Now the trick on a Pointer is that
		can have several merged columns.
			*/


			if ((value != null) && (value.equals("-1") == false) && (value.equals("0") == false)) {
				retVal = setXDItemSetValue(model, 0, column, value, null);
			}
			else if (value != null && (value.equals("0") || value.equals("")) && (hasPrimaryKeyValues(column, req) == false)) {
				//The value is 0 or ""
				retVal = setXDItemSetValue(model, 0, column, null, null);
			}
			else{
				//Ok. We got a -1 or null. Lets clear this baby
				itemSet.setStringValue(0, column, null);
				itemSet.markValueAsModified(0, column, false);
			}
			//After we set the alias.
			//Check if there are any merged columns.
			XDProperty[] pkeys = column.getPointedPrimaryKeys();
			// Each pointed key that is not a pseudo key is then merged by a recursive call, so
			// nested pointers are handled the same way; a failure there also makes the result
			// false.
			if(pkeys!=null && pkeys.length > 0){
			        for(int j =0; j < pkeys.length; j++){
					boolean flag = true;
					XDFormProperty pkey = (XDFormProperty)pkeys[j];
					/*
					* Lets skip over the merged column that we might have inserted
					* We will copy the value in our mergeColumnValue method
					*/
					if(!pkey.isPointedPseudoPrimaryKey()){
						flag = mergeColumnValue(model, pkey, req);
						if(retVal){
							retVal = flag;
						}
					}
			        }
			}
		}
		else{
			// For a plain value during a loaditemselector event, when the model is not yet flagged
			// as coming from the selector, a value that differs from the stored one raises that
			// flag before the value is set.
			if (value != null) {
				String event = ExcaliburUtil.getParameter(req, _handler, "EVENT");
				if (model.isComingFromItemSelector() == false && event.equals("loaditemselector")) {
					String currentValue = null;
					currentValue = itemSet.getStringValue(0, column);
					if (currentValue != null && (currentValue.equals(value) == false)) {
						model.setIsComingFromItemSelector(true);
					}
				}
				retVal = setXDItemSetValue(model, 0, column, value, xdUom);
			}
			// A missing value clears the property only when row 0 currently holds a value.
			if(value == null && itemSet.getStringValue(0, column) != null) {
				retVal = setXDItemSetValue(model, 0, column, null, null);
			}
		}
		return retVal;
	}

	/**
	 * Returns true as soon as any pointed key has a non-empty e_<alias> field, looking into nested
	 * pointer keys recursively; false when the pointer has no keys or none of them is filled.
	 */
	protected boolean hasPrimaryKeyValues(XDFormProperty column, PageRequest req) throws Exception {
		XDProperty[] pkeys = column.getPointedPrimaryKeys();

		if(pkeys!=null && pkeys.length > 0){
	        for(int j =0; j < pkeys.length; j++){
				XDFormProperty pkey = (XDFormProperty)pkeys[j];
				String alias = pkey.getUniqueIdentificationString();
				String editField = "e_" + alias;
				boolean retVal = true;
				String value = ExcaliburUtil.getParameter(req, _handler, editField);

				if ((value != null) && (value.equals(""))) {
					value = null;
				}
				if(value!=null)
				{
					return true;
				}

				if (pkey.isPointer() && hasPrimaryKeyValues(pkey, req))
				{
					return true;
				}
	        }
		}


		return false;
	}
	/**
	 * Delegates to the six-argument overload with false as its last argument.
	 */
	protected boolean setXDItemSetValue(EditModel model, int row, XDFormProperty prop, String value, XDUOM uom)
	throws XDException {
		return setXDItemSetValue(model, row, prop, value, uom, false);
	}


	/**
	 * Builds a child model for each related form of xdForm and then, recursively, for the related
	 * forms of each child. Every child gets a sibling state of curStateId and one fresh row. When
	 * the ancestor's row points at a saved object through the property at the end of the child's
	 * relation path, that object is loaded and marked MODIFY; otherwise defaults are applied.
	 */
	protected void addRelatedForms(XDForm xdForm, String curStateId , EditModel rootModel, EditModel ancestorModel, PageRequest request) throws Exception{

		if(Output.Debug){
			Output.writeWithSessionId(request,"Start EditEventHandler->addRelatedForms()" ,5);
		}
		long starttime = (System.currentTimeMillis());

		XDForm[] relatedForms = null;
		relatedForms = xdForm.getRelatedXDForms();
		int numrelatedForms = relatedForms.length;
		XDForm currForm = null;
		String newSiblingStateId=null;
		XDForm currentXDForm= null;
		EditModel currentEditModel = null;
		XDItemSet ancestorXDItemSet = ancestorModel.getXDItemSet();
		
		for(int i=0;i<numrelatedForms;++i)
		{
			currForm = relatedForms[i];

			XDRelationPath relPathToRootFromCurrent = currForm.getXDRelationPath();
			currentEditModel = null;
			HttpState newSiblingState = ExcaliburUtil.newSiblingState(curStateId, request);
			newSiblingStateId = newSiblingState.getId();
			XDItemSet xdItemSet = currForm.getXDItemSet();
			xdItemSet.removeAllRows();
			xdItemSet.insertRowAtBeginning();

			//Set the pointed-at object of the ancestor on the related item
			XDProperty relatedprop = relPathToRootFromCurrent.getTerminalXDRelationNode().getXDProperty();
			// The pointer is looked up on the ancestor form by the DB name of the terminal node's
			// property; when the ancestor form lacks it, the child row stays unbound.
			XDFormProperty pointerprop = ancestorXDItemSet.getXDForm().getXDFormPropertyByDBName(relatedprop.getDBName());
			XDObject obj = null;
			if(pointerprop !=null){
					obj = (XDObject)ancestorXDItemSet.getPointerValue(0, pointerprop);
			}

			if(obj != null && !obj.isNullID()){
					xdItemSet.setXDObject(0, obj);
					xdItemSet.fetchValues(0);
					xdItemSet.setEditOperation(0, XDEditOperationENC.MODIFY);
			}

			currentEditModel = new EditModel(rootModel, ancestorModel,  (XDItemSet)xdItemSet, newSiblingStateId);
			//Apply the default values
			if(xdItemSet.getXDItem(0).getObjectID() == null){
				applyDefaultValues(currentEditModel, 0);
			}

			//Ok, Mark the pointer property on the ancestor model as being edited
			markEditedPointer(currentEditModel, ancestorModel, relPathToRootFromCurrent);
			addRelatedForms(currForm, newSiblingStateId, rootModel, currentEditModel, request);
		}//end for

		long diff = (System.currentTimeMillis()) - starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End EditEventHandler->addRelatedForms(): Total Time: " + diff + " milliseconds",5);
		}
	}


	/**
	 * Removes every non-root model, walking from the end of the root's list so that removals do
	 * not shift entries still to be visited. The root model is returned whichever state was
	 * passed.
	 */
	protected EditModel doRemoveAllRelated(String curStateId, PageRequest request)
		throws Exception {
		EditModel model = (EditModel)getSavedModel(curStateId, request);
		EditModel rootEditModel = (EditModel)model.getRootEditModel();
		for (int i = (rootEditModel.getAllEditModels().size()) - 1; i >= 0; i--) {
			EditModel element = (EditModel)rootEditModel.getAllEditModels().elementAt(i);
			if (!element.isRootEditModel())  {
				rootEditModel.removeRelated(element);
			}
		}
		return rootEditModel;
	}

	/**
	 * Removes the model for this state from its root's tree and returns the root.
	 */
	protected EditModel doRemoveRelated(String curStateId, PageRequest request)
		throws Exception {

		EditModel model = (EditModel) getSavedModel(curStateId, request);
		EditModel rootEditModel = (EditModel)model.getRootEditModel();

		rootEditModel.removeRelated(model);

		if(Output.Debug) {
			Output.writeWithSessionId(request,"End EditEventHandler->doLoadRelated()",5);
		}
		return rootEditModel;
	}

	/**
	 * Merges input into the current model, then switches to the model for NEXT_STATE in the same
	 * tree. Pointer key values are synced across the tree so the next model shows keys changed on
	 * this page. A NEXT_STATE with no model raises an XDException.
	 */
	protected EditModel doLoadEditRelated(String prevStateId, PageRequest request)
		throws Exception {

			EditModel prevModel = (EditModel)getSavedModel(prevStateId, request);

			if(Output.Debug){
				Output.writeWithSessionId(request,"Before Merging FormInput", 1);
			}

			//First Merge the form input into the item set
			mergeFormInputIntoItemSet(prevModel, request);
			if(Output.Debug){
			Output.writeWithSessionId(request,"After Merging FormInput", 1);
			}

			String nextStateId = ExcaliburUtil.getParameter(request, _handler, "NEXT_STATE");

			EditModel currentModel = (EditModel) prevModel.getEditModelGivenState(nextStateId);

			if(currentModel == null)
					throw new XDException("EditModel not available for state::" + nextStateId);

			syncRelatedItems(currentModel.getRootEditModel());

			return currentModel;
	}

/**
 * doApplyNavigator : Get the selected elements in the tree and add each
 * related class along the selected path to the current edit model.
 * @param prevStateId Previous state id
 * @param request Current Page Request object.
 * @return EditModel returns the edit model to UI
 */

	public EditModel doApplyNavigator(String prevStateId, PageRequest request) throws Exception{

		if(Output.Debug) {
			Output.writeWithSessionId(request,"Start EditEventHandler->doApplyNavigator()",5);
		}

		long starttime = (System.currentTimeMillis());

		// The navigator's current pad path is walked from index 1, skipping the tree root. In, out
		// and subclass folders, FOLDER classes and non-bottom classes are skipped. Each remaining
		// pad is added under the model made for the previous one, so a path A, B, C adds B under A
		// and then C under B.
		NavigatorTreeModel navModel = (NavigatorTreeModel)ExcaliburUtil.getModel("EditNavigatorTreeComponent", request);
		EditModel currentEditModel = (EditModel) getSavedModel(prevStateId, request);

		TreeNode[] nodes = navModel.getCurrentNavigatorTreePad().getPath();

		//Automatic adding other Related Forms
		for (int i = 1; i < nodes.length; i++) {
			NavigatorTreePad pad = (NavigatorTreePad) nodes[i];

			//If its an INFOLDER/OUTFOLDER continue
			if (pad.getType().equals(NavigatorTreePad.Type.INFOLDER) || pad.getType().equals(NavigatorTreePad.Type.OUTFOLDER) || pad.getType().equals(NavigatorTreePad.Type.SUBCLASSFOLDER))
				continue;

			XDClass padXDClass = pad.getXDClass();
			if ((padXDClass != null) && (padXDClass.getType() == XDClassTypeENC.FOLDER))
				continue;

			if ((padXDClass != null) && (padXDClass.isBottomClass() != true)) {
				if (padXDClass.getType() != XDClassTypeENC.FOLDER) {
					continue;
				}
			}

			currentEditModel = addRelatedClass(prevStateId, currentEditModel.getState(), request, pad);
		}

		long diff = (System.currentTimeMillis()) - starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End EditEventHandler->doApplyNavigator(): Total Time: " + diff + " milliseconds",5);
		}

		return currentEditModel;
	}

/**
 * addRelatedClass : add the related class to the object present in the
 * ancestorXDItemSet.
 * @param initialState begin state
 * @param prevStateId Previous state id
 * @param request Current Page Request object.
 * @return EditModel returns the edit model to UI
 */
	public EditModel addRelatedClass(String initialState, String prevStateId, PageRequest request, NavigatorTreePad navPad) throws Exception {

			// Finds or creates the related model for a navigator pad. The pad's path is relative
			// to the ancestor and is extended from the ancestor form's path only when initialState
			// is not the root's state.
			String curStateId;
			XDForm currentXDForm = null, rootXDForm = null;

			//Construct the path from start to current
			XDRelationPath relPathToAncestorFromCurrent = navPad.getXDRelationPath();

			XDRelationPath relPathToRootFromCurrent = relPathToAncestorFromCurrent;

			EditModel model = (EditModel) getSavedModel(prevStateId, request);
			String startStateId = ((EditModel)model.getRootEditModel()).getState();
			if (!initialState.equals(startStateId)) {
				XDItemSet ancestorXDItemSet = model.getXDItemSet();
				XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();
				XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();
				relPathToRootFromCurrent = relPathToRootFromAncestor.extend(relPathToAncestorFromCurrent);
			}

			if(Output.Debug){
				Output.writeWithSessionId(request,"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),1);
			}

			XDClass currentXDClass = navPad.getXDClass();

			EditModel currentEditModel = null;

			EditModel ancestorEditModel = (EditModel) getSavedModel(prevStateId, request);
			EditModel rootEditModel = (EditModel) ancestorEditModel.getRootEditModel();

			// Related models are found by the string form of their relation path, so loading the
			// same path twice reuses the existing model and its state.
			currentEditModel = rootEditModel.getEditModelGivenRelationPath(relPathToRootFromCurrent.toString());


			if (currentEditModel == null) {
				//create the XDItemSet
				HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);
				curStateId = newSiblingState.getId();
				rootXDForm = (rootEditModel.getXDItemSet()).getXDForm();
				// The class's preferred edit form is used, or its detail edit form when the
				// preferred one is compound; data return mode is set on it before the lookup.
				XDForm tmp = currentXDClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT);
				//Hmm Nested - get the proper one
				if (tmp.isCompound())
				{
					tmp = currentXDClass.getDetailEditXDForm();
				}
				tmp.setDataReturnMode(true);
				// An existing related form with the same label and path is reused; otherwise the
				// template is inserted at index 0 of the root form's related forms.
				currentXDForm = rootXDForm.getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
				if (currentXDForm == null) {
					currentXDForm = rootXDForm.insertRelatedXDFormAt(0, tmp, relPathToRootFromCurrent);
				}
				if (Output.Debug)
					Output.writeWithSessionId(request,"After insertRelatedXDFormAt", 1);
				XDItemSet xdItemSet = currentXDForm.getXDItemSet();
				xdItemSet.removeAllRows();
				xdItemSet.insertRowAtBeginning();
				// A new model starts with one fresh row and defaults, is never bound to an object
				// here, and lives on a sibling state of the root.
				currentEditModel = new EditModel(rootEditModel, ancestorEditModel, xdItemSet, curStateId);
				applyDefaultValues(currentEditModel, 0);
			}
			else{
				curStateId = currentEditModel.getState();
				currentXDForm = ((EditModel) currentEditModel).getXDItemSet().getXDForm();
				rootXDForm = ((EditModel) (currentEditModel.getRootEditModel())).getXDItemSet().getXDForm();

			}

			//Ok, Mark the pointer property on the ancestor model as being edited
			markEditedPointer(currentEditModel, ancestorEditModel, relPathToRootFromCurrent);

			return currentEditModel;
	}


	/**
	 * Same find-or-create as addRelatedClass, but the path comes from getRelationNode, matching
	 * TO_CLS_NAME, PTR_NAME and DIRECTION against the ancestor's relation paths and narrowing to
	 * SUB_CLS_NAME. A new model is not bound to an object and gets defaults.
	 */
	public EditModel doLoadRelated(String prevStateId, PageRequest request)
		throws Exception {

			if(Output.Debug){
				Output.writeWithSessionId(request,"Start EditEventHandler->doLoadRelated()",5);
			}
			long starttime = (System.currentTimeMillis());

			EditModel model = (EditModel) getSavedModel(prevStateId,request);
			String startStateId = ((EditModel) model.getRootEditModel()).getState();
			XDItemSet ancestorXDItemSet = model.getXDItemSet();
			String curStateId;
			String ptrDBName = ExcaliburUtil.getParameter(request, _handler, "PTR_NAME");
			String direction = ExcaliburUtil.getParameter(request, _handler, "DIRECTION");
			String subClassDBName = ExcaliburUtil.getParameter(request, _handler, "SUB_CLS_NAME");
			ExcaliburUtil.getParameter(request, _handler, "FROM_CLS_NAME");
			String toClassDBName = ExcaliburUtil.getParameter(request, _handler, "TO_CLS_NAME");
			XDForm currentXDForm = null, rootXDForm = null;
			XDConnection conn = model.getXDConnection();
			XDClass subXDClass = conn.getXDClassByDBName(subClassDBName);
			XDClass toXDClass = conn.getXDClassByDBName(toClassDBName);
			XDClass currentXDClass = subXDClass;

			//Construct the path from start to current
			XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();

			// A form without its own relation path starts from its base class's initial relation
			// path.
			XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();
			if (relPathToRootFromAncestor == null) {
				relPathToRootFromAncestor = ((XDClass)ancestorXDForm.getBaseXDClass()).getInitialXDRelationPath();
			}
			XDRelationPath relPathToRootFromCurrent = getRelationNode(relPathToRootFromAncestor, toXDClass, subXDClass, ptrDBName, direction);

			if(Output.Debug){
				Output.writeWithSessionId(request,"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),1);
			}

			EditModel currentEditModel = null;

			EditModel ancestorEditModel = (EditModel) getSavedModel(prevStateId, request);
			EditModel rootEditModel = (EditModel) ancestorEditModel.getRootEditModel();

			currentEditModel = rootEditModel.getEditModelGivenRelationPath(relPathToRootFromCurrent.toString());

			if (currentEditModel == null) {
				//create the XDItemSet
				HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);
				curStateId = newSiblingState.getId();
				rootXDForm = (rootEditModel.getXDItemSet()).getXDForm();
				XDForm tmp = currentXDClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT);
				//Hmm Nested - get the proper one
				if (tmp.isCompound())
				{
					tmp = currentXDClass.getDetailEditXDForm();
				}
				tmp.setDataReturnMode(true);
				currentXDForm = rootXDForm.getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);

				if (currentXDForm == null) {
						currentXDForm = rootXDForm.insertRelatedXDFormAt(0, tmp, relPathToRootFromCurrent);
				}
				if (Output.Debug)
					Output.writeWithSessionId(request,"After insertRelatedXDFormAt", 1);
				XDItemSet xdItemSet = currentXDForm.getXDItemSet();
				xdItemSet.removeAllRows();
				xdItemSet.insertRowAtBeginning();
				currentEditModel = new EditModel(rootEditModel, ancestorEditModel, xdItemSet, curStateId);
				applyDefaultValues(currentEditModel, 0);
			}
			else{
				curStateId = currentEditModel.getState();
				currentXDForm = currentEditModel.getXDItemSet().getXDForm();
				rootXDForm = (currentEditModel.getRootEditModel()).getXDItemSet().getXDForm();
			}
			//Ok, Mark the pointer property on the ancestor model as being edited
			markEditedPointer(currentEditModel, ancestorEditModel, relPathToRootFromCurrent);

		long diff = (System.currentTimeMillis()) - starttime;
		if(Output.Debug){
		Output.writeWithSessionId(request,"End EditEventHandler->doLoadRelated(): Total Time: " + diff + " milliseconds",5);
		}
		return currentEditModel;
}


	/**
	 * Opens the object that a pointer field points at as a related model. Input is merged first so
	 * the pointer's current value is used. The path is the ancestor's path extended by the
	 * outgoing path through the pointer.
	 */
	public EditModel doLoadPointerClass(String prevStateId, PageRequest request)
		throws Exception {

			if(Output.Debug){
				Output.writeWithSessionId(request,"Start EditEventHandler->doLoadRelated()",5);
			}
			long starttime = (System.currentTimeMillis());

			EditModel model = (EditModel) getSavedModel(prevStateId,request);
			mergeFormInputIntoItemSet(model,request);
			String startStateId = ((EditModel) model.getRootEditModel()).getState();
			XDItemSet ancestorXDItemSet = model.getXDItemSet();
			String curStateId;
			String ptrAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");


			XDFormProperty pointerprop =
				(XDFormProperty)getXDPropertyGivenAlias(model, ptrAlias);
			XDForm currentXDForm = null, rootXDForm = null;
			model.getXDConnection();
			XDClass currentXDClass = pointerprop.getPointedAtXDClass();


			//Construct the path from start to current
			XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();

			XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();
			if (relPathToRootFromAncestor == null) {
			        relPathToRootFromAncestor = ((XDClass)ancestorXDForm.getBaseXDClass()).getInitialXDRelationPath();
			}
			XDRelationPath relPathToAncestorFromCurrent = ((XDClass)ancestorXDForm.getBaseXDClass()).getInitialXDRelationPath();
			
				
			relPathToAncestorFromCurrent =  relPathToAncestorFromCurrent.getXDRelationPathOut(pointerprop);

			XDRelationPath relPathToRootFromCurrent = relPathToRootFromAncestor.extend(relPathToAncestorFromCurrent);

			/*
			 * Now This is interesting. We need to see if the Pointed Object
			 * is a subclass. We need to check the subclass
			 */
			XDObject obj = (XDObject)ancestorXDItemSet.getPointerValue(0, pointerprop);
			// When row 0 points at an object whose bottom class is a subclass of the pointed-at
			// class, the path and class are narrowed to that subclass, so the subclass form is
			// used.
			if(obj !=null && !obj.isNullID()){
				XDClass bottomXDClass = obj.getBottomXDClass();
				if(bottomXDClass.isSubclassOf(currentXDClass) == true){
					//set relation at the subclass
					relPathToRootFromCurrent = relPathToRootFromCurrent.getXDRelationPathAtSubclass(bottomXDClass);
					currentXDClass = bottomXDClass;
				}
			}

			if(Output.Debug){
				Output.writeWithSessionId(request,"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),1);
			}

			EditModel currentEditModel = null;

			EditModel ancestorEditModel = (EditModel) getSavedModel(prevStateId, request);
			EditModel rootEditModel = (EditModel) ancestorEditModel.getRootEditModel();

			currentEditModel = rootEditModel.getEditModelGivenRelationPath(relPathToRootFromCurrent.toString());

			if (currentEditModel == null) {
				//create the XDItemSet
				HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);
				curStateId = newSiblingState.getId();
				rootXDForm = (rootEditModel.getXDItemSet()).getXDForm();
				XDForm tmp = currentXDClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT);
				//Hmm Nested - get the proper one
				if (tmp.isCompound())
				{
					tmp = currentXDClass.getDetailEditXDForm();
				}
				tmp.setDataReturnMode(true);
				currentXDForm = rootXDForm.getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
				if (currentXDForm == null) {
				        currentXDForm = rootXDForm.insertRelatedXDFormAt(0, tmp, relPathToRootFromCurrent);
				}
				if (Output.Debug)
				Output.writeWithSessionId(request,"After insertRelatedXDFormAt", 1);
				XDItemSet xdItemSet = currentXDForm.getXDItemSet();
				xdItemSet.removeAllRows();
				xdItemSet.insertRowAtBeginning();

				obj = (XDObject)ancestorXDItemSet.getPointerValue(0, pointerprop);
				if(obj !=null && (obj.isNullID() == false)){
						xdItemSet.setXDObject(0, obj);
						xdItemSet.fetchValues(0);
						xdItemSet.setEditOperation(0, XDEditOperationENC.MODIFY);
				}

				// A new model is bound to the pointed object and marked MODIFY, or gets defaults
				// when the pointer is empty or null.
				currentEditModel = new EditModel(rootEditModel,ancestorEditModel, (XDItemSet)xdItemSet, curStateId);
				if(xdItemSet.getXDItem(0).getObjectID() == null){
					applyDefaultValues(currentEditModel, 0);
				}
			}
			else{
				curStateId = currentEditModel.getState();
				currentXDForm = currentEditModel.getXDItemSet().getXDForm();
				rootXDForm = (currentEditModel.getRootEditModel()).getXDItemSet().getXDForm();
			}
			//Ok, Mark the pointer property on the ancestor model as being edited
			markEditedPointer(currentEditModel, ancestorEditModel, relPathToRootFromCurrent);

		long diff = (System.currentTimeMillis()) - starttime;
		if(Output.Debug){
		Output.writeWithSessionId(request,"End EditEventHandler->doLoadRelated(): Total Time: " + diff + " milliseconds",5);
		}
		return currentEditModel;
	}


	 /**
	  * Generates related XDForm model from the EditCategoryBrowserPage for specified class
	  */
	public EditModel doApplyCategoryBrowser(String prevStateId, PageRequest request)

	throws Exception {

			// Handles the category browser's return after doLoadCategoryBrowser. The pointer alias
			// comes from the model, where it was stored when the browser opened, and the chosen
			// class comes from CLS_NAME as a DB name.
			if(Output.Debug){
				Output.writeWithSessionId(request,"Start EditEventHandler->doApplyCategoryBrowser()",5);
			}
			long starttime = (System.currentTimeMillis());

			EditModel model = (EditModel) getSavedModel(prevStateId,request);
			String startStateId = ((EditModel) model.getRootEditModel()).getState();
			XDItemSet ancestorXDItemSet = model.getXDItemSet();
			String curStateId;
			String ptrAlias = model.getSelectedPointerAlias();

			XDFormProperty pointerprop =
				(XDFormProperty)getXDPropertyGivenAlias(model, ptrAlias);
			XDForm currentXDForm = null, rootXDForm = null;
			XDConnection conn = model.getXDConnection();
			XDClass currentXDClass = conn.getXDClassByDBName(ExcaliburUtil.getParameter(request, _handler, "CLS_NAME"));


			//Construct the path from start to current
			XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();

			XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();
			if (relPathToRootFromAncestor == null) {
			        relPathToRootFromAncestor = ((XDClass)ancestorXDForm.getBaseXDClass()).getInitialXDRelationPath();
			}
			XDRelationPath relPathToAncestorFromCurrent = ((XDClass)ancestorXDForm.getBaseXDClass()).getInitialXDRelationPath();
			
				
			// The outgoing path through the pointer is narrowed to the chosen class before it is
			// appended to the ancestor's path.
			relPathToAncestorFromCurrent =  relPathToAncestorFromCurrent.getXDRelationPathOut(pointerprop);
			relPathToAncestorFromCurrent = relPathToAncestorFromCurrent.getXDRelationPathAtSubclass(currentXDClass);

			XDRelationPath relPathToRootFromCurrent = relPathToRootFromAncestor.extend(relPathToAncestorFromCurrent);

			if(Output.Debug){
				Output.writeWithSessionId(request,"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),1);
			}

			EditModel currentEditModel = null;

			EditModel ancestorEditModel = (EditModel) getSavedModel(prevStateId, request);
			EditModel rootEditModel = (EditModel) ancestorEditModel.getRootEditModel();

			currentEditModel = rootEditModel.getEditModelGivenRelationPath(relPathToRootFromCurrent.toString());

			if (currentEditModel == null) {
				//create the XDItemSet
				HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);
				curStateId = newSiblingState.getId();
				rootXDForm = (rootEditModel.getXDItemSet()).getXDForm();
				XDForm tmp = currentXDClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT);
				//Hmm Nested - get the proper one
				if (tmp.isCompound())
				{
					tmp = currentXDClass.getDetailEditXDForm();
				}
				tmp.setDataReturnMode(true);
				currentXDForm = rootXDForm.getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
				if (currentXDForm == null) {
				        currentXDForm = rootXDForm.insertRelatedXDFormAt(0, tmp, relPathToRootFromCurrent);
				}

				if (Output.Debug)

				Output.writeWithSessionId(request,"After insertRelatedXDFormAt", 1);

				XDItemSet xdItemSet = currentXDForm.getXDItemSet();
				xdItemSet.removeAllRows();
				xdItemSet.insertRowAtBeginning();
				XDObject obj = (XDObject)ancestorXDItemSet.getPointerValue(0, pointerprop);
				// As in doLoadPointerClass, a new model is bound to the object row 0 already
				// points at, or gets defaults when there is none.
				if(obj !=null && (obj.isNullID() == false)){
					xdItemSet.setXDObject(0, obj);
					xdItemSet.fetchValues(0);
					xdItemSet.setEditOperation(0, XDEditOperationENC.MODIFY);
				}
				currentEditModel = new EditModel(rootEditModel,ancestorEditModel, (XDItemSet)xdItemSet, curStateId);

				if(xdItemSet.getXDItem(0).getObjectID() == null){
					applyDefaultValues(currentEditModel, 0);
				}

			}
			else{
				curStateId = currentEditModel.getState();
				currentXDForm = currentEditModel.getXDItemSet().getXDForm();
				rootXDForm = (currentEditModel.getRootEditModel()).getXDItemSet().getXDForm();
			}
			//Ok, Mark the pointer property on the ancestor model as being edited
			markEditedPointer(currentEditModel, ancestorEditModel, relPathToRootFromCurrent);
		long diff = (System.currentTimeMillis()) - starttime;
		if(Output.Debug){
		Output.writeWithSessionId(request,"End EditEventHandler->doLoadRelated(): Total Time: " + diff + " milliseconds",5);
		}
		return currentEditModel;
	}

	/**
	 * Returns the first relation path whose last node has the given class DB name, property DB
	 * name and direction text, narrowed to subClass when its DB name differs from toClass's; null
	 * when none matches.
	 */
	protected XDRelationPath getRelationNode(XDRelationPath relPathToRootFromAncestor, XDClass toClass, XDClass subClass, String ptrDBName, String direction) throws XDException{

		String toClassDBName = toClass.getDBName();
		String subClassDBName = subClass.getDBName();

		if(Output.Debug){
			Output.write("Matching to::" + toClassDBName + " ; " + subClassDBName + " ; " + ptrDBName + "; " + direction, 1);
		}
		if(Output.Debug){
			Output.write("relPathToRootFromAncestor= " + relPathToRootFromAncestor.toString(), 1);
		}

		XDRelationPath[] relPaths = relPathToRootFromAncestor.getXDRelationPaths();
		for(int i=0; i< relPaths.length; i++)
		{
			XDRelationPath relPath  = relPaths[i];
			XDRelationNode[] relNodes=relPath.getAllNodes();
			// Only the last node of each path is compared, since it names the class and pointer
			// reached at the end of the path.
			int lastNode = relNodes.length-1;
			XDRelationNode relNode = relNodes[lastNode];

			String curDir= relNode.getRelationDirection().toString();

			XDClass curXDClass= relNode.getXDClass();
			XDProperty curXDProp= relNode.getXDProperty();

			if(Output.Debug){
				Output.write(curXDClass.getDBName() + " ; " + curXDProp.getDBName() + "; " + curDir, 1);
			}

			if(curXDClass.getDBName().equals(toClassDBName) && curXDProp.getDBName().equals(ptrDBName) && curDir.equals(direction)){
				if(!subClassDBName.equals(toClassDBName)){
					relPath= relPath.getXDRelationPathAtSubclass(subClass);
				}
				return relPath;
			}
		}

		return null;
	}

	/**
	 * Saves the whole edit tree. Input is merged into the model for this state, then one of two
	 * paths runs on the root model: a pending move from doApplyMove is executed on the stored
	 * source item, or else virtual pointers are linked and the root item set is executed once.
	 * Results and errors go onto the root model, which is returned.
	 */
	public EditModel doCommit(String curStateId, PageRequest request) throws Exception {

		if(Output.Debug){
			Output.write("Start EditEventHandler->Commit()",1);
		}

		EditModel model = (EditModel) getSavedModel(curStateId,request);
		EditModel rootModel = (EditModel) model.getRootEditModel();

		if(Output.Debug) {
			Output.write("About to Merge Form data into ItemSet.", 1);
		}

		mergeFormInputIntoItemSet(model, request);

		// A move runs only while the stored source item still carries MOVE; after success it is
		// set to NOOP, so a later commit takes the normal path.
		if(rootModel.getSourceXDItemForMove()!=null && rootModel.getSourceXDItemForMove().getEditOperation() == XDEditOperationENC.MOVE)
			{
				XDItem sourceItem = (XDItem)rootModel.getSourceXDItemForMove();
				sourceItem.setEditOperation(XDEditOperationENC.MOVE);
				XDItem destItem = sourceItem.getTargetXDItemForMove();
				if(destItem == null) {
					throw new Exception("Destination item not specified for move");
				}
				boolean stat = sourceItem.executeEdit();
				if(stat){
					if(Output.Debug){
						Output.write("Edit was successfull.", 1);
					}
					String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO");
					rootModel.setAlert(message);

					if(Output.Debug){
						Output.write("End EditEventHandler->Commit()", 1);
					}
					rootModel.setModified(false);
					sourceItem.setEditOperation(XDEditOperationENC.NOOP);
				} 
				else{
					if(Output.Debug) {
						Output.write("Edit Failed.", 1);
					}
					// A failed move is reported like a failed edit: cancelled status or an
					// EditCancelledException gives the cancel alert, anything else an error in the
					// connection's locale.
					XDEditStatusENC status = sourceItem.getEditStatus();
					String cancelMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.EDIT_CANCELLED");
					if(status == XDEditStatusENC.CANCELLED)	{
						if(Output.Debug) {
							Output.write("Edit was cancelled.", 1);
						}
						rootModel.setAlert(cancelMsg);
					}
					else{
						XDException ex = sourceItem.getEditXDException();
						if ((Object) ex instanceof XDEditException.EditCancelledException) {
							if(Output.Debug){
								Output.write("Edit was cancelled. EditCancelledException", 1);
							}
							rootModel.setAlert(cancelMsg);
						} 
						else {
							if(Output.Debug){
								Output.write("Edit Failed.", 1);
							}
							String errMsg = ex.getLocalizedMessage(((XDConnection)rootModel.getXDConnection()).getXDLocaleInfo().getLocale());
							rootModel.setAlert(errMsg);
							rootModel.setException(ex);
							rootModel.setHasError(true);
						}
					}
				}
			} 
		else {
			if(Output.Debug) {
				Output.write("About to Resolve The Virtula Pointers.", 1);
			}
			//resolve the virtual pointers ...
			resolveVirtualPointers(rootModel);
			if (Output.Debug) {
				Output.write("Resolved The Virtula Pointers.", 1);
			}
			
			XDItemSet rootXDItemSet = (XDItemSet)rootModel.getXDItemSet();
			
			rootXDItemSet.getXDForm().setDataReturnMode(true);
			EditModel child;
			Vector allEditModels = rootModel.getAllEditModels();
			// Rows with an object id are marked MODIFY and rows without one INSERT, including the
			// root's own row, since getAllEditModels also lists the root.
			for ( int i = 0; i < allEditModels.size(); i++ ) {
				child = (EditModel)rootModel.getAllEditModels().elementAt(i);
				if (child.getXDItemSet().getXDItem(0).getObjectID() != null) {
					child.getXDItemSet().getXDItem(0).setEditOperation(XDEditOperationENC.MODIFY);
				}
				else { 
					//Insert
					child.getXDItemSet().getXDItem(0).setEditOperation(XDEditOperationENC.INSERT);	
				}
			}	
			if(Output.Debug){
				Output.write("About to Execute Edit.", 1);
			}
	
			// One executeEdit on the root's row 0 covers the tree; on success the modified flag is
			// cleared on every model.
			if(rootXDItemSet.executeEdit(0) == true) {	//Edit successful.
			
				if(Output.Debug){
					Output.write("Edit was successfull.", 1);
				}
	
				String message;
				message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.SUCCESS_INFO");
				
				rootModel.setAlert(message);
				
				if(Output.Debug){
					Output.write("End EditEventHandler->Commit()", 1);
				}
				
				for ( int i = 0; i < allEditModels.size(); i++ ) {
					child = (EditModel)rootModel.getAllEditModels().elementAt(i);
					child.setModified(false);
				}
			}
			else { //Edit failed	
				if(Output.Debug) {
					Output.write("Edit Failed.", 1);
				}
				XDEditStatusENC status =
				rootXDItemSet.getEditStatus(0);
				String cancelMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.EditComponent.EDIT_CANCELLED");
				if (status == XDEditStatusENC.CANCELLED) {
					if(Output.Debug){
						Output.write("Edit was cancelled.", 1);
					}
					rootModel.setAlert(cancelMsg);
				} 		
				else{
					XDException ex = rootXDItemSet.getEditXDException(0);
					if ((Object) ex instanceof XDEditException.EditCancelledException) {
						if(Output.Debug){
							Output.write("Edit was cancelled. EditCancelledException", 1);
						}
						rootModel.setAlert(cancelMsg);
					} 
					else {
						if(Output.Debug){
							Output.write("Edit Failed.", 1);
						}
						String errMsg = ex.getLocalizedMessage(((XDConnection)rootModel.getXDConnection()).getXDLocaleInfo().getLocale());
						rootModel.setAlert(errMsg);
		
						if(Output.Debug){
							Output.write("About to get Cascade Edit List.", 1);
						}
		
						// For other failures the cascade edit list is scanned, and each item with
						// an edit message replaces the alert, so the last such message is the one
						// shown.
						XDVirtualPointer[] vps = rootModel.getXDItemSet().getCascadeEditList(0);
		
						if(Output.Debug){
							Output.write("Got Cascade Edit List.", 1);
						}
		
						for(int i = 0; i < vps.length; i++) {
							if (vps[i].getXDItem() != null && vps[i].getXDItem().getEditMessage() != null) {
								rootModel.setAlert(vps[i].getXDItem().getEditMessage());
							}
						}
						rootModel.setException(ex);
						rootModel.setHasError(true);
					}
				}
			}
		}
		return rootModel;
	}


	/**
	 * resolve the virtual pointers.
	 * @param model EditModel
	 * @throws Exception
	 */
	private void resolveVirtualPointers(EditModel model) throws Exception {
			EditModel child;
			for(int i = 0; i < model.getChildren().size(); i++) {
				child = (EditModel)model.getChildren().elementAt(i);
				XDForm baseForm = model.getXDItemSet().getXDForm();
				XDForm relatedForm = child.getXDItemSet().getXDForm();
				setVirtualPointer(baseForm, relatedForm);
				resolveVirtualPointers(child);
			}
	}
	/**
	 * Initialize the virtual pointers.
	 * @param baseForm XDForm
	 * @param relatedForm XDForm
	 * @throws Exception
	 */
	private void setVirtualPointer(XDForm baseForm, XDForm relatedForm) throws Exception {
		XDRelationPath path = relatedForm.getXDRelationPath();
		XDRelationNode node = path.getTerminalXDRelationNode();
		XDRelationDirectionENC direc = node.getRelationDirection();
		XDProperty prop = node.getXDProperty();
		if (direc == XDRelationDirectionENC.INCOMING) {
			if(Output.Debug){
				Output.write("Its a incoming pointer.", 1);
			}
		//Incoming related form, and base form is outgoing
			//Get property on related form
			if(Output.Debug){ 
				Output.write("Related Form :: " + relatedForm,1);
			}
			XDFormProperty ptrProp = relatedForm.getXDFormPropertyByDBName(prop.getDBName());
			if(ptrProp == null) {
				return;
			}
			if(Output.Debug){ 
				Output.write("Base Form :: " + baseForm, 1);
			}
			//Get the virtual pointer
			XDVirtualPointer vp = baseForm.getXDItemSet().getXDItem(0).getXDVirtualPointer();
			relatedForm.getXDItemSet().getXDItem(0).setVirtualPointerValue(ptrProp,vp);
		} 
		else {
			if(Output.Debug){
				Output.write("Its a incoming pointer.", 1);
			}
			//Related form is outgoing pointer
			if(Output.Debug){
				Output.write("Base Form :: " + baseForm, 1);
			}
			//Get property on base form
			XDFormProperty ptrProp = baseForm.getXDFormPropertyByDBName(prop.getDBName());
			if(ptrProp == null) {
				return;
			}
			if(Output.Debug){
				Output.write("Related Form :: " + relatedForm, 1);
			}
			XDVirtualPointer vp = relatedForm.getXDItemSet().getXDItem(0).getXDVirtualPointer();
			baseForm.getXDItemSet().getXDItem(0).setVirtualPointerValue(ptrProp,vp);
		}
	}

	/**
	 * Records which model edits which pointer: for INCOMING the mapping is kept on the new model
	 * itself, otherwise on the ancestor that holds the pointer. The whole tree is then synced from
	 * the root.
	 */
	protected void markEditedPointer(EditModel currentEditModel, EditModel ancestorEditModel, XDRelationPath path) throws Exception {

		XDRelationNode node = path.getTerminalXDRelationNode();
		XDRelationDirectionENC direc = node.getRelationDirection();
		if (direc == XDRelationDirectionENC.INCOMING) {
			currentEditModel.putEditedPointerMapping(currentEditModel, node.getXDProperty());
		}
		else {
			ancestorEditModel.putEditedPointerMapping(currentEditModel, node.getXDProperty());
		}
		//Sync up all related forms
		syncRelatedItems(currentEditModel.getRootEditModel());
	}


	/**
	*  Sync all the XDItems in the related form with their parents
	*/
	protected void syncRelatedItems(EditModel model) throws Exception {
		EditModel child;
		for(int i = 0; i < model.getChildren().size(); i++) {
			child = (EditModel)model.getChildren().elementAt(i);
			XDForm baseForm = model.getXDItemSet().getXDForm();
			XDItem baseItem = model.getXDItemSet().getXDItem(0);
			XDForm relatedForm = child.getXDItemSet().getXDForm();
			XDItem relatedItem = child.getXDItemSet().getXDItem(0);
			XDRelationPath path = relatedForm.getXDRelationPath();
			XDRelationNode node = path.getTerminalXDRelationNode();
			XDRelationDirectionENC direc = node.getRelationDirection();
			XDProperty prop = node.getXDProperty();
			if (direc == XDRelationDirectionENC.INCOMING) {
				//Incoming related form, and base form is outgoing
			//Get property on related form
				XDFormProperty ptrProp = relatedForm.getXDFormPropertyByDBName(prop.getDBName());
				if(ptrProp == null) {
					return;
				}
				syncValues(ptrProp, relatedItem, baseItem);

			}
			else{
				//Related form is outgoing pointer
				//Get property on base form
				XDFormProperty ptrProp = baseForm.getXDFormPropertyByDBName(prop.getDBName());
				if(ptrProp == null) {
					return;
				}

				syncValues(ptrProp, baseItem, relatedItem);
			}
			//Sync the next level
			syncRelatedItems(child);
		}
	}

	/**
	 * For a pointer, recurses into each pointed key; for a plain property, copies the string value
	 * of the property with the same DB name on fromItem's form. A missing property or a null value
	 * leaves toItem unchanged, so syncing never blanks a value.
	 */
	protected void syncValues(XDFormProperty prop, XDItem toItem, XDItem fromItem)
		throws Exception {
		if ( prop == null )
			return;
		if (prop.isPointer()) {
			XDProperty[] pkeys = prop.getPointedPrimaryKeys();
			if(pkeys == null )
				return;
			for(int i = 0; i < pkeys.length; i++) {
				XDFormProperty pkey = (XDFormProperty)pkeys[i];
				//Sync values
				syncValues(pkey, toItem, fromItem);
			}
		}
		else{
		//1. Get the value from the fromItem
			XDFormProperty fromProp = fromItem.getXDForm().getXDFormPropertyByDBName(prop.getDBName());
			if(fromProp == null ) {
				return;
			}
		//2. Set the value on the toItem
			String value = fromItem.getStringValue(fromProp);
			if(value == null) {
				return;
			}
			toItem.setStringValue(prop, value);
		}
	}

	/**
	 * Narrows _handler to EditComponent; the cast fails for any other component type.
	 */
	protected EditComponent getHandler() {
		return(EditComponent) _handler;
	}

	/**
	 * Takes the base class's item set for the class, form and pattern and resets it to a single
	 * empty row 0, whatever rows it held before.
	 */
	protected XDItemSet getXDItemSet(XDClass xdClass, String formName, String patternName)
		throws XDException {
		XDForm xdForm = null;
		XDItemSet xdItemSet = super.getXDItemSet(xdClass, formName, patternName);
		xdItemSet.removeAllRows();
		xdItemSet.insertRowAtBeginning();

		return xdItemSet;
	}

	/**
	 * Copies each non-system source property to the destination property with the same DB name,
	 * when the destination form has one. Properties come from getXDFormProperties() without the
	 * subordinate flag, whatever the configuration.
	 */
	protected void copyValuesByDBNameFromSourceToTargetItemForMove(XDItem sourceItem, XDItem destItem)
	throws XDException
{
		XDForm destForm = destItem.getXDForm();
		XDFormProperty[] srcProps = (((XDItem)sourceItem).getXDForm()).getXDFormProperties();

		for (int i = 0; i < srcProps.length; i++) {
			XDFormProperty srcProp = srcProps[i];
			if(srcProp.isSystem()){
				continue;
			}
			String dbName = srcProp.getDBName();
			XDFormProperty destProp = (XDFormProperty)destForm.getXDFormPropertyByDBName(dbName);
			if (destProp != null){
				copyValuesByDBNameForPropertyForMove(sourceItem, srcProp, destItem, destProp);
			}
		}
	}


	/**
	 * Skips a pair where only one side has POINTER display type. For pointers, each key is matched
	 * by DB name on the destination pointer and copied recursively; the first key without a match
	 * ends the copy for that pointer, so later keys stay uncopied.
	 */
	protected void copyValuesByDBNameForPropertyForMove(XDItem sourceItem, XDFormProperty srcProp,
	XDItem destItem, XDFormProperty destProp)
	throws XDException
{
		//If only one of the two properties is a pointer, return
		if( (srcProp.getDisplayType() == XDDataTypeENC.POINTER && (destProp.getDisplayType() != XDDataTypeENC.POINTER)) ||
		(srcProp.getDisplayType() != XDDataTypeENC.POINTER && (destProp.getDisplayType() == XDDataTypeENC.POINTER)) ){
			return;
		}

		if (srcProp.isPointer()) {
			XDProperty[] srcPkeys = srcProp.getPointedPrimaryKeys();
			for (int i = 0; i < srcPkeys.length; i++) {
		//the i th property in srcProp and the i th Primary Key
		//in sourceItem are related.
				XDFormProperty srcPkey = (XDFormProperty)srcPkeys[i];
				String dbName = srcPkey.getDBName();
				XDFormProperty destPkey = (XDFormProperty)destProp.getPointedPrimaryKeyByDBName(dbName);
				if (destPkey == null) {
					return;
				}
				copyValuesByDBNameForPropertyForMove(sourceItem, srcPkey, destItem, destPkey);
			}
		}
		else{
			// Plain values move as canonical strings; a null source value leaves the destination
			// as it was.
			String value = sourceItem.getCanonicalStringValue(srcProp);

			if (value == null) {
				return;
			}

			destItem.setCanonicalStringValue(destProp, value);
		}
	}
}
