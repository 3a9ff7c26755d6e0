package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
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

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResultsEventHandler extends ExcaliburEventHandler
{

	/**
	*This method navigate to Power Search Page
	*
	*/ 
	public String doLoadPowerSearch(String curStateId, PageRequest request)
	throws Exception
	{
		
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();
		xdForm.getBaseXDClass();
		
		String page = ExcaliburUtil.getParameter(request,_handler,"page");

		//the 'state' to pass depends on if the current request is model.isRootResultsModel()
		String stateId = curStateId;
		if(!model.isRootResultsModel()){
			stateId = model.getRootResultsModel().getState();
		}
		String queryParams = "&STATE="+stateId+"&invokerPage="+page+"&invokerComponent="+_handler.getComponentName();
		
		String url =  UIHelper.createPageURL(request, configData.getAdvancedSearchDestination(), "initializefromresults", 
				queryParams);
		
		return url;
	}
	
	
	/**
	*This method navigate to Valid Values page 
	*
	*/ 
	public String doLoadValidValues(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";
		String screenType = ExcaliburUtil.getParameter(request, _handler,"SCREEN_TYPE");
		if(screenType!=null && screenType.equals("edit")){
			nextPage = configData.getEditValidValuesDestination();
		} else {
			nextPage = configData.getValidValuesDestination();
		}

		//get selected property uniqueidety string
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");
		String selectedFieldName = ExcaliburUtil.getParameter(request, _handler,"TEXT_FIELD");
		String destFormId = ExcaliburUtil.getParameter(request,  _handler,"DEST_FORM_ID");

		mergeFormInput(curStateId,model,request); // When using the valid values screen for performing edit insert or search, ensure that any edited fields are saved.

		XDProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);

		ExcaliburUtil.getParameter(request, _handler,"page");
		String returnHandler = getHandler().getComponentName();

		String queryParams = "";
		ValidValuesModel vvmodel = new ValidValuesModel(prop, model.getXDConnection(),curStateId,nextPage,returnHandler,selectedFieldName,destFormId);

		if(screenType!=null && screenType.equals("edit")){
			vvmodel.setComingFromEdit(true);

			queryParams = "STATE="+curStateId;
		}
		else{

			queryParams =  "STATE="+curStateId;

		}
		request.setSessionAttribute("VALID_VALUES_MODEL", vvmodel);

		String url =  UIHelper.createPageURL(request, nextPage, null, queryParams);
		return url;
	}

	public String doLoadPropertyInformation(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";
		nextPage = configData.getPropertyInformationDestination();
		//get selected property uniqueidety string
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");

		XDProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);

		ExcaliburUtil.getParameter(request, _handler,"page");
		String returnHandler = getHandler().getComponentName();

		String queryParams = "";
		PropertyInformationModel pimodel = new PropertyInformationModel(prop, model.getXDConnection(),curStateId,nextPage,returnHandler);

		queryParams =  "STATE="+curStateId;

		request.setSessionAttribute("PROPERTY_INFORMATION_MODEL", pimodel);

		String url =  UIHelper.createPageURL(request, nextPage, null, queryParams);
		return url;
	}

	/**
	*This method navigate to Chart page
	*
	*/ 
	public String doLoadChart(String curStateId,PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doLoadChart()",5);
		}
		long starttime = System.currentTimeMillis();
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		String nextPage = "";
		
		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");
		
		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		// Collect the selected XDItems
		ArrayList selectedItems = new ArrayList();
		Hashtable items = model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = items.keys();enumeration.hasMoreElements();){
			selectedItems.add(items.get(enumeration.nextElement()));
		}
				
		ChartObject chartObject = ChartUtil.getCurrentPageChartObject(request);
		chartObject.getData().setChartData(xdItemSet, selectedItems);

		nextPage = configData.getChartDestination();
		String invoker = ExcaliburUtil.getParameter(request,_handler,"TARGET_PAGE");

		String url =  UIHelper.createPageURL(request, nextPage,"load", "STATE="+curStateId+
		"&invokerPage="+invoker);
		
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doLoadChart(): Total Time: "+diff+" milliseconds",5);
		}
		
		return url;
	}

	//Show data in OWC
	public String doLoadOWC(String curStateId,PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doLoadOWC()",5);
		}
		long starttime = System.currentTimeMillis();
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		String nextPage = "";
		//get ResultsModel object stored in session
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		model.getXDItemSet();

		// Collect the selected XDItems
		ArrayList selectedItems = new ArrayList();
		Hashtable items = model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = items.keys();enumeration.hasMoreElements();){
			selectedItems.add(items.get(enumeration.nextElement()));
		}

		OWCUtils.setResultsModel(request,model);

		nextPage = "OWCPage";
		String invoker = ExcaliburUtil.getParameter(request,_handler,"TARGET_PAGE");

		String url =  UIHelper.createPageURL(request, nextPage,"load", "STATE="+curStateId+
		"&invokerPage="+invoker);

		long diff =System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doLoadOWC(): Total Time: "+diff+" milliseconds",5);
		}
		
		return url;
	}
	
	/**
	*This method navigate to Uom dialog page
	*
	*/ 
	public String doLoadUomDialog(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";

		String destFormId = ExcaliburUtil.getParameter(request, _handler,"DEST_FORM_ID");
		
		String invokedComponent = ExcaliburUtil.getParameter(request, _handler,"invokedComponent");
		//getting the property uniqueIdentificationString
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");

		String selectedTextFieldName =  ExcaliburUtil.getParameter(request, _handler,"TEXT_FIELD");
		
		String selectedTextFieldValue = request.getParameter(selectedTextFieldName);

		String selectedUomFieldName =  ExcaliburUtil.getParameter(request, _handler,"UOM_FIELD_NAME");

		XDFormProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);
		//stored in the session for the UOM dialog
		request.setSessionAttribute(invokedComponent+"_PROP_FOR_UOM_DIALOG",prop);

		String page = ExcaliburUtil.getParameter(request, _handler,"page");

		nextPage = configData.getUOMDialogDestination();
		
		String url =  UIHelper.createPageURL(request, nextPage, "load",
				"STATE="+curStateId+"&invokerComponent="+_handler.getComponentName()+ "&invokerPage="+page+"&DEST_FORM_ID="+destFormId+ 
				"&TEXT_FIELD="+selectedTextFieldName+"&TEXT_FIELD_VALUE="+selectedTextFieldValue+
				"&UOM_FIELD="+selectedUomFieldName);
		
		return url;
	}

	/**
	*This method navigate to Edit page
	*
	*/ 
	public String doLoadEdit(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		XDClass queryXDClass = xdItemSet.getXDForm().getQueryXDClass();
		String classDBName = queryXDClass.getDBName();

		String nextPage = "";
		
		String queryParams = "CLS_DBNAME="+classDBName+"&STATE="+curStateId+
				"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page");
		String url = null;

		String objIdstr="";
		String objid=null;
		Vector items = model.getOrderedSelectedObjIdAndItemPairs();
		for(int i=0;i<items.size();i++){
			ResultsModel.ObjIDItemPair pair = (ResultsModel.ObjIDItemPair)items.elementAt(i);
			objid = pair._item.getObjectID();
			if(i==0)
				objIdstr = objIdstr+objid;
			else
				objIdstr = objIdstr +"|"+objid;
		}
		
		if(items.size() >1){
			nextPage = configData.getGroupEditDestination();
		} else {
			nextPage = configData.getEditDestination();
		}
		if(items.size() >1){
			queryParams +="&OBJ_IDS="+objIdstr;
			url = UIHelper.createPageURL(request, nextPage, "load", queryParams);
		}else if(items.size() == 1){
			queryParams +="&OBJ_ID="+objIdstr;
			url = UIHelper.createPageURL(request, nextPage, "load", queryParams);
		}else {

			if(queryXDClass.isBottomClass()){			

				url =
					UIHelper.createPageURL(request, nextPage, "load", queryParams);
			}
			else{
				model.setAlert("Can not Insert Item into this class. This is not a bottom class.");
				model.setHasError(true);
			}
		}

		return 	url;	
	}
	
	/**
	*This method navigate to Bulk Update page
	*
	*/ 
	public String doLoadBulkUpdate(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		XDClass queryXDClass = xdItemSet.getXDForm().getQueryXDClass();
		String classDBName = queryXDClass.getDBName();

		String objIdstr="";
		String objid=null;

		Hashtable vectObjIds = model.getSelectedObjIdsAndItems();
		Enumeration enumeration = vectObjIds.keys();
		int count = 0;
		Vector vctObjIds = new Vector();
		while(enumeration.hasMoreElements()){
			vctObjIds.addElement(enumeration.nextElement());
		}
		
		ExcaliburUtil.setStateAttribute(curStateId, request, "BulkUpdate_ObjIds", vctObjIds);

		String nextPage = "";
		nextPage = configData.getBulkUpdateDestination();

		String queryParams = "CLS_DBNAME="+classDBName+"&STATE="+curStateId+
				"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page");
		
		String url = UIHelper.createPageURL(request, nextPage, "load", queryParams);

		return url;
	}

	/**
	*This method navigate to Item Selector page
	*
	*/ 
	public String doLoadItemSelector(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		boolean retVal=true;
		Hashtable editedItems = model.getEditedItems();
		for(Enumeration enumeration = editedItems.keys();enumeration.hasMoreElements();) { 
			boolean flag = true;
			Integer selectedRow = (Integer)enumeration.nextElement();
			XDEditOperationENC op = (XDEditOperationENC)editedItems.get(selectedRow);
			if(op!=XDEditOperationENC.NOOP && op!=XDEditOperationENC.DELETE){
				flag = mergeFormInputIntoItemSet(model,request,selectedRow.intValue());
				if(retVal==true)
					retVal=flag;
			}
		}
		if(retVal == false){
			String errMsg = LocalizationHelper.getLocalizedAlertMessage(request,
			"Excalibur.GroupEditComponent.EDIT_FAILURE");
			model.setAlert(errMsg);
			model.setHasError(true);
			return  null;
		}

		//Get pointer alias
		String pointerAlias=ExcaliburUtil.getParameter(request, _handler,"POINTER_ALIAS");
		model.setSelectedPointerAlias(pointerAlias);
		String selectedRowNum = ExcaliburUtil.getParameter(request,_handler,"SELECTED_ROWS");        
		if(selectedRowNum!=null){
			model.setSelectedItemSelectorRow(Integer.parseInt(selectedRowNum));
		}
		
		String pointedClsName = ExcaliburUtil.getParameter(request, _handler,"POINTED_CLS_NAME");
		
		String page = ExcaliburUtil.getParameter(request, _handler,"page");

		String url  = "";
		String nextPage ="";
		nextPage = configData.getItemSelectorDestination();

		String queryParams = "CLS_NAME="+pointedClsName+"&STATE="+curStateId+
				"&invokerPage="+page;
		
		url =  UIHelper.createPageURL(request, nextPage, "init", queryParams);
		return url;
	}

	/**
	*This method navigate to Detail page
	*
	*/ 
	public String doDetail(String curStateId, PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doDetail()",5);
		}
		long starttime = System.currentTimeMillis();
		
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();

		String selectedRowsStr = ExcaliburUtil.getParameter(request,_handler,"SELECTED_ROWS"); 
		Vector selectedRows = extractRows(selectedRowsStr);

		if (selectedRows.size() < 1)
			throw new ExcaliburException("Atleast 1 row needs to be selected for Detail");

		model.getXDConnection();
		
		XDItem selectedItem = xdItemSet.getXDItem((Integer) selectedRows.elementAt(0));
		Vector items = new Vector();

		if(configData.isUseDetailConfigForItemDetails()){
			//Fetch details for the selected item
			XDObject selectedObject = xdItemSet.getXDObject((Integer) selectedRows.elementAt(0));
			XDClass itemClass = selectedItem.getBottomXDClass();
			XDForm xdForm = itemClass.getDetailXDForm();
			xdItemSet = xdForm.getXDItemSet();
			xdItemSet.removeAllRows();
			xdItemSet.insertRowAtBeginning();
			if (selectedObject != null){
				xdItemSet.setXDObject(0,selectedObject);
				xdItemSet.fetchValues(0);
			}
			items.addElement(xdItemSet.getXDItem(0));
		}else{
			items.addElement(selectedItem);
		}

		ExcaliburUtil.setStateAttribute(curStateId, request, "compare_itemdetails", items);

		String nextPage = configData.getItemDetailsDestination();
		String url = UIHelper.createPageURL(request, nextPage, null, "STATE="+curStateId);
		
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doDetail(): Total Time: "+diff+" milliseconds",5);
		}
		return url;
	}

	/**
	*This method navigate to Sort Selection page
	*
	*/ 
	public String doLoadSortSelection(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//		ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		Vector displayedProps = model.getDisplayedProperties(xdItemSet);

		String destFormId = ExcaliburUtil.getParameter(request, _handler,"DEST_FORM_ID");
		String invokedComponent = ExcaliburUtil.getParameter(request, _handler,"invokedComponent");

		Hashtable props = new Hashtable();
		int numprops=0;
		if (displayedProps != null)
			numprops =  displayedProps.size();

		XDFormProperty currProp = null;
		String alias = null;
		String label = null;
		XDSortDirectionENC sortdir = null;
		int sortorder = 0;
		for (int i = 0;i < numprops;i++) {
			currProp = (XDFormProperty) displayedProps.elementAt(i);
			alias = currProp.getUniqueIdentificationString();
			label = currProp.getLabel();
			if (currProp.isUnderPointer()){
				label = currProp.getPointerXDProperty().getLabel()+"->"+label;
			}
			sortdir = currProp.getSortDirection();
			sortorder = currProp.getSortOrder();
			Property prop =	new Property(alias,label,sortdir,sortorder);
			props.put(alias,prop);
		}

		//for storing the list of properties in session for further processing
		request.setSessionAttribute("SORT_PROPERTIES", props);
		String nextPage = "";
		nextPage = configData.getMultiColumnSortSetupDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE="+curStateId+
			"&DEST_FORM_ID="+destFormId+"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page")+"&invokerComponent="+invokedComponent);
		return url;
	}

	/**
	*This method navigate to SubCaregoryBrowser page
	*
	*/ 
	public String doLoadSubCaregoryBrowser(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();

		String queryClassName = xdItemSet.getXDForm().getQueryXDClass().getName();
		storeSelectedObjIdsAndItems(model,request);
		Hashtable items = model.getSelectedObjIdsAndItems();
		XDItem item=null;
		for(Enumeration enumeration = items.elements();enumeration.hasMoreElements();){
			item = (XDItem)enumeration.nextElement();
		}
		String bottomClsName = item.getBottomXDClass().getName();
		
		String nextPage = "";
		nextPage = configData.getSubCategoryBrowserDestination();
		String url = UIHelper.createPageURL(request, nextPage, "init", "STATE="+curStateId+"&START_CLASS="+queryClassName+
																						"&CLS_LABEL="+bottomClsName+
																						"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page"));
		return url;
	}

	/**
	*This method navigate to Compare page
	*
	*/ 
	public String doCompare(String curStateId, PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doCompare()",5);
		}
		long starttime = System.currentTimeMillis();
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		model.getXDItemSet();

		Vector items = new Vector();
		Hashtable selectedItems= model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = selectedItems.keys();enumeration.hasMoreElements();){
			items.addElement(selectedItems.get(enumeration.nextElement()));
		}

		ExcaliburUtil.setStateAttribute(curStateId, request, "compare_itemdetails", items);

		String nextPage = configData.getCompareDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE="+curStateId);
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doCompare(): Total Time: "+diff+" milliseconds",5);
		}
		return url;
	}


}
