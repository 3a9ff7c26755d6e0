/*
 * Handles events for a group-edit page component that edits several objects of one class as rows
 * of an XDItemSet. handleEvent maps each event name to a do* method, and each one loads the
 * GroupEditModel saved for the state id, changes the item set and the per-item operation, status
 * and mark flags the model keeps, and returns the model. handlRedirectEvents instead puts a
 * sub-model in the session or state for another page and redirects to it. Most handlers first call
 * mergeFormInputIntoItemSet, which copies posted field values into the rows so that typed but
 * unsaved input is kept. doEdit copies the model's per-item operations onto the items, runs the
 * edit and turns row statuses into row alerts. It sets _editInProgress while it runs, so that
 * merge errors put the bad rows on NOOP instead of throwing.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Uses the inherited _handler and _util throughout, and casts the handler to GroupEditComponent
 * wherever config data is needed.
 */
public class GroupEditEventHandler extends BaseEditEventHandler 
{
	/**
	 * Sole Constructor
	 * 
	 * @param handler GroupEditComponent
	 */
	public GroupEditEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * Processes any event targeted for this component
	 * 
	 * @param event String
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return ExcaliburComponentModel
	 * @throws ExcaliburException
	 */
    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		// Stays null until a branch returns. Both catch blocks reload the saved model from state,
		// so a failed event still returns the last saved model when one exists.
		GroupEditModel model = null;
		
