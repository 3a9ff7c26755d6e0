package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles button or hyperlink originating events for the ResultsComponent.
 */
public class ResultsEventHandler extends ExcaliburEventHandler {
    
    /* (non-Javadoc)
     * Event Handler to handle request to load the aggregate page with selected 
     * items from the passed in request.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doLoadAggregatePage(String curStateId, PageRequest request) throws Exception {
    	ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request); 
        this.storeSelectedObjIdsAndItems(model, request);
        
    	String page = ExcaliburUtil.getParameter(request, _handler, "page");    	
    	
    	String url = UIHelper.createPageURL(request, 
                						    configData.getAggregateDestination(), 
                						    "load", 
                						    "STATE=" + curStateId + "&invokerComponent=" + _handler.getComponentName() + "&invokerPage=" + page);
        
    	return url;
    }

    /* (non-Javadoc)
     * Event Handler to handle request to load the export page for the current
     * selected result list.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doExport(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doExport()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);
        if (model == null)
        {
        	throw new ExcaliburException("ResultsModel not available. Session has probably expired");
        }
        this.storeSelectedObjIdsAndItems(model, request);
        
        XDItemSet curItemSet = model.getXDItemSet();
        XDForm resultForm = curItemSet.getXDForm();
        resultForm.revertAllQueryCriteria();
        
        //collect the selected items for the export page
        Vector selectedItems = new Vector();
        Hashtable selectedObjIdsAndItems = model.getSelectedObjIdsAndItems();
        Enumeration enumeration = selectedObjIdsAndItems.keys();        
        while( enumeration.hasMoreElements() )
    	{
    		selectedItems.addElement( selectedObjIdsAndItems.get(enumeration.nextElement()) );
    	}
		ExcaliburUtil.setStateAttribute( curStateId, request, "EXPORT_SELECTEDITEM", selectedItems);
        
		ExcaliburUtil.setStateAttribute(curStateId, request, "EXPORT_XDITEMSET", curItemSet);
		
		String invoker = ExcaliburUtil.getParameter(request, _handler, "TARGET_PAGE");
		String url = UIHelper.createPageURL(request, configData.getExportDestination(), "load", "STATE=" + curStateId + "&invokerPage=" + invoker);
                
		long diff = System.currentTimeMillis() - starttime;
		if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doExport(): Total Time: " + diff + " milliseconds", 5);
		return url;
    }

    /*
     * Event Handler to handle request to load the print page with the
     * items of the selected rows.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  String containing the next page to navigate
     * 
     * @exception  Exception if a critical error occurs
     */
    public String doLoadPrint(String curStateId, PageRequest request) throws Exception 
    {
    	ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
        String url; 
        
        ResultsModel model = getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        
        // load up selected items...
        String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");
        Vector selectedRows = extractRows(selectedRowsStr);
        
        Vector selectedItems = new Vector();
        for (int i = 0; i < selectedRows.size(); i++) 
        {
        	selectedItems.addElement( xdItemSet.getXDItem(((Integer) selectedRows.elementAt(i)).intValue()) );	
        }
                
        //set items into session, not into state so no need to pass state
        request.setSessionAttribute("Excalibur.PrintComponent.SELECTEDITEMS", selectedItems);
                        
        url = UIHelper.createPageURL(request, configData.getPrintDestination(), "load", "");        
        return url;
    }    

