package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * EventHandler controlling the results activity.
 */

public class ResultsEventHandler extends ExcaliburEventHandler{
	
	/**
	 * Sets search parameters for results event handler. This assumes that
	 * the results page is formed of two forms: The result form and the helper
	 * form.
	 * @param model - Results model whose displayed properties get the search params
	 * @param sortColumnAlias - Alias of the column to sort on, or null
	 * @param sortDir - Sort direction, or null to clear the sort
	 * @param req - Request variables
	 * @throws XDException 
	 */
	private void mergeSearchAndSortConditions (ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws XDException 
	{
	    XDItemSet itemSet = model.getXDItemSet();
        itemSet.getXDForm();
        String value;
        String alias ;
        String uom = null;
        Vector columns = null;
        XDFormProperty column;		
        XDValue xdVal;
        XDUOM currentUom;
        columns = model.getDisplayedProperties(itemSet);
        
        for (int i = 0; i < columns.size(); i++) 	
        {
           column = (XDFormProperty) columns.elementAt(i);
           if (column.isHiddenFromDisplay()) continue;
           alias = column.getUniqueIdentificationString();
           uom = "";
           if (column.getDisplayType().toString().equals("BOOLEAN"))
           {
        	   String key_value = "";
        	   if (ExcaliburUtil.getParameterValues(req, _handler, "b_" + alias) == null)
        		   value = null;
        	   else
        	   {
	   			   String retVal[] = ExcaliburUtil.getParameterValues(req, _handler, "b_" + alias);
	   			   if (retVal.length > 1)
	   			   {
		   			   for (int k = 0; k < retVal.length; k++)
		   			   {
			   			   if (retVal[k].equals("None"))
			   			   {
		   			 		  key_value = key_value + "@";
		   			   	   }
		   			   	   else
		   		   	         key_value = key_value + retVal[k];
		   			   	   if (k != retVal.length - 1)
			   		   		  key_value = key_value + "|";
		   			   }		   		   
           		   }
           		   else
           		   {
           			 
	           		   if (retVal[0].equals("None"))
	           			  key_value = "@";
	           		   else{
	           			  key_value = retVal[0];           		   
	           		   }
           		   }	   			  
           		   value = key_value;
        	   }
           }
           else
           {
        	   value = ExcaliburUtil.getParameter(req, _handler, "s_" + alias);
               uom = ExcaliburUtil.getParameter(req, _handler, "s_u_" + alias);
           }
           if (value != null && !value.equals("")) 
           {
        	   currentUom = null;
            if ((uom != null) && !uom.equals("")) 
            {
              currentUom = getXDUOMGivenUOMName(column, uom);
            }
            if (currentUom == null) 
            {
              currentUom = column.getDisplayXDUOM();
            }
            if (column.getDisplayType() == XDDataTypeENC.DATE || column.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
              column.setStringValue(value, currentUom);
            } else {
              xdVal = new XDValue(value, currentUom);
              column.setXDValue(xdVal);
            }
          } 
          else 
          {
           if ((uom != null) && !uom.equals("")) {
              column.setQueryXDUOM(getXDUOMGivenUOMName(column, uom), true);
            }
            column.clearValue(); 
          }
          if(sortColumnAlias != null)
    		 {
    			 // set sort properties.
    			 if(sortColumnAlias.equals(alias))
    			 {
    				 if(sortDir == null)
    				 {
    					 column.clearSort();
    				 }
    				 else
    				    column.setSort(1, sortDir);					    
    			  }
    			  else if(sortDir != null) 
    			  {
    				column.clearSort();
    			  }
    		    }				
        	}		
        }
	
		protected ResultsModel doApplySort(String curStateId, PageRequest request) throws Exception {

			ResultsModel model = this.getSavedModel(curStateId, request);
			XDItemSet itemSet = model.getXDItemSet();
			itemSet.getXDForm();
			Vector columns = null;
			
			columns = model.getDisplayedProperties(itemSet);       
		
			Hashtable sortcolumns = (Hashtable) request
					.getSessionAttribute("SORT_PROPERTIES");
		
			Property sortcolumn = null;
			XDFormProperty column = null;
		
			int sortorder = 0;		
			XDSortDirectionENC sortdir = null;		
		
			String alias = null;
			for (int i = 0; i < columns.size(); i++) {
				column = (XDFormProperty) columns.elementAt(i);
				if (column.isHiddenFromDisplay())
					continue;
		
				alias = column.getUniqueIdentificationString();
				sortcolumn = (Property) sortcolumns.get(alias);
		
				if (sortcolumn != null) {
					sortdir = sortcolumn.getSortDirection();
					sortorder = sortcolumn.getSortOrder();
					column.setSort(sortorder, sortdir);									
				} else {
					column.clearSort();
				}
			}	
			
			executeQuery(model);
			request.getServletRequest().getSession ().removeAttribute("SORT_PROPERTIES");
			return model;
		}
	
	public void executeQuery(ResultsModel model)throws Exception {
		model.executeQuery();
	}	
	
	public ResultsModel getSavedModel(String curStateId, PageRequest request)throws Exception {
		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->getSavedModel()", 5);        	

		ResultsModel model = getModel(curStateId, request);
		if (model == null) throw new XDException ("ResultsModel not available. Session has probably expired");
		
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->getSavedModel() ", 5);    
		
		return model;
	}	
    
	/**
	 * Gets model for this state in session.
	 * @param stateId State ID of model required
	 * @param request Servlet Request variable
	 * @return the results model for the state
	 * @throws ExcaliburException
	 */
	public ResultsModel getModel(String stateId, PageRequest request) throws ExcaliburException 
	{
		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->getModel()", 5);        	

		long starttime = System.currentTimeMillis();


		String handlerName = getHandler().getComponentName();
		if (Output.Debug) Output.writeWithSessionId(request, "Getting Model :: "+handlerName+" for State:: "+stateId, 1);
		String rootStateId = _util.getStartStateId(stateId, request);
		if (Output.Debug) Output.writeWithSessionId(request, "Getting Model :: "+handlerName+" for State:: "+rootStateId, 1);
		ResultsModel model = (ResultsModel)_util.getStateAttribute(rootStateId, request, handlerName);
		if(model == null) //some times the search results will be in non-root state, try getting it from that state
		{
			model = (ResultsModel)_util.getStateAttribute(stateId, request, handlerName);
		}
		if (stateId != null && model != null)
		   model = model.getResultsModelGivenState(stateId);
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->getModel(): Total Time: " + diff +
                      " milliseconds", 5);     
		
		return (model);
	}