		try
		{
			// A request aimed at another component on the same page gets this component's saved
			// model back without changes.
			if (!eventTargetedForThisComponent(request))
			{
				return getSavedModel(curStateId, request);
			}
		
			if (event.equals("load"))
			{
				model = (GroupEditModel)doInitModel(curStateId, request);
				return model;
			}
			else if (event.equals("clearPointer"))
			{
				model = doClearPointer(curStateId, request);
				return model;
			}
			else if (event.equals("togglesystemfields"))
			{
				model = doToggleSystemFields(curStateId, request);
				return model;
			}
			else if (event.equals("add"))
			{
				model = doAdd(curStateId, request);
				return model;
			}
			else if (event.equals("remove"))
			{
				model = doRemove(curStateId, request);
				return model;
			}
			else if (event.equals("commit"))
			{
				model = doCommit(curStateId,request);
				return model;
			}
			else if (event.equals("configsavechanges"))
			{
			    boolean redirected = false;
				// Saves first. The redirect to the config page happens only when the save left no
				// error, and the model is returned in either case.
				model = doEdit(curStateId, request);
				if (!model.getHasError())
				{
				    handlRedirectEvents("config", curStateId, request);
				    redirected = true;
				}
				redirected = true;
				if (redirected != false)
				{
				    return model;
				}
				return model;
			}
			else if (event.equals("applyitemselector"))
			{
				// Item selector events arrive under the selector's state id, so the id is replaced
				// by the parent state, which owns the GroupEditModel, before the model is loaded.
				curStateId = _util.getParentStateId(curStateId, request); 
				model = doApplyItemSelection(curStateId, request);
				return model;
			}
			else if (event.equals("cancelitemselection"))
			{
				// Same swap to the parent state as for applyitemselector.
				curStateId = _util.getParentStateId(curStateId, request);
				model = (GroupEditModel)doCancelItemSelection(curStateId, request);
				return model;
			}
			else if (event.equals("applyconfig"))
			{
				model = doApplyConfig(curStateId, request);
				return model;
			}
			else if (event.equals("applyvalidvalues"))
			{
				model = doApplyValidValues(curStateId, request);
				return model;
			}
			else if (event.equals("changeForm"))
			{
				model = doChangeForm(curStateId, request);
				return model;
			}
			else if (event.equals("saveformchanges"))
			{
				model = doSaveFormChanges(curStateId, request);
				return model;
			}
			else if (event.equals("markformodify") ||
					 event.equals("markforinsert") ||
					 event.equals("markfordelete") ||
					 event.equals("markfornoop"))
			{
				// All four mark events go to one method that branches on the event name.
				model = doMarkForEdit(curStateId, request, event);
				return model;
			}
			else if (event.equals("insertrowafter") || event.equals("insertrowbefore"))
			{
				// Both insert directions share one method, which picks the new row's position from
				// the event name.
				model = doCreateNewItem(curStateId, request, event);
				return model;
			}
			else if (event.equals("removerow"))
			{
				model = doRemoveItem(curStateId, request, event);
				return model;
			}
			
			else if (event.equals("disablepushpin"))
			{
				model = doDisablePushPin(curStateId, request);
				return model;
			}
			else if (event.equals("loadEditPageForPushPin"))
			{
				model = doLoadEditPageForPushPin(curStateId, request);
				return model;
			}
			else if (event.equals("enablepushpin"))
			{
				model = doEnablePushPin(curStateId, request);
				return model;
			}
			else if(event.equals("markselecteditemsforinsert") ||
					event.equals("markselecteditemsformodify") ||
					event.equals("markselecteditemsfordelete"))
			{
				model = doMarkSelectedItemsForEdit(curStateId, request, event);
				return model;
			}
			else if (event.equals("changePattern"))
			{
				model = doPatternChange(curStateId, request);
                return model;
			}
			else
			{
				// Any event name not matched above falls to doDefault.
				model = (GroupEditModel)doDefault(curStateId, request);
				return model;
			}
        }
        catch (XDException e)
        {
            Output.write(e);
            e.printStackTrace();
            
            try
            {
                // The local model may still be null if the handler threw before returning, so the
                // saved one is fetched again.
                model = (GroupEditModel)_util.getModel(curStateId, _handler.getComponentName(),request);
                if (model != null)
                {
                    // The alert and exception are set only when the model does not already carry
                    // an error, so an earlier error message is not replaced.
                    if (!model.getHasError())
                    {
                        XDConnection con = model.getXDConnection();
                        Locale locale = null;
                        if (con != null)
                        {
                            // The connection's locale localizes the server message when a
                            // connection is available; otherwise the default localized message is
                            // used.
                            locale = con.getXDLocaleInfo().getLocale();
                        }
                        if (locale != null)
                        {
                            model.setAlert(e.getLocalizedMessage(locale));
                        }
                        else
                        {
                            model.setAlert(e.getLocalizedMessage());
                        }
                        model.setException(e);
                        
                    }
                }
                else
                {
					// Without a model, the alert goes on the request instead.
					UIHelper.addAlert(request, e.getLocalizedMessage(), e);
                }

                model.setHasError(true);                        
            }
            catch (Exception eignore)
            {
				// Ignore error and just return the model
            }
        }
        catch (Exception e)
        { 
            // Any other failure returns the saved model if one exists. The request gets an alert
            // unless the model already reports an error, which avoids a second message for the
            // same failure.
            Output.write(e);
			// Just return the existing model if there is one
            try
            {
                model = (GroupEditModel)_util.getModel(curStateId, _handler.getComponentName(),request);
            }
            catch (Exception eignore)
            {
				// Ignore, if the above fails then the model was not set, so check for null later
            }
            
            if (model == null || model.getHasError() != true)
            {
				UIHelper.addAlert(request, e.getLocalizedMessage(), e);
            }            
        }
        // Can be null when nothing is saved for this state.
        return model;
	}

    /**
	 * Processes an event which redirects the processing to another page
	 * 
	 * @param event String
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return boolean
	 * @throws Exception
	 */
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
    {       
        // Returns false and does not redirect when the request targets another component.
        if (!eventTargetedForThisComponent(request))
        {
            return false;
        }
        XDConnection conn = UIHelper.getSavedXDConnection(request);
		// For the following calls to work their model must have been previously saved
        boolean eventHandled = false;
        String url = null;
        
        // Each handled event yields a URL for the next page. The model for this state must already
        // be saved, because the do* methods below read it.
        if (event.equals("config"))
        {
            url = doConfig(conn, curStateId,request);
            eventHandled = true;
        }
        else if (event.equals("loadvalidvalues"))
        {
            url = doLoadValidValues(curStateId, request);
            eventHandled = true;
        }
        else if (event.equals("loaditemselector"))
        {
            url = doLoadItemSelector(curStateId, request);
            eventHandled = true;
        }
        else if (event.equals("loadnotes"))
        {
            url = doNotes(curStateId, request);
            eventHandled = true;
        }
        else if (event.equals("loadattachments"))
        {
            url = doAttachments(curStateId, request);
            eventHandled = true;
        }
        else if (event.equals("loadprint"))
        {
            url = doLoadPrint(curStateId, request);
            eventHandled = true;
        }
        else if (event.equals("loadpropertyinfo"))
        {
			// Builds a PropertyInformationModel for the property whose alias is posted in
			// SELECTED_PROP and stores it in the session under a fixed key. The return handler
			// name and the state id go into the model, and the state id also goes into the URL.
			final String nextPage = "PropertyInfoPage";
        	
			GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
			String selectedAlias = _util.getParameter(request, _handler,"SELECTED_PROP");
			
			XDFormProperty xdprop = (XDFormProperty)getXDPropertyGivenAlias(model, selectedAlias);
			
			_util.getParameter(request, _handler, "page");
			String returnHandler = _handler.getComponentName();
		
			PropertyInformationModel pimodel = new PropertyInformationModel(xdprop,  model.getXDConnection(), curStateId, nextPage, returnHandler);
			request.setSessionAttribute("PROPERTY_INFORMATION_MODEL", pimodel);
			eventHandled = true;
			url = UIHelper.createPageURL(request, nextPage , null, "STATE=" + curStateId);
        }
        
        // An unmatched event leaves url null, skips the redirect and returns false.
        if (eventHandled)
        {
            UIHelper.redirect(request, url);
        }
        return eventHandled;
    }

    /**
	 * Initializes this Excalibur component by setting the model with XDItemSet
	 * depending on the class name and the optional form and pattern name parameters
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		// The class is resolved from the CLS_DBNAME parameter, then CLS_NAME, then the config
		// default. The form and pattern are read from parameters only when the request named a
		// class.
		String clsDBName = _util.getParameter(request, _handler, "CLS_DBNAME");
		GroupEditConfigData configData = (GroupEditConfigData)((GroupEditComponent)_handler).getConfigDataSource();
		String formName = null;
		String patternName = null;
		
		//if cls_dbname is null, then try and get cls_name
		if(clsDBName == null)
		{
			clsDBName = _util.getParameter(request, _handler, "CLS_NAME");
		}
		
		//if still null, then use the configsource defaultclassdbname
		if(clsDBName == null)
		{
			clsDBName = configData.getDefaultClassDBName();
			// The config defaults must be non-null, because equalsIgnoreCase is called on them.
			// The value "notspecified", in any case, leaves the form or pattern null.
			if(!configData.getDefaultFormName().equalsIgnoreCase("notspecified"))
			{
				formName = configData.getDefaultFormName();
			}

			if(!configData.getDefaultPatternName().equalsIgnoreCase("notspecified"))
			{
				patternName = configData.getDefaultPatternName();
			}
		}
		//else get the form and pattern name from parameter
		else
		{
			formName = _util.getParameter(request, _handler, "FORM_NAME");
			patternName = _util.getParameter(request, _handler, "PATTERN_NAME");
		}

		XDClass xdClass = conn.getXDClassByDBName(clsDBName);
		// A null form or pattern name is passed through as is to build the starting item set.
		XDItemSet xdItemSet = this.getXDItemSet(xdClass, formName,patternName);		
		
		String objIds = _util.getParameter(request, _handler, "OBJ_IDS");
		String addItems = _util.getParameter(request, _handler, "addItems");
		String cancelPage = null;
		String cancelUrl = null;
		// The cancel target is the most recent history entry. When that entry is this same page,
		// matched on the page parameter, the next entry is used instead. For example, histories
		// [GroupEdit, Search] with page=GroupEdit give Search.
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
		HttpHistory history = manager.getMostRecent();
		
		if (history != null)
		{
		    cancelPage = history.getPageId();
		    cancelUrl = history.getURL();
		    
		    if (cancelPage.equals(_util.getParameter(request, _handler,"page")))
		    {
		        Enumeration enumeration = manager.histories();
		        // Steps past the enumeration's first element. If there is no second element, the
		        // most recent history is kept.
		        enumeration.nextElement();
		        if (enumeration.hasMoreElements())
		        {
		            history = (HttpHistory)enumeration.nextElement();
		        }
		     
		        cancelPage = history.getPageId();
		        cancelUrl = history.getURL();
		    }
		    // Rewrites the first "EVENT=noop" in the cancel URL to "EVENT=refresh", so the cancel
		    // link fires a refresh event. For example, "p?EVENT=noop&X=1" becomes
		    // "p?EVENT=refresh&X=1". A match at position 0 is not rewritten, because the test is
		    // index > 0.
		    int index = cancelUrl.indexOf("EVENT=noop");
		    if (index > 0)
		    {
		        StringBuffer buf = new StringBuffer();
		        buf.append(cancelUrl.substring(0, cancelUrl.indexOf("EVENT=noop")));
		        buf.append("EVENT=refresh");
		        buf.append(cancelUrl.substring(cancelUrl.indexOf("EVENT=noop") + "EVENT=noop".length()));
		        cancelUrl = buf.toString();
		    }
		}
		
		
		// addItems is parsed as an integer on each loop test, and a non-numeric value throws
		// NumberFormatException to the caller. Each pass appends one blank row, for example "3"
		// gives three rows.
		if (addItems != null)
		{
			for (int i = 0; i < new Integer(addItems).intValue(); i++)
			{
				xdItemSet.insertRowAtEnd();
			}
		}

		if (objIds != null)
		{
			// OBJ_IDS is a "|"-separated list of object ids. Each id is fetched and placed in a
			// new row at the end, after any blank rows. StringTokenizer skips empty tokens, so
			// "a||b" gives two rows.
			StringTokenizer tokenizer = new StringTokenizer(objIds, "|");
			while (tokenizer.hasMoreTokens())
			{
				String objId = tokenizer.nextToken();
				XDObject obj = conn.getXDObject(objId);
				xdItemSet.insertRowAtEnd();
				int index = xdItemSet.getNumberOfRows() - 1;
				xdItemSet.setXDObject(index, obj);
				// Loads the object's values into the new row. Without this call the row would hold
				// the object but no displayed values.
				xdItemSet.fetchValues(index);
				xdItemSet.getXDItem(index);		
			}
		}                   

		// The cancel page and URL found above are stored so the page can go back to where the user
		// came from.
		GroupEditModel model = new GroupEditModel(conn, xdItemSet, cancelPage, cancelUrl, curStateId, UIHelper.getInvokedPage(request));
		model.setXDClass(xdClass);
		
        String alert = _util.getParameter(request, _handler, "alert");
        if (alert != null)
        {
            model.setAlert(alert);
        }
        
		model.setShowSystemFields(configData.isshowSystemFields());
		model.setShowNotesAndAttachments(configData.isShowNotesAndAttachments());
		
		// The requested form was not found when the item set ended up with a different form label.
		// The alert set here replaces any alert passed as a parameter.
		if (formName != null && !formName.equals(xdItemSet.getXDForm().getLabel()))
		{
			String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.GroupEditComponent.FORM_NOT_FOUND_LOADING_PREFFERED");
			model.setAlert(message);
		}

		formName = xdItemSet.getXDForm().getLabel(); //Get it again in case the requested form was not found
		model.setCurrentXDFormName(formName);
		Vector currentViewTypes  = this.getUniqueXDFormDescriptors(xdClass);
		if(currentViewTypes!=null)
		{
			model.setUniqueXDFormDescriptors(currentViewTypes);
		}

        // The model is saved before the row loop, and the loop below changes that same instance.
        _handler.setModel(curStateId, request, model);
               
        // Rows with an object id are saved objects and start as MODIFY. Rows without one are new:
        // they get INSERT, are marked and edit-enabled, are not flagged for delete, and receive
        // default values.
        for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
        {
			if (xdItemSet.getXDItem(i).getObjectID() != null)
			{
					model.setEditOperation(xdItemSet.getXDItem(i), XDEditOperationENC.MODIFY);
			}
			else
			{
					model.setEditOperation(xdItemSet.getXDItem(i), XDEditOperationENC.INSERT);
					model.setEditStatus(xdItemSet.getXDItem(i), true);
					model.markItem(xdItemSet.getXDItem(i), true);
					model.setMarkedForDelete(xdItemSet.getXDItem(i),false);
					applyDefaultValues(model, i);
			}

			String objectId = xdItemSet.getXDItem(i).getObjectID();
			// Notes and attachments are looked up only for saved objects outside a rootless class
			// hierarchy. Each flag is set only when at least one note or attachment exists.
			if (objectId != null && !isInRootlessClassHierarchy(xdItemSet))
			{
				XDNote[] notes = xdItemSet.getXDItem(i).getNotes();
				if (notes.length > 0)
				{
					model.setNotes(xdItemSet.getXDItem(i), true);
				}
                	
				XDAttachment[] attachments = xdItemSet.getXDItem(i).getAttachments();
				if (attachments.length > 0)
				{
					model.setAttachments(xdItemSet.getXDItem(i), true);
				}
			}
        }
        // Runs last, so the permission rules override the operations just set in the loop.
        setEditOperationsForPermissions(model);
		return model;
	}

    /**
     * Loads the page for printing the currently selected objects
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
     * @return String
     * @throws Exception
     */
    public String doLoadPrint(String curStateId, PageRequest request) throws Exception
    {
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        
        String selectedRows = _util.getParameter(request, _handler, "ROW_INDEX");
        
        Vector selectedItems = new Vector();
        
        // ROW_INDEX must be present, because StringTokenizer throws NullPointerException on null.
        // For example, "0|2" stores the items of rows 0 and 2 in the session list read by the
        // print page.
        StringTokenizer tokenizer = new StringTokenizer(selectedRows, "|");
        
        while (tokenizer.hasMoreTokens())
        {
            int index = Integer.parseInt(tokenizer.nextToken());
            
            selectedItems.addElement(xdItemSet.getXDItem(index));
        }
        request.setSessionAttribute("Excalibur.PrintComponent.SELECTEDITEMS", selectedItems);
        
        final String nextPage = "PrintPage";
    	
        // Passes the current system-fields setting on the URL, so the print page shows the same
        // columns.
        String url= UIHelper.createPageURL(request, nextPage, "load", "showSysProps=" + model.getShowSystemFields());
        return url;
    }

    /**
	 * Loads the config page and stores the resulting Model for later
	 * use by the Component
	 * @param conn
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return String
	 * @throws Exception
	 */
	public String doConfig(XDConnection conn, String curStateId, PageRequest request) throws XDException, Exception
	{
		final String nextPage = "ConfigPage"; 
		String page = UIHelper.getInvokedPage(request);
		String returnHandler = _handler.getComponentName();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId +"&invokerPage=" + page);
		
		// Reads the component's model directly, so it must already exist for this state or the
		// next line throws.
		GroupEditModel model = (GroupEditModel)_handler.getModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();

		XDForm xdForm = xdItemSet.getXDForm();

        // Builds an id list with a trailing separator for each row. For example, two saved rows
        // give "id1|id2|", which doApplyConfig later splits again.
        String selectedObjId = "";
        int rows = xdItemSet.getNumberOfRows();
        for (int i = 0; i < rows; i++)
        {        		
            selectedObjId = selectedObjId + xdItemSet.getXDObject(i).getObjectID() + "|";
        }
		// The apply and cancel URLs return to the invoking page with the state and the current row
		// ids, which lets doApplyConfig rebuild the same rows under the newly chosen form.
		String configApply = UIHelper.createPageURL(request, page, "applyconfig", "STATE=" + curStateId);
		String configCancel = UIHelper.createPageURL(request, page, "cancelconfig", "STATE=" + curStateId);
		if (selectedObjId != null)
		{
			configApply = configApply + "&OBJ_IDS=" + selectedObjId;
			configCancel = configCancel + "&OBJ_IDS=" + selectedObjId;
		}
		
		ConfigModel configModel = new ConfigModel(conn, curStateId, nextPage, xdForm,  returnHandler, configApply, configCancel);

		configModel.setShowCompoundForms(false);
		model.setConfigModel(configModel);

		// The config model is stored in state under the ConfigComponent's name, taken from a new
		// instance, and it is also kept on this model for doApplyConfig.
		String configHandlerName = (new ConfigComponent()).getComponentName();
		_util.setStateAttribute(curStateId, request, configHandlerName, configModel);

		return url;
	}

    /**
	 * Executes the apply config event which rebuilds the item set from
	 * the selected form and pattern
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception
	 */
	public GroupEditModel doApplyConfig(String curStateId, PageRequest request) throws XDException, Exception
	{
		// Depends on the ConfigModel saved on this model by doConfig.
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		ConfigModel configModel = model.getConfigModel();

		XDItemSet oldItemSet = model.getXDItemSet();
		// The notes and attachment flags are keyed by the old items, because the rows are rebuilt
		// below in a different item set and the flags must be matched back by object id.
		Hashtable notes = new Hashtable();
		Hashtable attachments = new Hashtable();


		for (int i = 0; i < oldItemSet.getNumberOfRows(); i++)
		{
			XDItem xdItem = oldItemSet.getXDItem(i);
			
			xdItem.getObjectID();
			
			boolean hasNotes = model.hasNotes(xdItem);
			notes.put(xdItem, new Boolean(hasNotes));
			boolean hasAttachments = model.hasAttachments(xdItem);
			attachments.put(xdItem, new Boolean(hasAttachments));
		}

		// The selected form's item set is cleared and then rebuilt row by row from OBJ_IDS, in the
		// same order.
		XDItemSet xdItemSet = configModel.getSelectedForm().getXDItemSet();
		String patternName = configModel.getSelectedPattern();

		xdItemSet.removeAllRows();
		String objIds = _util.getParameter(request, _handler, "OBJ_IDS");
		if (objIds != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(objIds, "|");
			XDConnection conn = model.getXDConnection();
			while (tokenizer.hasMoreTokens())
			{
				xdItemSet.insertRowAtEnd();

				int index = xdItemSet.getNumberOfRows() - 1;
				String objID = tokenizer.nextToken();
				// The token "null" stands for an unsaved row and becomes a new INSERT row that is
				// marked and edit-enabled.
				if (objID != null && !objID.equals("null"))
				{
					XDObject obj = null;

					obj = conn.getXDObject(objID);
					if (obj != null)
					{
						xdItemSet.setXDObject(index, obj);
						xdItemSet.fetchValues(index);

						XDItem newItem  = xdItemSet.getXDItem(index);
						// Copies the flags from each old item whose object id equals the token.
						// This is a linear scan of all old items for every row.
						Enumeration notesElements = notes.keys();
						while (notesElements.hasMoreElements())
						{
							XDItem item = (XDItem)notesElements.nextElement();
        					Boolean hasNotesObj = (Boolean)notes.get(item);
							boolean hasNotesNew = hasNotesObj.booleanValue();
							String objectId = item.getObjectID();
							if (objID.equals(objectId))
							{
								model.setNotes(newItem, hasNotesNew);
							}
						}

						Enumeration attachmentElements = attachments.keys();
						while (attachmentElements.hasMoreElements())
						{
							XDItem item = (XDItem)attachmentElements.nextElement();
						      Boolean hasAttachmentsObj = (Boolean)attachments.get(item);
	        					boolean hasAttachmentsNew = hasAttachmentsObj.booleanValue();
							String objectId = item.getObjectID();
							if (objID.equals(objectId))
							{
								model.setAttachments(newItem, hasAttachmentsNew);
							}
						}
					}

					model.setEditOperation(xdItemSet.getXDItem(index), XDEditOperationENC.MODIFY);
					// The operation is set both in the model's map and on the item set, because
					// doEdit later copies the model's map onto the items.
					xdItemSet.setEditOperation(index, XDEditOperationENC.MODIFY);
					model.setEditStatus(xdItemSet.getXDItem(index), true);
				}
				else 
				{
					model.setEditOperation(xdItemSet.getXDItem(index), XDEditOperationENC.INSERT);
					model.setEditStatus(xdItemSet.getXDItem(index), true);
					model.markItem(xdItemSet.getXDItem(index), true);
				}
			}
		}

        // The chosen pattern is applied only after all rows are in place.
        applyPattern(patternName, xdItemSet, true);

		// The rebuilt item set replaces the old one in the model.
		model.setXDItemSet(xdItemSet);

		return model;
	}

	public GroupEditModel doChangeForm(String curStateId, PageRequest request) throws XDException, Exception
	{
			// Switches the edit form in place and keeps the rows and their object ids.
			GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);

			String currentSelectedViewName = _util.getParameter(request,_handler,"VIEW_NAME");
			
			// VIEW_NAME must name an edit form of the model's class. Otherwise nothing changes and
			// the model is returned as it was.
			if ( currentSelectedViewName != null && model.getXDClass().getEditXDFormByName(currentSelectedViewName)!=null)
			{
					XDItemSet xdItemSet = model.getXDClass().getEditXDFormByName(currentSelectedViewName).getXDItemSet();
	
					XDItemSet oldItemSet = model.getXDItemSet();	
	
					//Saving all item notes/attachments which will be lost when the removeAll is done.
					Hashtable notes = new Hashtable();
					Hashtable attachments = new Hashtable();
					// Holds each old row's object id in row order, including null for unsaved
					// rows, so the new item set can be rebuilt with the same indexes.
					Vector objIDs =  new Vector();		
					
					for (int i = 0; i < oldItemSet.getNumberOfRows(); i++)
					{
							XDItem xdItem = oldItemSet.getXDItem(i);
							/* Save this ObjID, if any, so that we can, in the next step, map any
								notes or attachments back to the appropriate item (notes and
								attachments are lost as soon as removeAllRows() is called below)
							*/
							String objId = xdItem.getObjectID();
							objIDs.addElement(objId);
							boolean hasNotes = model.hasNotes(xdItem);
							notes.put(xdItem, new Boolean(hasNotes));
							boolean hasAttachments = model.hasAttachments(xdItem);
							attachments.put(xdItem, new Boolean(hasAttachments));
					}
	
					xdItemSet.removeAllRows();
					for (int j=0;j<objIDs.size();j++)
					{
							String objId = (String)objIDs.elementAt(j);
							//if objID = null, simply make a newXDItem.	
							if (objId!=null)
							{
									// Each row is inserted at the same index j it had before, so
									// the row order is kept and posted field names still line up
									// with rows.
									xdItemSet.insertRow(j);
									XDItem newItem = xdItemSet.getXDItem(j);
									XDConnection conn = model.getXDConnection();
									XDObject xdObj = conn.getXDObject(objId);
									newItem.setXDObject(xdObj);
									xdItemSet.fetchValues(j);
									// Saved rows become MODIFY in both the item set and the model,
									// and are edit-enabled.
									xdItemSet.setEditOperation(j,XDEditOperationENC.MODIFY);
		
									model.setEditOperation(newItem, XDEditOperationENC.MODIFY);
									model.setEditStatus(newItem, true);
		
									Enumeration notesElements = notes.keys();
									while (notesElements.hasMoreElements())
									{
											XDItem item = (XDItem)notesElements.nextElement();
											Boolean hasNotesObj = (Boolean)notes.get(item);
											boolean hasNotesNew = hasNotesObj.booleanValue();
											String objectId = item.getObjectID();
											if (objId.equals(objectId))
											{
													model.setNotes(newItem, hasNotesNew);
											}
									}				
									Enumeration attachmentElements = attachments.keys();
									while (attachmentElements.hasMoreElements())
									{
											XDItem item = (XDItem)attachmentElements.nextElement();
											Boolean hasAttachmentsObj = (Boolean)attachments.get(item);
											boolean hasAttachmentsNew = hasAttachmentsObj.booleanValue();
											String objectId = item.getObjectID();
											if (objId.equals(objectId))
											{
													model.setAttachments(newItem, hasAttachmentsNew);
											}
									}
							}
							else
							{
									// Unsaved rows come back as blank INSERT rows, because their
									// unsaved values are not carried over.
									xdItemSet.insertRow(j);
									model.setEditOperation(xdItemSet.getXDItem(j), XDEditOperationENC.INSERT);
									xdItemSet.setEditOperation(j,XDEditOperationENC.INSERT);
							}
					}
					
					// The current form name is recorded before the new item set replaces the old
					// one.
					model.setCurrentXDFormName(currentSelectedViewName);
					model.setXDItemSet(xdItemSet);
			}
			
			return model;
	}

	public GroupEditModel doSaveFormChanges(String curStateId, PageRequest request) throws Exception
	{
			GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
			// Saves first. The form is switched only if the save reported no error, because
			// doChangeForm rebuilds rows from the server and would drop unsaved input.
			model = doEdit(curStateId, request);
			if (!model.getHasError())
			{
					model = doChangeForm(curStateId, request);
			}
			return model;
	}

    /**
	 * Builds the URL of the item selector page for the selected pointer property
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return String
	 * @throws Exception 
	 */
	public String doLoadItemSelector(String curStateId, PageRequest request) throws Exception
	{
	    final String PAGE_NAME = "ItemSelectorPage";
	    
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        // Merges first, so values typed on the page stay in the saved model while the selector
        // page is shown.
        mergeFormInputIntoItemSet(model, request);
        
        model.getXDItemSet();

        _util.getParameter(request, _handler, "ROW_INDEX");
        // The row and pointer alias are stored on the model, and doApplyItemSelection reads them
        // back when the selector returns.
        model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
        
		String pointerAlias = _util.getParameter(request, _handler, "POINTER_ALIAS");
        model.setSelectedPointerAlias(pointerAlias);
			
		XDClass xdClass = _util.getXDClass(model.getXDConnection(), request, _handler);
			
		String page = _util.getParameter(request, _handler, "page");
		String targetPage = PAGE_NAME;
		
		// The selector page gets the pointed class's DB name, this state id and the invoking page,
		// for example "CLS_NAME=X&STATE=s1&invokerPage=p".
		String data = "CLS_NAME=" + xdClass.getDBName() + "&STATE=" + curStateId + "&invokerPage=" + page;
		String event = "init";   	
		String url = UIHelper.createPageURL(request, targetPage, event, data);		
		return(url);
	}
	
	protected String doNotes(String curStateId, PageRequest request) throws Exception
	{
	    GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
	    mergeFormInputIntoItemSet(model,request);
	    XDItemSet xdItemSet = model.getXDItemSet();
	                
	    // ROW_INDEX holds a single row number here, and parseInt throws if it is missing or not
	    // numeric.
	    String selectedRow = _util.getParameter(request, _handler, "ROW_INDEX");
	    model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
	    
	    model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
	
	    XDItem selectedItem = xdItemSet.getXDItem(Integer.parseInt(selectedRow));
	    // The base class builds the notes URL for the chosen item.
	    String url = super.doNotes(curStateId, request, selectedItem);
	    return url;
	}
	   
	protected String doAttachments(String curStateId, PageRequest request) throws Exception
	{
	    GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
	    XDItemSet xdItemSet = model.getXDItemSet();
	    mergeFormInputIntoItemSet(model, request);
	    
	    String selectedRow = _util.getParameter(request, _handler, "ROW_INDEX");
	    model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
	    // Same single-row rule as doNotes. The base class builds the attachments URL.
	    XDItem selectedItem = xdItemSet.getXDItem(Integer.parseInt(selectedRow));
	    String url = super.doAttachments(curStateId, request, selectedItem);
	    return url;
	}
   
  
	//Creates a new edit session for the push pin.
	protected GroupEditModel doLoadEditPageForPushPin(String curStateId, PageRequest request) throws Exception
	{
		// Creates a new state and starts a history branch for it. A copy of the current model is
		// stored under that state with the pushpin flag set, and that copy is returned instead of
		// the original.
		final String nextPage = "GroupEditPushedPinPage";

		String page = _util.getParameter(request, _handler, "page");
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);

		// Clone it
		HttpState newState = _util.newState(request);
		String clonedStateId = newState.getId();
		HttpSession session = request.getServletRequest().getSession();
		HttpHistoryManager.startBranch(clonedStateId, session);
		// The clone takes the new state id, so later events for the pinned page load the copy
		// rather than the original model.
		GroupEditModel clonedModel = model.cloneModel(clonedStateId);

		UIHelper.createPageURL(request, nextPage , "noop", "STATE=" + clonedStateId + "&invokerPage=" + page);
		clonedModel.setPushpin(true);
		
		model.getXDItemSet();

		// Stored under this component's name, so getSavedModel finds the copy for the new state.
		_util.setModel(clonedStateId, this.getHandler().getComponentName(), request, clonedModel);
				
		return clonedModel;
	}
	
	protected GroupEditModel doEnablePushPin(String curStateId, PageRequest request) throws Exception
	{
		// Clears both flags, so the pin icon shows again and the model no longer counts as pinned.
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		model.setDisablePushPin(false);
		model.setPushpin(false);
		
		return model;
	}
	
	protected GroupEditModel doMarkSelectedItemsForEdit(String curStateId, PageRequest request, String event) throws Exception
	{
	    GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
	    mergeFormInputIntoItemSet(model, request);
	   
	    XDItemSet xdItemSet = model.getXDItemSet();
	   
	    // SELECTED_ROWS is comma-separated here, unlike the "|" lists used elsewhere. extractRows
	    // drops tokens that are not numbers.
	    String selectedRowsStr = _util.getParameter(request, _handler, "SELECTED_ROWS");
	    Vector selectedRows = extractRows(selectedRowsStr);
	    
	    for (int i = 0; i < selectedRows.size(); i++)
	    {
	    	Integer element = (Integer)selectedRows.elementAt(i);
	    	int selectedElement = element.intValue();
	    	XDItem selectedItem = xdItemSet.getXDItem(selectedElement);
	    	// Each selected row is marked and edit-enabled and gets the operation named by the
	    	// event. Only the delete event sets the delete flag.
	    	if (event.equals("markselecteditemsforinsert"))
	    	{
	    		model.markItem(selectedItem, true);
	    		model.setEditStatus(selectedItem,true);
	    		model.setMarkedForDelete(selectedItem,false);
	    		model.setEditOperation(selectedItem, XDEditOperationENC.INSERT);
			
	    	}	
	    	
	    	if (event.equals("markselecteditemsformodify"))
	    	{
	    		model.markItem(selectedItem, true);
	    		model.setEditStatus(selectedItem,true);
	    		model.setMarkedForDelete(selectedItem,false);
	    		model.setEditOperation(selectedItem, XDEditOperationENC.MODIFY);
	    	} 
	    	
	    	if (event.equals("markselecteditemsfordelete"))
	    	{
	    		model.markItem(selectedItem, true);
	    		model.setEditStatus(selectedItem,true);
	    		model.setMarkedForDelete(selectedItem,true);
	    		model.setEditOperation(selectedItem, XDEditOperationENC.DELETE);
			 } 
	    }
	    return model;	
	}
	
	protected Vector extractRows(String selectedRowsStr) throws Exception
	{
	    // Null input gives an empty vector.
	    Vector retVector = new Vector();

	    if (selectedRowsStr == null)
	    {
	        return retVector;
	    }
	    // For example, "1,x,3" gives [1, 3]. A token that fails to parse, including one with
	    // spaces, is skipped.
	    StringTokenizer tokenizer = new StringTokenizer(selectedRowsStr, ",");
	    
	    while (tokenizer.hasMoreElements())
	    {
	        String selectedRow = (String)tokenizer.nextElement();
	        try
	        {
	            retVector.addElement(Integer.valueOf(selectedRow));
	        }
	        catch (NumberFormatException e)
	        {
                //Ignore this element and move on
            }
	    }
	    return retVector;
	}

	public GroupEditModel doCommit(String curStateId,PageRequest request) throws Exception
	{
	    GroupEditModel model = (GroupEditModel)_handler.getModel(curStateId, request); 
	    // Committing is the same as doEdit.
	    return doEdit(curStateId, request);		
	}

	/**
	 * Retrieve and return the model for this component.
	 * 
	 * @param stateId String
	 * @param request Webdriver.PageRequest
	 * @return BaseEditModel
	 * @throws Exception
	 */
	public BaseEditModel getModel(String stateId,PageRequest request) throws Exception 
	{
	    GroupEditModel model =(GroupEditModel) _handler.getModel(stateId, request);
	  
	    if (model == null)
	    {
	        // Thrown when no model is saved for the state, for example after the session expired.
	        throw new ExcaliburException("GroupEditModel not available. Session has probably expired");
	    }
	    return model;
	}

	/**
	 * Adds a new blank row to the GroupEdit data set and sets its 
	 * edit operation to insert and returns the updated model.
	 * @param curStateId
	 * @param request PageRequest
	 * @return GroupEditModel
	 * @throws Exception
	 */
	public GroupEditModel doAdd(String curStateId,PageRequest request) throws Exception
	{
		GroupEditModel model = (GroupEditModel) getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        // insertRowAtEnd returns the new row's index, which is used to mark it INSERT. Unlike
        // doInitModel, this sets no defaults, edit status or mark.
        int index = xdItemSet.insertRowAtEnd();
		
		model.setEditOperation(xdItemSet.getXDItem(index), XDEditOperationENC.INSERT);
		
		return model;
	}

	/**
	 * Sets the object chosen in the item selector as the value of the selected pointer
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception 
	 */
	public GroupEditModel doApplyItemSelection(String curStateId, PageRequest request) throws Exception
	{
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        // OBJ_ID is the object chosen on the selector page. The row and pointer alias come from
        // what doLoadItemSelector stored.
        String selectedObjId = _util.getParameter(request, _handler, "OBJ_ID");
		String pointerAlias = model.getSelectedPointerAlias();
		String rowIndex = model.getRowIndex();
		// The stored row index must be set, because parseInt(null) throws NumberFormatException.
		int row = Integer.parseInt(rowIndex);
		XDItem item = xdItemSet.getXDItem(row);

        populatePointer(request, xdItemSet, rowIndex, pointerAlias, selectedObjId);
        
		// The row is marked and edit-enabled, so doEdit sends the new pointer value.
		model.markItem(item, true);
		model.setEditStatus(item, true);
		
		model.setState(curStateId);
        // The state is set to the parent id and the row index is cleared after use.
        model.setRowIndex(null);
        return model;
	}	
		
	/**
	 * Toggles the display of the system fields
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception 
	 */	
	GroupEditModel doToggleSystemFields(String curStateId, PageRequest request) throws Exception
	{
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		// Merges before toggling, so the re-rendered page keeps what the user typed.
		mergeFormInputIntoItemSet(model, request);

		model.toggleShowSystemFields();

		return model;
	}
	
	/**
	 * Clears the selected pointer in the selected row
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 */
    public GroupEditModel doClearPointer(String curStateId, PageRequest request) throws Exception
	{
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        xdItemSet.getXDForm();

		// Merges before clearing, so the cleared pointer is not overwritten by the posted value in
		// a later merge of this request.
		mergeFormInputIntoItemSet(model, request);

		String ptrAlias = _util.getParameter(request, _handler, "POINTER_ALIAS");
		int rowIndex = Integer.parseInt(_util.getParameter(request, _handler, "ROW_INDEX"));
		// ROW_INDEX must be a single number. The cleared row is then marked and edit-enabled so
		// the change is saved.
		clearPointer(xdItemSet, ptrAlias, rowIndex);
		
		model.markItem(xdItemSet.getXDItem(rowIndex), true);
		model.setEditStatus(xdItemSet.getXDItem(rowIndex), true);
		
		return model;
	}

	protected boolean isItemSelected(int currentRow, String selectedRows)
	{
		// selectedRows is a "|"-separated list. For example, row 2 with "0|2|5" returns true. Null
		// input throws NullPointerException, and a non-numeric token throws NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(selectedRows, "|");
		
		while (tokenizer.hasMoreTokens())
		{
			int index = Integer.parseInt(tokenizer.nextToken());
			    
			if (index == currentRow)
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Executes the edit operations of the rows and sets the row alerts
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception
	 */
	public GroupEditModel doEdit(String curStateId, PageRequest request) throws Exception
	{
		GroupEditModel model = (GroupEditModel) getSavedModel(curStateId, request);

		// While this is true, mergeFormInputIntoItemSet records bad rows for NOOP instead of
		// throwing. The finally block resets it.
		_editInProgress = true;
		try
		{
			XDItemSet xdItemSet = model.getXDItemSet();
			model.getXDConnection();
			XDForm form = xdItemSet.getXDForm();

			form.setDataReturnMode(true);
			// The failure mode is set to CONTINUE. The single-item loop below stops early only
			// when an item's form reports ABORT.
			form.setEditFailureMode(XDEditFailureModeENC.CONTINUE);		
			form.setOverrideAutoSequenceProperties(true);
			// Merging runs after the form flags are set, and while _editInProgress is true, so
			// input errors only take the bad rows out of the edit.
			mergeFormInputIntoItemSet(model, request);


			String option = _util.getParameter(request, _handler, "ALLORSELECTED");
			// A missing or empty ALLORSELECTED means "1", all rows. "0" limits the edit to the
			// rows listed in ROW_INDEX.
			if(option == null || option.equals(""))
			{
			option = "1";
		}
		
		//Iterate through the data set and set the edit operations of each returned value
		for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
		{
			// The model's per-item operations are copied onto the items. They include any NOOP
			// that the merge set for rows with input errors.
			XDItem item = xdItemSet.getXDItem(i);
			XDEditOperationENC editOp = model.getEditOperation(item);
			item.setEditOperation(editOp);
		}
		
		Hashtable unSelectedRows= new Hashtable();
		String selectedRows = _util.getParameter(request, _handler, "ROW_INDEX");
		// In selected-only mode, each unselected row's planned operation is kept in unSelectedRows
		// and the row is set to NOOP, so the execute skips it. ROW_INDEX must then be present.
		if (option.equals("0"))
		{
			for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
			{
				boolean isItemSelected = isItemSelected(i,selectedRows);
				if (!isItemSelected)
				{
					unSelectedRows.put(xdItemSet.getXDItem(i), model.getEditOperation(xdItemSet.getXDItem(i)));
					xdItemSet.getXDItem(i).setEditOperation(XDEditOperationENC.NOOP);
				}
			}
		}
		
		GroupEditConfigData configData = (GroupEditConfigData)((GroupEditComponent)_handler).getConfigDataSource();
		
		boolean enableOCAValidation = configData.isEnableOCAValidation();
		if(enableOCAValidation)
			form.enableOCA(true);
			
		boolean result = true;
		// Single-item mode runs each non-NOOP row on its own and sets result false if any run
		// fails. Otherwise one executeEdit call runs the whole set.
		if(configData.isEnableSingleItemEdit())
		{		
			for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
			{
					XDItem item = xdItemSet.getXDItem(i);
					if(item.getEditOperation() != XDEditOperationENC.NOOP)
					{
						boolean status = item.executeEdit();
						if(status == false)
						{
							result = false;
							if(item.getXDForm().getEditFailureMode() == XDEditFailureModeENC.ABORT)
									break;
						}
					}
			}
		}
		else
		{
			result = xdItemSet.executeEdit();		
		}
		// Drops the rows the edit deleted before statuses are read.
		xdItemSet.removeDeletedRows();
		
		if (option.equals("selected"))
		{
			if(unSelectedRows!=null)
			{
				Enumeration enumeration = unSelectedRows.elements();
				while (enumeration.hasMoreElements())
				{
					XDItem item = (XDItem)enumeration.nextElement();
					XDEditOperationENC oper = (XDEditOperationENC)unSelectedRows.get(item);
					item.setEditOperation(oper);
					model.setEditOperation(item, oper);		
				}
			}
		}

		// Even when the execute succeeded, any row still holding a saved error operation from the
		// merge counts as an error, and the success handling is skipped.
		boolean itemsetHasError = false;
		if (result)
		{
			//call the getEditOperationForError and if it's not null then set itemsetHasError to true
			for (int p = 0; p < xdItemSet.getNumberOfRows(); p++)
			 {
				XDItem item = xdItemSet.getXDItem(p);
				if (model.getEditOperationForError(item) != null)
				{
					itemsetHasError = true;
					break;
				}
			}

			if (!itemsetHasError)
			{
				String successMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.GroupEditComponent.EDIT_SUCCESS");
				// Success: each row with a status other than UNSET gets a localized row alert,
				// limited to selected rows in mode "0". Then the success alert is set and the form
				// is no longer marked modified.
				for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
				{
					Integer iObj = new Integer(i);
					// Row alerts are keyed by the row number as text, for example row 3 uses "3".
					String iStr = iObj.toString();
					XDItem item = xdItemSet.getXDItem(i);
					XDEditStatusENC editStatus = item.getEditStatus();
					String editStatusStr = "";
					if (editStatus != null)
					{
						editStatusStr = editStatus.toString();
					}
					if (option.equals("0"))
					{
						boolean isItemSelected = isItemSelected(i, selectedRows);
						if(isItemSelected && !editStatusStr.equals("UNSET"))
						{
							setRowAlert(model, iStr, editStatusStr, request);
						}
					}
					else 
					{
						if (!editStatusStr.equals("UNSET"))
						{
							setRowAlert(model, iStr, editStatusStr, request);
						}
					}
				}
				model.setAlert(successMsg);
				model.setFormModified(false);
			}
		}
		else
		{
			// Failure: FAILED rows keep their operation and put their exception on the model.
			// Other rows in scope are reset to MODIFY, unmarked and not edit-enabled, with a
			// status alert.
			int rows = xdItemSet.getNumberOfRows();
			for (int i = 0; i < rows; i++)
			{
				XDItem item = xdItemSet.getXDItem(i);
				XDEditStatusENC editStatus = item.getEditStatus();
				String editStatusStr = "";
				if (editStatus != null)
				{
					editStatusStr = editStatus.toString();
				}
				if (editStatus == XDEditStatusENC.FAILED)
				{
					XDException ex = xdItemSet.getEditXDException(i);
					// Each FAILED row overwrites the model's exception, so the last failing row's
					// exception is kept.
					model.setException(ex);
				}
				else
				{
					Integer iObj = new Integer(i);
					String iStr = iObj.toString();
					if(option.equals("0"))
					{
						boolean isItemSelected = isItemSelected(i, selectedRows);
						if(isItemSelected)
						{
						   	xdItemSet.setEditOperation(i, XDEditOperationENC.MODIFY);
						   	model.setEditOperation(xdItemSet.getXDItem(i), XDEditOperationENC.MODIFY);
						   	model.setMarkedForDelete(xdItemSet.getXDItem(i),false);
						   	model.setEditStatus(xdItemSet.getXDItem(i), false);
						   	model.markItem(xdItemSet.getXDItem(i),false);
						   	if(!editStatusStr.equals("UNSET"))
						   	{
									setRowAlert(model, iStr, editStatusStr, request);
							}
						}
					}
					else
					{
						xdItemSet.setEditOperation(i, XDEditOperationENC.MODIFY);
						model.setEditOperation(xdItemSet.getXDItem(i), XDEditOperationENC.MODIFY);
						model.setMarkedForDelete(xdItemSet.getXDItem(i),false);
						model.setEditStatus(xdItemSet.getXDItem(i), false);
						model.markItem(xdItemSet.getXDItem(i),false);
						if (!editStatusStr.equals("UNSET"))
						{
								setRowAlert(model, iStr, editStatusStr, request);		
						}
					}
				}
			}
			String errMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.GroupEditComponent.EDIT_FAILURE"); 
			model.setAlert(errMsg);
			model.setHasError(true);
		}

		// Final pass. A row with an error operation, either from the merge or newly from a FAILED
		// or CANCELLED status, gets that operation restored in the model and sets hasError.
		boolean setError = false;
		for (int k = 0; k < xdItemSet.getNumberOfRows(); k++)
		{
				Integer kObj = new Integer(k);
				String kStr = kObj.toString();

				XDItem item = xdItemSet.getXDItem(k);
				XDEditStatusENC editStat = item.getEditStatus();
				String editStatStr = editStat.toString();
				XDEditOperationENC editOperation = model.getEditOperationForError(item);
				if ((editStat == XDEditStatusENC.FAILED || editStat == XDEditStatusENC.CANCELLED) && editOperation==null)
				{
						editOperation = item.getEditOperation();
						model.saveEditOperationForError(item, item.getEditOperation());
				}

				if (editOperation != null)
				{
						editOperation.toString();
						model.setEditOperation(item,editOperation);
						model.setHasError(true);
						String errMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.GroupEditComponent.EDIT_FAILURE");
						// The EDIT_FAILURE alert is set once here, and only when the execute
						// itself succeeded, because the failure branch above already set it.
						if (result && setError == false)
						{
								model.setAlert(errMsg);
								setError = true;
						}
				}
				else 
				{
					// Rows with no error are reset to MODIFY, unmarked and not edit-enabled, with
					// a status alert. In mode "0" this applies only to selected rows.
					if(option.equals("0"))
					{
							boolean isItemSelected = isItemSelected(k, selectedRows);
							if(isItemSelected)
							{
								xdItemSet.setEditOperation(k, XDEditOperationENC.MODIFY);
									model.setEditOperation(xdItemSet.getXDItem(k), XDEditOperationENC.MODIFY);
									model.setMarkedForDelete(xdItemSet.getXDItem(k),false);
									model.setEditStatus(xdItemSet.getXDItem(k), false);
									model.markItem(xdItemSet.getXDItem(k),false);
									if (!editStatStr.equals("UNSET"))
									{
											setRowAlert(model, kStr, editStatStr, request);
									}
							}
					}
					else 
					{
							xdItemSet.setEditOperation(k, XDEditOperationENC.MODIFY);
							model.setEditOperation(xdItemSet.getXDItem(k), XDEditOperationENC.MODIFY);
							model.setMarkedForDelete(xdItemSet.getXDItem(k),false);
							model.setEditStatus(xdItemSet.getXDItem(k), false);
							model.markItem(xdItemSet.getXDItem(k),false);
							if (!editStatStr.equals("UNSET"))
							{
									setRowAlert(model, kStr, editStatStr, request);
							}
					}
				}
		}

		// Runs again after the reset pass so that no deleted row remains in the set.
		xdItemSet.removeDeletedRows();
        
        // Make sure there is an item so that the insert row is displayed
        if (xdItemSet.getNumberOfRows() == 0) 
        {
          
            // For example, deleting the only row leaves 0 rows, so row 0 is recreated as a blank
            // INSERT row with defaults, marked and edit-enabled.
            xdItemSet.insertRowAtBeginning();
            model.setEditOperation(xdItemSet.getXDItem(0), XDEditOperationENC.INSERT);
            xdItemSet.setEditOperation(0, XDEditOperationENC.INSERT);
		
			applyDefaultValues(model, 0);
            
            model.markItem(xdItemSet.getXDItem(0), true);
            model.setEditStatus(xdItemSet.getXDItem(0), true);
        }
        }
        finally
        {
        	// Runs even if the execute throws, so the next request does not see the flag or stale
        	// error operations.
        	_editInProgress = false;
        	model.clearEditOperationForError();
        }
        return model;
	}
	

	
	/**
	 * Executes the remove event which removes the specified rows from
	 * the item set.
	 *
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception
	 */
	public GroupEditModel doRemove(String curStateId, PageRequest request) throws Exception
	{
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();

		// ROW_INDEX is "|"-separated and must be in ascending order, because each removal shifts
		// later rows up by one and rowsRemoved makes up for that. For example, "1|3" removes row
		// 1, then row 3-1=2, which is the original row 3.
		String selectedRows = _util.getParameter(request, _handler, "ROW_INDEX");
		if(xdItemSet.getNumberOfRows()!=0)
		{
			StringTokenizer tokenizer = new StringTokenizer(selectedRows, "|");
			int rowsRemoved = 0;

			while (tokenizer.hasMoreTokens())
			{
				int index = Integer.parseInt(tokenizer.nextToken());
				index = index - rowsRemoved;
				xdItemSet.removeRow(index);
				rowsRemoved += 1;
			}
		}
		// If the itemSet is now empty, then add a blank row
		if (xdItemSet.getNumberOfRows() == 0)
		{
			// The blank row added here gets no operation or defaults, unlike the blank row in
			// doRemoveItem.
			xdItemSet.insertRowAtBeginning();
		}
		return model;
	}

	/**
	 * Sets the value chosen in the valid values page into the selected rows
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @return GroupEditModel
	 * @throws Exception
	 */
	public GroupEditModel doApplyValidValues(String curStateId, PageRequest request) throws Exception
	{
		// Reads the ValidValuesModel that doLoadValidValues put in the session.
		ValidValuesModel vvmodel = (ValidValuesModel) request.getSessionAttribute("VALID_VALUES_MODEL");
		if (vvmodel == null)
		{
			throw new ExcaliburException("ValidValuesModel - Model not initialized.");
		}
		XDFormProperty prop = (XDFormProperty)vvmodel.getXDProperty();
		// For non-range properties the chosen value comes from SELECTED_VALUE. For ranges the
		// value already held by the model is used.
		if (prop.getValidValueType() != XDVVTypeENC.RANGE)
		{
			String selectedValue = _util.getParameter(request, _handler, "SELECTED_VALUE");						
			vvmodel.setSelectedValue(selectedValue);
		}
		// The state id is taken from the ValidValuesModel and replaces the one passed in, so the
		// model of the page that opened the list is updated.
		curStateId = vvmodel.getState();
		
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		XDItemSet itemSet = model.getXDItemSet();
		
		String rowIndex = model.getRowIndex();
		
		// The stored row index can list several rows separated by "|". Each listed row gets the
		// same value, and nothing is written when the index is null.
		if (rowIndex != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(rowIndex, "|");
			
			while (tokenizer.hasMoreTokens())
			{
				rowIndex = tokenizer.nextToken();
				itemSet.setStringValue(Integer.parseInt(rowIndex), prop, vvmodel.getSelectedValue());
			}
		}
		return model;
	}	

	/**
 	 * Loads the valid values administration page and stores the resulting Model for later
	 * use by the Component
     *
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
 	 * @return String
	 * @throws Exception
	 */
	protected String doLoadValidValues(String curStateId, PageRequest request) throws Exception
	{	
		final String nextPage = "GroupEditValidValuesPage"; 

		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		// Stores ROW_INDEX, which doApplyValidValues reads back to know which rows to fill.
		model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
				
		String selectedAlias = _util.getParameter(request,_handler,"SELECTED_PROP");
		String selectedFieldName = _util.getParameter(request, _handler, "TEXT_FIELD");
		String destFormId = _util.getParameter(request, _handler, "DEST_FORM_ID");

		XDProperty prop = getXDPropertyGivenAlias(model, selectedAlias);

		// Check if there is a selected UOM
		XDUOM currentUom = null;
		// The posted unit field for the property is named "u_" plus its alias. An empty value
		// means no unit was chosen.
		String duom = _util.getParameter(request, _handler, "u_" + selectedAlias);
		if (duom != null && duom.equals(""))
		{
			duom = null;
		}

		XDUOM xdUom = null;
		if (duom != null)
		{
			// Matches the posted unit by label, and the first match becomes the list's current
			// unit. With no match, no unit is set.
			XDUOM[] uoms = prop.getXDUOMs();
			for (int i = 0; i < uoms.length; i++)
			{
				xdUom = uoms[i];
				if (xdUom.getLabel().equals(duom))
				{
					currentUom = xdUom;
					break;
				}
			}
		}

		UIHelper.getInvokedPage(request);	
		
		String returnHandler = _handler.getComponentName();	
		ValidValuesModel vvmodel=new ValidValuesModel(prop,model.getXDConnection(), curStateId, nextPage, returnHandler, selectedFieldName, destFormId);		
		if (currentUom != null)
		{
			vvmodel.setCurrentXDUom(currentUom);
		}

		// Flags the list as opened from this edit page. The session key matches the one
		// doApplyValidValues reads.
		vvmodel.setComingFromEdit(true);
		request.setSessionAttribute("VALID_VALUES_MODEL",vvmodel);
		
		String url= UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId);				
		return url;
	}

	/**
	 * Checks row(s) for edits and executes the event based on the mark/status
	 * @param curStateId String
	 * @param request Webdriver.PageRequest
	 * @param event String
	 * @return GroupEditModel 
	 * @throws Exception
	 */
	public GroupEditModel doMarkForEdit(String curStateId, PageRequest request, String event) throws Exception
	{
            GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        	XDItemSet xdItemSet = model.getXDItemSet();
		
        	String selectedRows = _util.getParameter(request, _handler, "ROW_INDEX");

            for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
            {
                xdItemSet.getXDItem(i);
                isItemSelected(i, selectedRows);
            }		
            
			model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
			
            String selectedRow = _util.getParameter(request, _handler, "ROW_INDEX");

			// The form is marked modified even when no row was given.
			model.setFormModified(true);
        	// ROW_INDEX is a single row here. When it is null, no row changes.
        	if (selectedRow != null)
        	{
            	XDItem xdItem = xdItemSet.getXDItem(Integer.parseInt(selectedRow));

                if (event.equals("markformodify"))
                {
                    model.setEditOperation(xdItem, XDEditOperationENC.MODIFY);
                    model.setEditStatus(xdItem, true);
            	    model.setMarkedForDelete(xdItem,false);
                    model.markItem(xdItem, true);
                }
                else if (event.equals("markfordelete"))
                {
                   model.setEditOperation(xdItem, XDEditOperationENC.DELETE);
                   model.setEditStatus(xdItem, true);
           	       model.setMarkedForDelete(xdItem,true);
                   model.markItem(xdItem, true);
                }
                else if (event.equals("markforinsert"))
                {
                    model.setEditOperation(xdItem, XDEditOperationENC.INSERT);
                    model.setEditStatus(xdItem, true);
            	    model.setMarkedForDelete(xdItem,false);
                    model.markItem(xdItem, true);
                }
                else if (event.equals("markfornoop"))
                {
                    // NOOP undoes a mark: the row is unmarked, not edit-enabled and not flagged
                    // for delete.
                    model.setEditOperation(xdItem, XDEditOperationENC.NOOP);
                    model.setEditStatus(xdItem, false);
                    model.setMarkedForDelete(xdItem, false);
                    model.markItem(xdItem, false);
                }
            }
            mergeFormInputIntoItemSet(model,request);
			
            return model;
    }
   
	public GroupEditModel doCreateNewItem(String curStateId, PageRequest request, String event) throws Exception
	{
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();

	    mergeFormInputIntoItemSet(model,request);        

        String allSelectedRows = _util.getParameter(request, _handler,"SELECTED_ROWS");
        for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
        {        	
            XDItem xdItem = xdItemSet.getXDItem(i);
            
            // SELECTED_ROWS is parsed with "|" by isItemSelected here, unlike the comma list in
            // doMarkSelectedItemsForEdit, and must be present. Each row is marked only when it is
            // selected.
            boolean isSelected = isItemSelected(i,allSelectedRows);
            if(isSelected)
            {
				model.markItem(xdItem, true);
            }
            else
            {
				model.markItem(xdItem, false);
            }
        }
		
		model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
		
		model.setFormModified(true);
		String selectedRow = _util.getParameter(request, _handler, "ROW_INDEX");
		// ROW_INDEX is required, because parseInt throws on null.
		int selRow = Integer.parseInt(selectedRow);
        
		XDEditOperationENC editOperation;
		if (event.equals("insertrowbefore"))
		{
		    // Insert before: the new row takes index selRow and the old row moves to selRow+1. For
		    // example, with selRow=2 the new row is 2 and the original row is 3.
		    int newRowID = xdItemSet.insertRow(selRow);
		    XDItem newXDItem = xdItemSet.getXDItem(newRowID);
		    model.setEditStatus(newXDItem, true);
		    model.markItem(newXDItem, true);
		    model.setEditOperation(newXDItem, XDEditOperationENC.INSERT);  
			applyDefaultValues(model, newRowID);
            
		    // The shifted row keeps its own operation only if it is INSERT, MODIFY or DELETE. Any
		    // other value, including null, becomes NOOP.
		    editOperation = xdItemSet.getXDItem(selRow+1).getEditOperation();
		    if (editOperation == XDEditOperationENC.INSERT || editOperation == XDEditOperationENC.MODIFY || editOperation == XDEditOperationENC.DELETE)
		    {
   		        xdItemSet.getXDItem(selRow+1).setEditOperation(editOperation);
		    }
		    else
		    {
		        xdItemSet.getXDItem(selRow+1).setEditOperation(XDEditOperationENC.NOOP);
		    }
		}
		else
		{
		    // Insert after: the new row goes to selRow+1, so the selected row keeps its index and
		    // gets the same operation normalization.
		    int newRowID = xdItemSet.insertRow(selRow+1);
		    XDItem newXDItem = xdItemSet.getXDItem(newRowID);
		    model.setEditStatus(newXDItem, true);
		    model.markItem(newXDItem, true);
		    model.setEditOperation(newXDItem, XDEditOperationENC.INSERT);
			applyDefaultValues(model, newRowID);
            
		    editOperation = xdItemSet.getXDItem(selRow).getEditOperation();
		    if (editOperation == XDEditOperationENC.INSERT || editOperation == XDEditOperationENC.MODIFY || editOperation == XDEditOperationENC.DELETE)
		    {
		       	xdItemSet.getXDItem(selRow).setEditOperation(editOperation);
		    }
		    else
		    {
		        xdItemSet.getXDItem(selRow).setEditOperation(XDEditOperationENC.NOOP);
		    }
		}
		model.setXDItemSet(xdItemSet);
		return model;
	}

	public GroupEditModel doRemoveItem(String curStateId, PageRequest request, String event) throws Exception
	{
        GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();

	    mergeFormInputIntoItemSet(model,request);        

        _util.getParameter(request, _handler,"SELECTED_ROWS");
		
		model.setRowIndex(_util.getParameter(request, _handler, "ROW_INDEX"));
		
		String selectedRow = _util.getParameter(request, _handler, "ROW_INDEX");
		// Removes the single row in ROW_INDEX, which must be numeric.
		int selRow = Integer.parseInt(selectedRow);
        
		xdItemSet.removeRow(selRow);
		
		// An empty set gets one blank INSERT row with defaults, so the page still has a row to
		// enter data into.
		if (xdItemSet.getNumberOfRows() == 0)
		{
			xdItemSet.insertRowAtBeginning();
			XDItem item = xdItemSet.getXDItem(0);
			applyDefaultValues(model, 0);
			model.setEditOperation(item,XDEditOperationENC.INSERT);
		}
		
		model.setXDItemSet(xdItemSet);
		
		return model;
	}
	
    /**
     * iStr:  Row Number
     * editStatusStr:  Current row alert
	 * @param model GroupEditModel
	 * @param iStr String
	 * @param editStatusStr String
	 * @param req Webdriver.PageRequest
     * @throws XDException
     */
    protected void setRowAlert(GroupEditModel model, String iStr, String editStatusStr, PageRequest req) throws XDException
    {
		String message = null;
		// Maps a status name to a localized message. For example, "DELETED" uses the DELETED key.
		// An unlisted status such as "FAILED", or an empty lookup, stores the raw status text as
		// the row alert.
		if (editStatusStr.equals("MODIFIED"))
		{
			message = LocalizationHelper.getLocalizedAlertMessage(req,"Excalibur.GroupEditComponent.MODIFIED");
		}
		else if (editStatusStr.equals("INSERTED"))
		{
			message = LocalizationHelper.getLocalizedAlertMessage(req,"Excalibur.GroupEditComponent.INSERTED");
		}
		else if (editStatusStr.equals("MOVED"))
		{
			message = LocalizationHelper.getLocalizedAlertMessage(req,"Excalibur.GroupEditComponent.MOVED");
		}
		else if (editStatusStr.equals("DELETED"))
		{
			message = LocalizationHelper.getLocalizedAlertMessage(req,"Excalibur.GroupEditComponent.DELETED");
		}
		else if (editStatusStr.equals("CANCELLED"))
		{
			message = LocalizationHelper.getLocalizedAlertMessage(req,"Excalibur.GroupEditComponent.CANCELLED");
		}

		if (message==null || message.equals(""))
		{
			model.setRowAlert(iStr, editStatusStr);
		}
		else
		{
			model.setRowAlert(iStr, message);
		}
    }
    
	/**
	 * Set the disablePushPin flag in the model so that the push pin icon disappears
	 and return the model */
	protected GroupEditModel doDisablePushPin(String curStateId, PageRequest request) throws Exception
	{
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
		// Sets the flag, then merges the posted input so the re-rendered page keeps typed values.
		model.setDisablePushPin(true);
	   	mergeFormInputIntoItemSet(model,request);

	   	return model;
	}

	/** 
	 * Look in the HTTP request for form values and merge them into the
	 * itemSet in the model.
	 */
    protected void mergeFormInputIntoItemSet(GroupEditModel model, PageRequest req) throws Exception
	{
		boolean isValueModified = false;
        XDItemSet itemSet = model.getXDItemSet();
        XDConnection con = model.getXDConnection();
        // The connection's locale is used to localize XDException messages for row alerts, so the
        // model must have a connection.
        Locale locale = con.getXDLocaleInfo().getLocale();
        XDForm xdform = itemSet.getXDForm();
        XDFormProperty[] columns = null;
        GroupEditConfigData configData = (GroupEditConfigData)((GroupEditComponent)_handler).getConfigDataSource();
       
        boolean hadError = false;
        boolean useIsEditable = configData.useIsEditable();
		LocalizationHelper.getLocalizedAlertMessage(req, "Excalibur.GroupEditComponent.REDO_EDIT_FAILURE");
		   
        // With subordinates shown, the true-flag variant of the property list is used.
        if (configData.isShowSubordinates())
        {
            columns = xdform.getXDFormProperties(true);
        }
        else
        {
            columns = xdform.getXDFormProperties();
        }
        for (int i=0;i<columns.length;i++)
        {
            XDFormProperty column = (XDFormProperty)columns[i];
            boolean isPropertyEditable = false;
            // Hidden, display-hidden and externally derived columns are never merged. isEditable
            // is consulted only when the config asks for it.
            if (useIsEditable)
            {
                isPropertyEditable = !column.isHidden() && !column.isHiddenFromDisplay() && !column.isDerivedExternally() && column.isEditable();
            }
            else
            {
                isPropertyEditable = !column.isHidden() && !column.isHiddenFromDisplay() && !column.isDerivedExternally();
            }
            
            if (!isPropertyEditable)
            {
                continue;
            }
            
            String alias = column.getUniqueIdentificationString();
            String duom = null;
            String uomField;
            String [] uomFieldValues;
            uomField = "u_" + alias;
            // The unit field "u_<alias>" is read once per column, and its first value applies to
            // every row.
            uomFieldValues = _util.getParameterValues(req, _handler, uomField);
            uomField = "u_" + alias;
            if (uomFieldValues != null)
            {
                duom = uomFieldValues[0];
            }
            else
            {
                duom = null;
            }
			// Each row is merged on its own. A failure on one row records an alert, a row error
			// flag and the exception on the model, and the loop moves on to the next row.
			for (int k = 0; k < itemSet.getNumberOfRows(); k++)
			{            
				String index = Integer.toString(k);
				try
				{
					mergeColumnValue(model, column, duom, req, index);
					// isValueModified becomes true once any row of any column reports a changed
					// value, and stays true.
					boolean flag = itemSet.isValueModified(k, column);
					if (isValueModified == false)
					{
						isValueModified = flag;
					}
				}
				catch (XDException e)
				{
					model.setRowAlert(index, e.getLocalizedMessage(locale));
					model.setHasRowError(index, true);
					model.setException(e);
					hadError = true;
					e.printStackTrace();
				}
				catch (Exception e)
				{
					model.setRowAlert(index, e.getMessage());
					model.setHasRowError(index, true);
					model.setException(e);
					hadError = true;
					e.printStackTrace();
				}
			}
			
			//Clearing rowError initialized above
			if (_editInProgress)
			{
				// Runs after each column, and only during doEdit. Once hadError is set, rows
				// without an alert have their row error cleared, and rows with an alert have their
				// current operation saved as the error operation and are set to NOOP so the
				// execute skips them.
				if (hadError)
				{
					String selectedRows = _util.getParameter(req, _handler, "ROW_INDEX");
					String option = _util.getParameter(req, _handler, "ALLORSELECTED");
					boolean selectedRowsOnly = false;
					if ("0".equals(option))
					{
							selectedRowsOnly = true;
					}
					for (int j = 0; j < itemSet.getNumberOfRows(); j++)
					{
						String index = Integer.toString(j);
						if (selectedRowsOnly && isItemSelected(j, selectedRows))
						{
							if (model.getRowAlert(index) == null)
							{
									model.setHasRowError(index, false); 
							}
							else
							{
								XDItem item = itemSet.getXDItem(j);
								XDEditOperationENC editOperation = model.getEditOperation(itemSet.getXDItem(j));
								model.saveEditOperationForError(item, editOperation);
								model.setEditOperation(item, XDEditOperationENC.NOOP);
							}
						}
						else
						{
							if (model.getRowAlert(index) == null)
							{
								model.setHasRowError(index, false); 
							}
							else
							{
								XDItem item = itemSet.getXDItem(j);
								XDEditOperationENC editOperation = model.getEditOperation(itemSet.getXDItem(j));
								model.saveEditOperationForError(item, editOperation);
								model.setEditOperation(item, XDEditOperationENC.NOOP);
							}
						}
					}
				}
				else
				{
					// While no column has failed yet, the saved error operation of every row is
					// cleared.
					String selectedRows2 = _util.getParameter(req, _handler, "ROW_INDEX");
					String option2 = _util.getParameter(req, _handler, "ALLORSELECTED");
					boolean selectedRowsOnly2 = false;
					if ("0".equals(option2))
					{
							selectedRowsOnly2 = true;
					}
					for (int l = 0; l < itemSet.getNumberOfRows(); l++)
					{
						if (selectedRowsOnly2 && isItemSelected(l, selectedRows2))
						{
							XDItem item = itemSet.getXDItem(l);
							model.saveEditOperationForError(item, null);
						}
						else
						{
							XDItem item = itemSet.getXDItem(l);
							model.saveEditOperationForError(item, null);
						}
					}
				}
			}
		}

		// Outside doEdit, an input error throws INPUT_ERROR, which reaches handleEvent's generic
		// catch. Inside doEdit, the error is left to doEdit's row handling.
		if (hadError)
		{
			if (!_editInProgress)
			{
				String errMsg = LocalizationHelper.getLocalizedAlertMessage(req, "Excalibur.GroupEditComponent.INPUT_ERROR");
				throw new ExcaliburException(errMsg);
			}
			else
			{				
				LocalizationHelper.getLocalizedAlertMessage(req, "Excalibur.GroupEditComponent.EDIT_FAILURE");
			}
		}
		
		// Any changed value marks the form modified. The flag is never cleared here.
		if (isValueModified)
		{
			model.setFormModified(true);
		}
    }
    
    protected void mergeColumnValue(GroupEditModel model, XDFormProperty column, String duom, PageRequest req, String rowIndex) throws Exception
    {
        XDItemSet itemSet = model.getXDItemSet();
        String alias = column.getUniqueIdentificationString();
        XDDataTypeENC type = column.getDisplayType();
        String value;
        // The posted field is named "e_<alias>_<row>", so alias A1 in row 2 gives "e_A1_2".
        String editField = "e_" + alias + "_" + rowIndex;
        int index = Integer.parseInt(rowIndex);
        String editFieldValue = _util.getParameter(req, _handler, editField);
        String[] editFieldValues = _util.getParameterValues(req, _handler, editField);
		
		value = null;
        if (column.isPointer() == false)
        {
			// A non-pointer column with no posted field returns at once, and the row keeps its
			// current value.
			if (editFieldValues == null)
			{
				return;
			}
            
			// Boolean columns use the first of the posted values. Other types use the single
			// parameter value.
			if (type == XDDataTypeENC.BOOLEAN)
			{
				value = editFieldValues[0];
			}
			else
			{
				value = editFieldValue;
			}
        }
    
        // An empty string is treated as no value, so it clears the stored value further down.
        if (value != null && value.equals(""))
        {
            value = null;
        }
        
        if (duom != null && duom.equals(""))
        {
            duom = null;
        }

        if (Output.Debug)
        {
            Output.write(column.getLabel() + " = " + value + " @" + duom, 1);
        }        
        
        XDUOM xdUom = null;
        if (duom != null)
        {
            // The posted unit is matched by label, and a match becomes the column's display unit
            // in the model.
            XDUOM[] uoms = (column).getXDUOMs();
            for (int i = 0; i < uoms.length; i++)
            {
                xdUom = (XDUOM)uoms[i];
                if (xdUom.getLabel().equals(duom))
                {
                    model.setDisplayUOM(column, xdUom);
                    break;
                }
            }
        }
        
        if (column.isPointer())
        {
			// Pointer columns merge the pointed class's primary-key columns first, recursively,
			// with the same row and unit text.
			XDProperty[] pkeys = (column).getPointedPrimaryKeys();
			if (pkeys != null && pkeys.length > 0)
			{
				for (int j = 0; j < pkeys.length; j++)
				{
					XDFormProperty pkey = (XDFormProperty)pkeys[j];
					mergeColumnValue(model, pkey, duom, req, rowIndex);
				}
			}

			if (editFieldValues == null)
			{
				return;
			}
            
			if (type == XDDataTypeENC.BOOLEAN)
			{
				value = editFieldValues[0];
			}
			else
			{
				value = editFieldValue;
			}

			// Any pointer value other than null, "-1" or "0" is set as the pointer. "0" or "" with
			// no posted key values clears it. Anything else, such as "-1", clears it and marks it
			// as not modified.
			if (value != null && !value.equals("-1") && !value.equals("0"))
			{
					itemSet.setStringValue(index, column, value);
			}
            else if (value != null && (value.equals("0") || value.equals("")) && 
				!hasPrimaryKeyValues(column, req, index))
            {
                //Remove the form reference property if the setting value is 0
				itemSet.setStringValue(index, column, null);
            }
            else
            {
            	itemSet.setStringValue(index, column, null);
				//Otherwise mark this reference property as not changed.
				itemSet.markValueAsModified(index, column, false);
            }
        } 
        else
        {
            // A non-pointer value is stored with the matched unit. A missing value clears the cell
            // only if something is stored there.
            if (value != null)
            {
                itemSet.setStringValue(index, column, value, xdUom);
            }
            if (value == null && itemSet.getStringValue(index,column) != null)
            {
                itemSet.setStringValue(index, column, null);
            }            
        }
    }

    protected boolean hasPrimaryKeyValues(XDFormProperty column, PageRequest req, int row) throws Exception
    {
		// Returns true when any posted key field "e_<alias>_<row>" for the pointer's keys is
		// non-empty, and checks keys that are pointers themselves recursively. Without keys it
		// returns false.
		XDProperty[] pkeys = column.getPointedPrimaryKeys();
		if (pkeys != null && pkeys.length > 0)
		{
			for (int j = 0; j < pkeys.length; j++)
			{
					XDFormProperty pkey = (XDFormProperty)pkeys[j];
					String alias = pkey.getUniqueIdentificationString(); 
					String editField = "e_" + alias + "_" + row;
					boolean retVal = true;
					
					String value = _util.getParameter(req, _handler, editField);
					if (value != null && value.equals(""))
					{
							value = null;
					}
					if (value != null) 
					{
							return true;
					}
					if (pkey.isPointer() && hasPrimaryKeyValues(pkey, req, row)) 
					{
							return true;
					}
			}
		}
		return false;
    }

    protected GroupEditComponent getHandler()
    {
        return (GroupEditComponent)_handler;
    }
    
	/**
     * handles changing patterns without losing the data that hasn't been saved yet
     * @param curStateId
     * @param request PageRequest
     * @return GroupEditModel
     * @throws Exception
     */
    public GroupEditModel doPatternChange(String curStateId, PageRequest request) throws Exception
    {
		GroupEditModel model = (GroupEditModel)getSavedModel(curStateId, request);
        String patternName = _util.getParameter(request, _handler,"PATTERN_NAME");
        // Each row is encoded as its object id or the literal "null", followed by "|". For
        // example, rows [saved A, new] give "A|null|".
        StringBuffer strBuff = new StringBuffer();
        XDItemSet xdItemSet = model.getXDItemSet();
        for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
    	{
           	XDItem xdItem = xdItemSet.getXDItem(i);
        	String objId = xdItem.getObjectID();
        	if(objId == null)
        	{
				strBuff.append("null");
				strBuff.append("|");
			}
			else
        	{
				strBuff.append(objId);
				strBuff.append("|");
        	}
		}
		String objIds = strBuff.toString();
		xdItemSet.removeAllRows();
		if (objIds != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(objIds, "|");
			XDConnection conn = model.getXDConnection();
			while (tokenizer.hasMoreTokens())
			{
				xdItemSet.insertRowAtEnd();
					int index = xdItemSet.getNumberOfRows() - 1;
					String objID = tokenizer.nextToken();
					// Saved rows are refetched from the server and set to NOOP. Unsaved rows come
					// back as blank INSERT rows that are marked and edit-enabled.
					if (objID != null && !objID.equals("null"))
					{
						XDObject obj = null;
						obj = conn.getXDObject(objID);
						if (obj != null)
						{
							xdItemSet.setXDObject(index, obj);
							xdItemSet.fetchValues(index);
						}
						model.setEditOperation(xdItemSet.getXDItem(index), XDEditOperationENC.NOOP);
						xdItemSet.setEditOperation(index, XDEditOperationENC.NOOP);
					}
					else 
					{
						model.setEditOperation(xdItemSet.getXDItem(index), XDEditOperationENC.INSERT);
						model.setEditStatus(xdItemSet.getXDItem(index), true);
						model.markItem(xdItemSet.getXDItem(index), true);
					}
			}
		}

		// The merge runs after the rebuild, so the posted unsaved values go back onto the
		// refetched rows before the pattern is applied. This works because rows keep the same
		// indexes.
		mergeFormInputIntoItemSet(model, request);
		applyPattern(patternName, xdItemSet, true);
		model.setCurrentPattern(patternName);
        return model;
    }	

    // Sets the edit operation of each item according to the update and create
    // permissions of the class.
    public void setEditOperationsForPermissions(GroupEditModel model) throws Exception
    {
        XDItemSet itemSet = model.getXDItemSet();
        XDClass cls = model.getXDClass();
        
        GroupEditConfigData configData = (GroupEditConfigData)((GroupEditComponent)_handler).getConfigDataSource();
        
        // With checking on, only rows that lack permission change: they become NOOP and not
        // edit-enabled, and other rows keep their operations. With checking off, saved rows become
        // MODIFY and new rows become edit-enabled INSERT rows.
        boolean checkPermissions = configData.checkPermissions();
        
        for (int i = 0; i < itemSet.getNumberOfRows(); i++)
        {
            XDItem item = itemSet.getXDItem(i);
            String objId = item.getObjectID();
            
            // An empty object id counts as a new row, the same as null.
            if (objId != null && !objId.equals(""))
            {
                if (checkPermissions)
                {
                    if (cls.hasUpdatePermissions() == false)
                    {
                        model.setEditOperation(item, XDEditOperationENC.NOOP);
                        model.setEditStatus(item, false);
                    }
                }
                else
                {
                    model.setEditOperation(item, XDEditOperationENC.MODIFY);
                }
            }
            else
            {
                if (checkPermissions)
                {
                    if (cls.hasCreatePermissions() == false)
                    {
                        model.setEditOperation(item, XDEditOperationENC.NOOP);
                        model.setEditStatus(item, false);
                    }
                }
                else
                {
                    model.setEditOperation(item, XDEditOperationENC.INSERT);
                    model.setEditStatus(item, true);
                }                
            }
        }
    }
    
    /**
     * True only inside doEdit's try block. mergeFormInputIntoItemSet reads it to choose between
     * throwing and putting bad rows on NOOP.
     */
    protected boolean _editInProgress = false;
    
    protected Hashtable _editOperations = new Hashtable();
}