    /* (non-Javadoc)
     * Event Handler to handle request to load the notes page for the
     * selected item.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate, or null if no item is selected
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doNotes(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doNotes()", 5);
    	long starttime = System.currentTimeMillis();
    	    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
                        
        ResultsModel model = getSavedModel(curStateId, request);
        this.storeSelectedObjIdsAndItems(model, request);
        
        XDItemSet xdItemSet = model.getXDItemSet();
        model.getXDConnection();
        
		XDItem selectedItem = null;
		String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");

		if(selectedRowsStr != null && !selectedRowsStr.equals("")) {
			xdItemSet.getXDObject(Integer.parseInt(selectedRowsStr));
			selectedItem = xdItemSet.getXDItem(Integer.parseInt(selectedRowsStr));
		}
		else {
			Hashtable obsIds = model.getSelectedObjIdsAndItems();
			Enumeration obsIdsEnum = obsIds.keys();		
			while(obsIdsEnum.hasMoreElements()) {				
				selectedItem = (XDItem)obsIds.get( obsIdsEnum.nextElement() );									
			}	
		}
		String url = null;
		
		if(selectedItem != null) {
			ExcaliburUtil.setStateAttribute(curStateId, request, "NotesItem", selectedItem);
            
            String nextPage = configData.getNotesDestination();
            
            String page = ExcaliburUtil.getParameter(request, _handler, "page");
            url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId + "&invokerPage=" + page);               
		}
		else {
			model.setAlert("Please Select exactly one item");
			model.setHasError(true);
		}    	
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doNotes(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
    	
    }    

    /* (non-Javadoc)
     * Event Handler to handle request to load the configuration page for the selected
     * result list.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doLoadConfiguration(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doLoadConfiguration()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);        
        
        String targetComponent = ExcaliburUtil.getParameter(request, _handler, "invokedComponent");        
        XDItemSet xdItemSet = model.getXDItemSet();
        String configHandlerName = new ConfigComponent().getComponentName();
        
        XDConnection conn = model.getXDConnection();
        String nextPage = configData.getFormSelectorDestination();
        
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        String cancelURL = UIHelper.createPageURL(request, page, "noop", "STATE=" + curStateId);

        String applyURL = UIHelper.createPageURL(request, page, "applyconfig", "STATE=" + curStateId + "&invokedComponent=" + targetComponent);        
        String returnHandler = getHandler().getComponentName();
        
        ConfigModel configModel = new ConfigModel(conn, 
                                                curStateId,
                                                nextPage,
                                                xdItemSet.getXDForm(),
                                                returnHandler,
                                                applyURL, 
                                                cancelURL, 
                                                model.getRootResultsModel().isIncludeSubclassDEFAULTProperties());
                                                
        configModel.setSelectedForm(xdItemSet.getXDForm());
        configModel.setSelectedPattern(model.getSelectedPattern());
        configModel.setShowCompoundForms(model.isRootResultsModel());
        configModel.setShowPatterns( configData.isShowPatterns() );
        // save state
                                        
        ExcaliburUtil.setStateAttribute(curStateId, request, configHandlerName, configModel);
        
        String url = UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId + "&invokerPage=" + page);
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doLoadConfiguration(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
    }        

    /*
     * Event handler to handle request to View an attachment.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doViewAttachment(String curStateId, PageRequest request) throws Exception
    {
    	Output.writeWithSessionId(request, "Start ResultsEventHandler->doViewAttachment()", 5);
    	long starttime = System.currentTimeMillis();

         ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
         ResultsModel model = getSavedModel(curStateId, request);
         XDItemSet xdItemSet = model.getXDItemSet();                          
         String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");         
		 XDItem selectedItem  = xdItemSet.getXDItem( Integer.parseInt(selectedRowsStr) );		                            			 
         ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", selectedItem);			     
         String nextPage = configData.getAttachmentsDestination();            
         String page = ExcaliburUtil.getParameter(request, _handler, "page");
         String url = UIHelper.createPageURL(request, nextPage, "viewAttachment", "STATE=" + curStateId + "&invokerPage=" + page);               		

        long diff = System.currentTimeMillis() - starttime;
        Output.writeWithSessionId(request, "End ResultsEventHandler->doViewAttachment(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	        	
    }    

    /*
     * Event Handler to handle request to show the attachments 
	 * for a selected item.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doAttachments(String curStateId, PageRequest request) throws Exception
    {
        Output.writeWithSessionId(request, "Start ResultsEventHandler->doAttachments()", 5);
    	long starttime = System.currentTimeMillis();

        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);				
        this.storeSelectedObjIdsAndItems(model, request);
		
        XDItemSet xdItemSet = model.getXDItemSet();
         
		XDItem selectedItem = null;		
		String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");

		if(selectedRowsStr != null && !selectedRowsStr.equals("")) {
			selectedItem  = xdItemSet.getXDItem( Integer.parseInt(selectedRowsStr) );
		}
		else {
			Hashtable obsIds = model.getSelectedObjIdsAndItems();
			Enumeration obsIdsEnum = obsIds.keys();		
			while(obsIdsEnum.hasMoreElements()) {				
				selectedItem = (XDItem)obsIds.get( obsIdsEnum.nextElement() );									
			}
		}
		String url  = null;
		if(selectedItem != null) {
            ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", selectedItem);
            String page = ExcaliburUtil.getParameter(request, _handler, "page");
            String nextPage = configData.getAttachmentsDestination();
            
            url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId + "&invokerPage=" + page);    
		}
		else {
			model.setAlert("Please Select Excatly one item");
			model.setHasError(true);
		}
        long diff = System.currentTimeMillis() - starttime;
        Output.writeWithSessionId(request, "End ResultsEventHandler->doAttachments(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
		
    }

    /* (non-Javadoc)
     * Event Handler to handle return from ITEM_ID_SELECTOR_DISPLAY where 
     * an object id was retrieved from the user to apply to a pointer
     * field.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  	ResultsModel with current state
     * 
     * @exception  Exception if a critical error occurs
     */
    public ResultsModel doApplyItemSelection(String curStateId, PageRequest request) throws Exception {
   
        ResultsModel model = getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
               
        //get selected obj id from the request
        String selectedObjId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");
        
        String pointerAlias = model.getSelectedPointerAlias();
                    
        //locate pointer in result row # and set value...
        int row = model.getSelectedItemSelectorRow();
        
        populatePointer(request, xdItemSet, row + "", pointerAlias, selectedObjId);                    
        model.setState(curStateId);
        
        return model;
    }