	protected Vector extractRows(String selectedRowsStr) throws Exception {
		Vector retVector = new Vector();
		if (selectedRowsStr == null) 
			return retVector;
		StringTokenizer tokenizer = new StringTokenizer(selectedRowsStr, ",");
		while (tokenizer.hasMoreElements()) {
			String selectedRow = (String)tokenizer.nextElement();

			try{ 
				retVector.addElement(Integer.valueOf(selectedRow)); 
			} catch (NumberFormatException e){ }
		}
		return retVector;
	}

	public ResultsModel doLoadToolItem(String curStateId, PageRequest request) throws Exception {

		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doLoadToolItem()", 5);        	

		long starttime = System.currentTimeMillis();

		ResultsModel model = (ResultsModel) getSavedModel(curStateId, request);
		
		mergeSelectedObjIds(curStateId, model.getXDItemSet(),request);

		XDItemSet xdItemSet =  model.getXDItemSet();

		String toolName = ExcaliburUtil.getParameter(request, _handler, "SELECTEDTOOL");
		Vector toolItems = model.getToolItems();
		XDOrganizerItem toolItem = null;
		for(int i=0;i<toolItems.size();i++){
			toolItem = (XDOrganizerItem)(toolItems.elementAt(i));
			if(toolItem.getName().equals(toolName)){
				break;
			}
		}
		XDObject selectedObject = model.getSelectedXDObject();
		XDForm xdForm = xdItemSet.getXDForm();
		xdForm.getBaseXDClass();
		XDOrganizerActionTypeENC toolAction = toolItem.getAction();
		
		if (Output.Debug) Output.writeWithSessionId(request, "Handling tool item:: "+toolAction, 1);

		if (toolAction == XDOrganizerActionTypeENC.OA_NS_RESULTS) {
			
			model = doToolOANSResults(curStateId, request, model, toolItem, selectedObject);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_EDIT) {
			model = doToolOAEdit(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_EXPORT) {
			model = doToolOAExport(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_RUN_TOOL) {
			model = doToolOARunTool(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_RUN_XNET_SCRIPT) {
			model = doToolOARunCustomExtension(curStateId, request, model, toolItem);
		}

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doLoadToolItem(): Total Time: " + diff +
                      " milliseconds", 5); 

		return model;
	}

	protected ResultsModel doToolOARunTool
	(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOARunTool()", 5);        	

		System.currentTimeMillis();
		String urlAddress = null;
		XDOperationInfo xdOperationInfo = toolItem.getXDOperationInfo();
		if (xdOperationInfo != null) {
			XDCommandInfo xdCommandInfo = xdOperationInfo.getWindowsXDCommandInfo();
			urlAddress = xdCommandInfo.getCommandLine();
			if (urlAddress == null) {
				xdCommandInfo = xdOperationInfo.getUnixXDCommandInfo();
				urlAddress = xdCommandInfo.getCommandLine();
			}
		}
		if ((urlAddress != null) && (urlAddress.toLowerCase().startsWith("http"))) { 
			UIHelper.redirect(request, urlAddress);
		}
		else {
			model = doToolOAExport(curStateId, request, model, toolItem);
		}
		
        return model;
	}

	protected ResultsModel doToolOARunCustomExtension(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOARunCustomExtension()", 5);        	

		long starttime = System.currentTimeMillis();
		OrganizerItemHelper helper = new OrganizerItemHelper();
		helper.launchCustomExtension(toolItem, curStateId, request);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOARunCustomExtension(): Total Time: " + diff +
				" milliseconds", 5);

		return model;
	}

	protected ResultsModel doToolOANSResults(String curStateId, PageRequest request, ResultsModel model,
			XDOrganizerItem toolItem, XDObject selectedObject) throws Exception {
		OrganizerItemHelper helper = new OrganizerItemHelper();
		model = (ResultsModel)helper.launchOANSResults(request, model, toolItem, selectedObject);
		return model;
	}
	
	protected ResultsModel doToolOAExport(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOAExport()", 5);        	

		long starttime = System.currentTimeMillis();
		OrganizerItemHelper helper = new OrganizerItemHelper();

		model.getSelectedObjIdsAndItems();
		Vector selectedItems = new Vector(model.getSelectedObjIdsAndItems().values());
		helper.launchExport("ExportPage", toolItem, model.getXDItemSet(), selectedItems, curStateId, request, true);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOAExport(): Total Time: " + diff +
                      " milliseconds", 5);    
		
		return model;
	}
	