    /* (non-Javadoc)
     * Event Handler to handle return from ITEM_ID_SELECTOR_DISPLAY where 
     * the user cancelled the operation.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  	ResultsModel with current state
     * 
     * @exception  Exception if a critical error occurs
     */
    public ResultsModel doCancelItemSelection(String curStateId, PageRequest request) throws Exception 
    {
        ResultsModel model = getSavedModel(curStateId, request);
        model.getXDItemSet();                
        model.setState(curStateId);
        return model;
    }   

   /*
    * Called internally by doApplyItemSelection.
	*
    * @param xdItemSet the XDItemSet for the Query
    * @param rowIndex the row in the xditemSet
	* @param pointerAlias the UniqueIdentifier
	* @param selectedObjId the obj id assigned to the pointer field
	*
	* 
	* @see #doApplyItemSelection
	*/
	protected void populatePointer(PageRequest request, 
		                           com.i2.explore.xdapi.XDItemSet xdItemSet,
								   String rowIndex,
								   String pointerAlias,
								   String selectedObjId) throws Exception {

		// DEBUG
		if(Output.Debug)Output.write("Populating Pointer alias:" + pointerAlias + " with value:"+selectedObjId);

		// find form property that corresponds w/pointerAlias

		XDForm form = xdItemSet.getXDForm();
		XDFormProperty[] columns = form.getLocalExpandedXDFormProperties(true);
		XDFormProperty selectedPointer = null;
		
		for (int i = 0; i < columns.length; i++) {
		    XDFormProperty column = (XDFormProperty) columns[i];
			if (column.isPointer() && column.getUniqueIdentificationString().equals(pointerAlias)) {
				selectedPointer = column;
				break;
			}
		}

		if (selectedPointer == null) {
			/* not found ? */
			throw new ExcaliburException("No Pointer found for alias:" + pointerAlias);
		}
		
		//get item based on obj id and set pointer
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        XDObject pointedItem = conn.getXDObject(selectedObjId);		

		int row = Integer.parseInt(rowIndex);
		
		// set pointer into results at position [row, selectedPointer] => selectedObjId
		xdItemSet.setPointerValue(row, selectedPointer, pointedItem);			

		//get item based on obj id and form and query
	    // create a detail edit XDFormOptions overriding it to set the ExposeHiddenProperties to true
        XDClass pointedClass = selectedPointer.getPointedAtXDClass();
		XDFormOptions formOptions  = conn.getXDFormOptions();
        formOptions.setExposeHiddenProperties(true);
		
		XDForm pointedDetailForm = pointedClass.getDetailEditXDForm(formOptions ); 
		XDItemSet pointedItemSet = pointedDetailForm.getXDItemSet();
		pointedItemSet.insertRowAtBeginning();
		pointedItemSet.setXDObject(0, pointedItem);
		pointedItemSet.fetchValues(0); //query values, including pkeys of parent.
	
		copyPointerValues(xdItemSet, selectedPointer, pointedItemSet, row);	
	}