	protected ResultsModel doToolOAEdit(String curStateId, PageRequest request, ResultsModel model,
			XDOrganizerItem toolItem) throws Exception {
		
        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOAEdit()", 5);        	

		long starttime = System.currentTimeMillis();
		String formName = toolItem.getXDOperationInfo().getEditFormName();
		String patternName = null;			
	
		// Get current XDObject.
		XDObject selectedObj = model.getSelectedXDObject();
		String objId = null;
		if (selectedObj != null) objId = selectedObj.getObjectID(); 
		
		// Get XDClass.
		XDItemSet xdItemSet = model.getXDItemSet();			
		XDForm xdForm = xdItemSet.getXDForm();
		XDClass xdClass = xdForm.getBaseXDClass();

		// Generate the URL for going to edit page.
		String nextPage = "EditPage";
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		String url = UIHelper.getBaseURL(request) + "?page=" + nextPage + "&STATE=" + curStateId +
		"&EVENT=load&CLS_NAME=" + xdClass.getDBName()+"&invokerPage="+page;

		if (objId != null) url = url + "&OBJ_ID=" + objId;
		if (formName != null) url = url + "&FORM_NAME=" + UIHelper.encodeURL(formName);
		if (patternName != null) url = url + "&PATTERN_NAME=" + UIHelper.encodeURL(patternName);

		UIHelper.redirect(request, url);
		
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOAEdit(): Total Time: " + diff +
                      " milliseconds", 5);    
				
		return model;
	}

	protected void initializeSearchValues(XDForm xdForm, XDItem item) throws Exception 
	{
		XDFormProperty prop = null;
		String strVal;
		XDValue xdVal;
		XDDataTypeENC type;
		int numcols = item.getNumberOfColumns();
		for (int i=0; i<numcols; i++) {
			item.getColumnLabel(i);
			type = item.getColumnType(i);
			xdVal = item.getXDValue(i);
			strVal = item.getStringValue(i);

			String id = item.getXDFormProperty(i).getUniqueIdentificationString(); 
			prop = xdForm.getXDFormPropertyByUniqueIdentificationString(id);

			if (prop != null && prop.isUseInInitialize()) {

				if (type == XDDataTypeENC.STRING) {
					if (strVal != null) {
						prop.setLiteralStringValue(strVal);
					}
				} else if (type == XDDataTypeENC.DATE || type == XDDataTypeENC.TIMESTAMP) {
					if (strVal != null) {
						prop.setStringValue(strVal);
					}
				} else {
					if ((xdVal != null) && !xdVal.isNull()) {
						prop.setXDValue(xdVal);
					}
				}
			}
		}
	}
	
	protected Vector getUniqueXDFormDescriptors(XDClass xdClass) throws XDException
	{
		XDFormDescriptor[]  viewTypes = null;
		
		// For collection of unique ViewTypes from XDForms.
		Vector currentViewTypes = new Vector();
		XDFormDescriptor xdFormDescriptor;
		boolean existFlag = false;
		String viewNameAtx = null;
		if(xdClass == null) return null;
		 
		viewTypes = xdClass.getXDFormDescriptors(XDFormTypeENC.RESULT);
		if (viewTypes == null) return null;

		// Weed out the duplicates by looking at view types.
		for (int x=0; x < viewTypes.length; x++)
		{
			existFlag = false;
			viewNameAtx = viewTypes[x].getLabel();

			// Check if we already have a descriptor with this label collected.
			for (int y=0; y < currentViewTypes.size(); y++)
			{
				xdFormDescriptor = (XDFormDescriptor)currentViewTypes.elementAt(y);
				if (xdFormDescriptor.getLabel().equals(viewNameAtx))
				{
					existFlag = true;
					break;
				}
			}

			// We don't already have this one. Add it to our collection.
			if (!existFlag) currentViewTypes.addElement(viewTypes[x]);    		    	
		}
		if (currentViewTypes.size() <= 0) return null;
		return currentViewTypes;
	}

	/*
	 * Saves the search criteria of the result form and helper form properties
	 * that have search values.
	 */
	protected void saveInitialSearchCriteria(ResultsModel model) throws XDException {
		XDForm xdForm = model.getXDItemSet().getXDForm();
		XDFormProperty[] resultcolumns = xdForm.getExpandedXDFormProperties(true);
        if (resultcolumns != null) {
			int numprops = resultcolumns.length;
			XDFormProperty prop = null;
			for (int i=0; i<numprops; i++) {
				prop = resultcolumns[i];			
				if(hasSearchCriteria(prop))
					model.saveSearchCriteriaForProperty(prop);
		
			}
        }
	    // This is the Helper Form
	    XDFormProperty[] searchcolumns = xdForm.getHelperXDForm().getExpandedXDFormProperties(true);
	    if (searchcolumns != null) {
	    	int numprops = searchcolumns.length;
	    	XDFormProperty prop = null;
	    	for (int i=0; i<numprops; i++) {
	    		prop = searchcolumns[i];
	    		if(hasSearchCriteria(prop))
	        			model.saveSearchCriteriaForProperty(prop);
	    	}
	    }
	}
	
	

	// This sets the search criteria back to what was entered on the first page.
	protected void mergeInitialSearchCriteria(ResultsModel model) throws XDException {
		mergeInitialSearchCriteriaForHelperForm(model);
		mergeInitialSearchCriteriaForResultForm(model);		
	}
	
	
	protected void mergeInitialSearchCriteriaForResultForm(ResultsModel model) throws XDException {
		XDForm xdForm = model.getXDItemSet().getXDForm();
		Hashtable ht = model.getInitialSearchValues();
		XDFormProperty[] columns = xdForm.getExpandedXDFormProperties(true);
		if (columns != null) {
			int numprops = columns.length;
			XDFormProperty prop = null;
			String id = null;
			ResultsModel.InitialSearchCriteria initialValue = null;
			String value = null;
			XDUOM xdUOM = null;
			XDSortDirectionENC sortDirection = null;
			int sortOrder = 1;
			
			for (int i = 0; i < numprops; i++) {

				prop = columns[i];
				id = prop.getUniqueIdentificationString();
			
				if (ht.containsKey(id)) {
					initialValue = model.getInitialSearchCriteriaForAProperty(id);
					value = initialValue._value;
					xdUOM = initialValue._xdUOM;
					sortDirection = initialValue._sortDirection;
					sortOrder = initialValue._sortOrder; 
					XDValue xdVal = null;
					if (!value.equals("")) 
					{
						if (value.equals("@")) 
						{
								// This is effectively setting the value to NULL.
								XDValue xdValue = new XDValue();
								xdValue.setNull();
								if (prop.getDisplayType() == XDDataTypeENC.DATE || prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
									prop.setStringValue(value);
								} else {
									prop.setXDValue(xdValue);
								}
						} 
						else 
						{
							if (prop.getDisplayType() == XDDataTypeENC.DATE ||  prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
								prop.setStringValue(value, xdUOM);
							} else {
								xdVal = new XDValue(value, xdUOM);
								prop.setXDValue(xdVal);
							}
						}
					} else {
						if( xdUOM != null)
						   prop.setQueryXDUOM(xdUOM, true);
					}	
				}
				
				if ( sortDirection != null ){
		        	 prop.setSort(sortOrder, sortDirection);
		        }
		        else{
		        	prop.clearSort();
		        }				
			}
		}
	}

}