   /*
	* called internally by populatePointer
	*
	* @param itemSet the query's XDItemSet
	* @param selectedPointer the pointer field
	* @param pointedItemSet item set holding the pointed object
	* @param rowIndex the query's row index
	*
	* @see #populatePointer
	*/
    protected void copyPointerValues(XDItemSet itemSet,
                                   XDFormProperty selectedPointer, 
								   XDItemSet pointedItemSet, 
								   int rowIndex) throws Exception {

		XDProperty pkeys[] = selectedPointer.getPrimaryKeys();
        XDForm pointedForm = pointedItemSet.getXDForm();
		
		if (pkeys != null)
		{
			for (int i = 0; i < pkeys.length; i++)
			{
				XDFormProperty pkey = (XDFormProperty) pkeys[i];

				String pkeyDBName = pkey.getDBName();
                XDFormProperty pointedPKey = pointedForm.getXDFormPropertyByDBName(pkeyDBName);
                            
				copyPointerValue(itemSet, pointedItemSet, pkey, pointedPKey, rowIndex);
			}
		}
	}

   /*
	* called internally by copyPointerValues and recursively for pointer pkeys
	*
    * @param itemSet   the query's XDItemSet
	* @param pointedItemSet the XDPointedItemSet retrieved via UI
	* @param selectedPKey the Query's pointer pkey
	* @param pointedPKey the pkey for the pointed item set
	* @param rowIndex the row of the query
	*
	* @see #copyPointerValues
	*/
	protected void copyPointerValue(XDItemSet itemSet,
                                  XDItemSet pointedItemSet, 
								  XDFormProperty selectedPKey, 
								  XDFormProperty pointedPKey,
		                          int rowIndex) throws Exception {
		
		//get pkey value from pointed xditemset and set into our item set
		String pointedPKeyValue = null;
		if( pointedPKey != null )		
		{	
			pointedPKeyValue = pointedItemSet.getStringValue(0, pointedPKey);
            if(Output.Debug)Output.write("Setting Pointer PKey " + pointedPKey.getLabel() + "=" + pointedPKeyValue);
		}

		itemSet.setStringValue(rowIndex, selectedPKey, pointedPKeyValue);

		//repeat if pointer has pointer pkeys
		if (selectedPKey.isPointer() ) {
			XDProperty pkeys[] = selectedPKey.getPrimaryKeys(); // local pkeys
			if (pkeys != null) {
				for (int i = 0; i < pkeys.length; i++) {
					XDFormProperty pkey = (XDFormProperty) pkeys[i];

					String pkeyDBName = pkey.getDBName();
					if (pointedPKey != null && pointedPKey.isPointer())
					{
					    XDFormProperty ptdPKey = (XDFormProperty) pointedPKey.getPointedPrimaryKeyByDBName(pkeyDBName);
					    copyPointerValue(itemSet, pointedItemSet, pkey, ptdPKey, rowIndex);
					}
				}
			}
		}
	}     

   /*
    * Event Handler to handle request to delete items from server
    * 
    *    
    * @param 	curStateId	the current state ID
    * @param 	request		the current page request from the user.

    * @return	ResultsModel
    *                     
    * @exception Exception if a critical error occurs                     
    */
    public ResultsModel doDelete(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doDelete()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsModel model = getSavedModel(curStateId, request);
        this.storeSelectedObjIdsAndItems(model, request);        
        
        XDItemSet xdItemSet = model.getXDItemSet();
        XDConnection con = model.getXDConnection();
        
        mergeFormInput(curStateId, model, request);        
        
        Hashtable ht = model.getSelectedObjIdsAndItems();
        Enumeration enumeration = ht.keys();		
		
        xdItemSet.removeAllRows();
		
        while(enumeration.hasMoreElements()) {			
            String objId = (String)enumeration.nextElement();
            XDItem item = (XDItem)ht.get(objId);			
            xdItemSet.insertRowAtEnd();    		
            int index = xdItemSet.getNumberOfRows() - 1;
            xdItemSet.setXDObject(index, item);
            xdItemSet.fetchValues(index);              	
        }	
        
		// enable return of Data
		XDForm xdForm = xdItemSet.getXDForm();
		xdForm.setDataReturnMode(true);				
		xdForm.setEditFailureMode(XDEditFailureModeENC.CONTINUE );
		
		
		// set edit operation to delete
        xdItemSet.setEditOperation(XDEditOperationENC.DELETE);        

		boolean status = false;        
        boolean failedstatus = false;		
        
        try { // catch and display XDException
            status = xdItemSet.executeEdit();
        }
        catch (XDException ex) {
            failedstatus = true;
            String msg = ex.getLocalizedMessage(con.getXDLocaleInfo().getLocale());
            model.setAlert(msg);
			model.setHasError(true);			
        }
		
		//set message according to status
        if(status) {
            int numOfRowsInItemSet = xdItemSet.getNumberOfRows();
           
            int countDeleted = 0;
            for(int k=0; k < numOfRowsInItemSet; k++) {
                if(xdItemSet.getEditStatus(k)  == XDEditStatusENC.DELETED) {
                    countDeleted++;                
                }
            }
            
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.SUCCESS_INFO");
            model.setAlert(countDeleted + " " + message);        
        }
        else if(!failedstatus) {
    		XDException ex = null;
    		int numOfRowsInItemSet = xdItemSet.getNumberOfRows();
    		for(int k=0; k < numOfRowsInItemSet; k++) {
    			ex = xdItemSet.getEditXDException(k);
    			if(ex != null){
    				break;
    			}
    		}
    		String errMsg = null;
    		if(ex != null){
    			errMsg = ex.getLocalizedMessage(con.getXDLocaleInfo().getLocale());
    		}else{
    			errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.DELETE_FAILED_INFO");				
    		}
    		model.setAlert(errMsg);
    		model.setHasError(true);
        } 
        
        xdItemSet.removeDeletedRows(); // remove old values after setting alert message
		ht.clear();
		xdItemSet.setEditOperation(XDEditOperationENC.NOOP);
	    executeQuery(model);
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doDelete(): Total Time: " + diff + " milliseconds", 5);
        
        return model;
    }
    
    
    /* (non-Javadoc)
     * Event Handler to requery after column sort
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     * @param 	event		"dscsort" sorts descending, "nosort" removes the sort,
     *                      any other value sorts ascending
     * @return	 ResultsModel
     *                     
     * @exception Exception if a critical error occurs
     */
    public ResultsModel doSort(String curStateId, PageRequest request, String event) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doSort()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsModel model = getSavedModel(curStateId, request);        
        
        model.getXDItemSet();		
	    XDSortDirectionENC sortDir = XDSortDirectionENC.ASCENDING;
        if (event.equals("dscsort"))
			sortDir = XDSortDirectionENC.DESCENDING;
        if (event.equals("nosort"))
			sortDir = null; //remove sort for column
        
        String sortColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
		
        // merge in clicked sort column
        mergeFormInput(curStateId, model, sortColumnAlias, sortDir, request);
                
		//requery
		executeQuery(model);
		
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doSort(): Total Time: " + diff + " milliseconds", 5);
        
        return model;    	
    }

}
