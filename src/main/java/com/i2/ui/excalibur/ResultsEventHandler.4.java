package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDRangeVV;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles the result-set actions: search, paging, batch size, distinct toggling,
 * class and page jumps, and clearing values.
 */
public class ResultsEventHandler extends ExcaliburEventHandler
{
	public ResultsModel doSearch(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doSearch()", 5);

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Reset the selected pattern
		model.setSelectedPattern(null);

		// Clean up the selected Items hashtables
		model.getSelectedObjIdsAndItems().clear();
		model.getOrderedSelectedObjIdAndItemPairs().clear();
		model.getSelectedRowIdsAndItems().clear();

		// Get the latest item set from the model
		model.getXDItemSet();

		// If necessary and configured, "clear" any properties that were programmatically set
		if (configData.isClearOnlyUserEnteredSearchCriteria())
		{
			mergeInitialSearchCriteria(model);
		}

		// Merge the input values into the item set
		mergeFormInput(curStateId, model, request);

		ResultsModel returnModel = null;

		// Call execute query
		executeQuery(model);

		returnModel = model;
		
		if (Output.Debug)
		{
			Output.writeWithSessionId(request, "End ResultsEventHandler->doSearch(): Total Time: ", 5);
		}

		return returnModel;
	}

	public ResultsModel doApplyValidValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doApplyValidValues()", 5);

		long starttime = System.currentTimeMillis();

		// Retrieve the Valid Values model.
		ValidValuesModel vvmodel = (ValidValuesModel)request.getSessionAttribute("VALID_VALUES_MODEL");
		if (vvmodel == null)
		{
			// Raise exception if the model is not found.
			throw new ExcaliburException("ValidValuesModel - Model not initialized.");
		}

		// Retrieve the form property from the Valid Values model.
		XDFormProperty prop = (XDFormProperty)vvmodel.getXDProperty();
		if (prop == null)
		{
			// Raise exception if the property is not in the model.
			throw new ExcaliburException("ValidValuesModel::getXDProperty - Model not initialized.");
		}

		if (prop.getValidValueType() == XDVVTypeENC.RANGE)
		{
			// In the case of a Range property, the range has been set already,
			// so simply add the range string to the model.
			XDRangeVV range = vvmodel.getXDRangeVV();
			String min = range.getMinimumStringValue();
			String max = range.getMaximumStringValue();
			vvmodel.setSelectedValue(min + ":" + max);
		}
		else
		{
			// In the case of a List property, get the selected value from the request
			// and add it to the model.
			String selectedValue = ExcaliburUtil.getParameter(request, _handler, "SELECTED_VALUE");
			vvmodel.setSelectedValue(selectedValue);
		}

		// now set the selected value in the form property.
		prop.setStringValue(vvmodel.getSelectedValue());

		// retrieve the state for the form
		curStateId = vvmodel.getState();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request, "End ResultsEventHandler->doApplyValidValues(): Total Time: " + diff + " milliseconds", 5);

		return model;
	}

	public ResultsModel doNext(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doNext()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();

		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);

		// AUTOCOUNT
		if (!configData.enableAutoCount())
		{
			int numItemReturned = xdItemSet.getNextPage();
			startIndex = xdItemSet.getRelativeStartingItemIndex();
			if (numItemReturned == 0)
			{
				// Reached end of page, use current item set size as total count
				int currentNumRows = xdItemSet.getNumberOfRows();
				int totalcount = startIndex + currentNumRows;
				model.setCount(totalcount);

				// now set the page count
				int batchsize = model.getBatchSize();
				int numpages = totalcount / batchsize;
				int remainder = totalcount % batchsize;
				if (remainder > 0)
					numpages++;

				model.setPageCount(numpages);
			}
			else
			{
				model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
			}

			model.setRelativeStartingIndex(startIndex);
		}
		else
		{
			// ***** Advance just update the indices without Load ****
			startIndex += model.getBatchSize();
			model.setRelativeStartingIndex(startIndex);
			model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
		}

		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doNext(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}

	public ResultsModel doJumpToOriginalClass(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDClass startXdClass = model.getStartingXDClass();
		XDForm StartXdForm = model.getStartingXDForm();

		XDItemSet newItemSet = StartXdForm.getXDItemSet();
		newItemSet = mergePreviousSearchCriteria(model, model.getXDItemSet(), newItemSet);

		ResultsModel currModel = createResultsModel(conn, newItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), null, configData, true);
		currModel.setBatchSize(model.getBatchSize());
		currModel.setSelectedPattern(model.getSelectedPattern());
		currModel.setReturnHandler(model.getReturnHandler());
		currModel.setStartingXDClass(startXdClass);
		currModel.setStartingXDForm(StartXdForm);
		currModel.setInitialSearchValues(model.getInitialSearchValues());

		// Carry the form descriptors over to the new model
		currModel.setUniqueXDFormDescriptors(model.getUniqueXDFormDescriptors());

		_util.setModel(curStateId, getHandler().getComponentName(), request, currModel);

		// get the latest item set for this form
		doLoadItemSet(curStateId, request);

		// Add related forms
		if (StartXdForm.isCompound())
		{
			addRelatedForms(StartXdForm, curStateId, currModel, currModel, request);
		}

		return currModel;
	}

	public ResultsModel doJumpToSubClass(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDItemSet xdItemSet = null;
		String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
		XDClass xdClass = conn.getXDClassByDBName(clsDBName);

		XDForm xdForm, helperXDForm = model.getXDItemSet().getXDForm();
		String formName = helperXDForm.getName();
		String owningClass = helperXDForm.getOwningXDClass().getDBName();

		// Apply the configured related-pointer generation to the form options
		boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
		XDFormOptions formOptions = conn.getXDFormOptions();
		formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);

		// Now get the xdForm from the new xdClass to create the href if necessary!
		XDFormDescriptor formDescriptor = null;

		// Get the descriptor if for the new xdClass if it exists to see it can be used!
		formDescriptor = getFormDescriptor(xdClass, formName, owningClass);

		// Get the xdForm from the new xdClass if the descriptor exists!
		if (formDescriptor != null)
		{
			xdForm = xdClass.getXDForm(formDescriptor, model.isIncludeSubclassDEFAULTProperties(), formOptions);
		}
		else{   // the descriptor is null, so just use the original xdForm
			xdForm = helperXDForm;
		}

		if (model.getSelectedPattern() != null)
		{
			// use selected Pattern, if it has been set!
			xdForm.getHelperXDForm().applyPattern(model.getSelectedPattern());
			xdItemSet = xdForm.getXDItemSet();
		}
		else{   // Pattern was not set, so merge search criteria with new xdItemSet!
			xdItemSet = xdForm.getXDItemSet();
			xdItemSet = mergePreviousSearchCriteria(model, model.getXDItemSet(), xdItemSet);
		}

		ResultsModel currModel = createResultsModel(conn, xdItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), null, configData, true);
		currModel.setBatchSize(model.getBatchSize());
		currModel.setSelectedPattern(model.getSelectedPattern());
		currModel.setReturnHandler(model.getReturnHandler());
		currModel.setStartingXDClass(model.getStartingXDClass());
		currModel.setStartingXDForm(model.getStartingXDForm());
		currModel.setInitialSearchValues(model.getInitialSearchValues());

		// Carry the form descriptors over to the new model
		currModel.setUniqueXDFormDescriptors(model.getUniqueXDFormDescriptors());
		currModel.setIsClassChanged(true);
		currModel.setFixedColumns(model.getFixedColumns());
		currModel.setFreezeViewColumn(model.getIsFreezeViewColumn());
		currModel.setHyperLinkColumns(model.getHyperLinkColumns());

		_util.setModel(curStateId, getHandler().getComponentName(), request, currModel);

		// get the latest item set for this form
		doLoadItemSet(curStateId, request);

		// Add related forms
		if (xdForm.isCompound())
		{
			addRelatedForms(xdForm, curStateId, currModel, currModel, request);
		}

		return currModel;
	}

	public ResultsModel doJumpToPage(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		XDItemSet xdItemSet = model.getXDItemSet();

		XDForm xdForm = xdItemSet.getXDForm();

		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);

		// If we don't already have a row count for this model, we need to do it now.
		int batchsize = model.getBatchSize();
		int index = 0;

		int totpages = model.getPageCount();
		// -1 means that the count has not already been performed
		if (totpages == -1)
		{
			doCount(curStateId, request);
		}
		totpages = model.getPageCount();

		int destPageNumber = 0;
		String destPage = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_PAGE_NUMBER");
		if (destPage != null)
			destPageNumber = Integer.parseInt(destPage);

		if (destPageNumber < 1)
			destPageNumber = 1;
		else	if (destPageNumber > totpages)
			destPageNumber = totpages;

		index = (destPageNumber - 1) * batchsize;

		if (!configData.enableAutoCount())
		{
			xdItemSet.getPageStartingAtItem(index);// assuming 0 based def.
			startIndex = xdItemSet.getRelativeStartingItemIndex();
		}
		else{ // *****Advance just update the indices without Load ****
			startIndex = index;
		}

		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(destPageNumber);
		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doLast(): Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}

	/**
	 * Run the same query but this time using the new batchSize.  Since this may be a compound search, more than
	 * one results model may be involved.
	 */
	public ResultsModel doChangeBatchSize(String curStateId, PageRequest request) throws XDException, Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doChangeBatchSize()", 5);
		long starttime = System.currentTimeMillis();

		int batchSize = Integer.parseInt(ExcaliburUtil.getParameter(request, _handler, "BATCH_SIZE"));
		if (batchSize < 1)
		{
			// Raise exception if the batch size is not a positive number.
			throw new ExcaliburException("BATCH_SIZE - Value must be greater than zero.");
		}

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Set new Batch size on all models
		Vector resultsModels = model.getRootResultsModel().getAllResultsModels();
		int numModels = resultsModels.size();
		for (int i = 0; i < numModels; i++)
			((ResultsModel)resultsModels.elementAt(i)).setBatchSize(batchSize);

		// Store the new batch size in the session
		request.setSessionAttribute("ResultsBatchSize", batchSize + "");

		// Execute query -- save resulting model
		executeQuery(model);
		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doChangeBatchSize(): Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}

	public ResultsModel doToggleDistinctSearch(String curStateId, PageRequest request) throws XDException, Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doToggleDistinctSearch()", 5);

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		model.toggleDistinctSearch();

		// Execute query -- save resulting model
		executeQuery(model);

		if (Output.Debug)

			Output.writeWithSessionId(request, "End ResultsEventHandler->doToggleDistinctSearch()", 5);

		return model;
	}

	public ResultsModel doPrevious(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doPrevious()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		int startIndex = model.getRelativeStartingIndex();

		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();

		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		if (!configData.enableAutoCount())
		{
			xdItemSet.getPreviousPage();
			startIndex = xdItemSet.getRelativeStartingItemIndex();
		}
		else{
			startIndex -= model.getBatchSize();
		}

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(model.getCurrentPageNumber() - 1);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doPrevious(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}

	public ResultsModel doInitialize(String curStateId, PageRequest request) throws Exception
	{
		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem item = null;

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);
		Hashtable items = model.getSelectedObjIdsAndItems();
		Enumeration enumeration = items.elements();
		while (enumeration.hasMoreElements())
			item = (XDItem)enumeration.nextElement();

		// Initialize the form with the specified criteria
		initializeSearchValues(xdItemSet.getXDForm(), item);

		// Execute search
		executeQuery(model);

		return model;
	}

	public ResultsModel doClearValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doClearValues()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);

		// Clean up the selected Items hashtables
		model.getSelectedObjIdsAndItems().clear();
		model.getOrderedSelectedObjIdAndItemPairs().clear();
		model.getSelectedRowIdsAndItems().clear();

		// Clean up selected pattern
		model.setSelectedPattern(null);

		// Clear only the search values from the current form or related form
		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdform = xdItemSet.getXDForm();
		if (model.isRootResultsModel())
		{
			xdform.clearAllValues(true);

			// If necessary and configured, "clear" any properties that were programmatically set
			if (configData.isClearOnlyUserEnteredSearchCriteria())
			{
				mergeInitialSearchCriteria(model);
			}
		}
		else{
			String formName = xdform.getName();
			XDRelationPath relPath = xdform.getXDRelationPath();
			ResultsModel rootModel = model.getRootResultsModel();
			XDItemSet rootItemSet = rootModel.getXDItemSet();
			XDForm relform = rootItemSet.getXDForm().getHelperXDForm().getRelatedXDForm(formName, relPath);
			if (relform != null)
			{
				relform.clearAllValues(true);
				model = rootModel;  // point model to root model if we found related form!
			}
		}

		if (configData.isExecuteSearchAfterClear())
		{
			// Execute search
			executeQuery(model);
		}

		// Reset the search string of the EZ search model
		EZSearchModel currentEZSearchModel = (EZSearchModel)request.getSessionAttribute("EZ_SEARCH_MODEL");
		if (currentEZSearchModel != null)
			currentEZSearchModel.setSearchString(null);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doClearValues(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}
	
	public ResultsModel doClearAllTabsValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doClearAllTabsValues()", 5);

		long starttime = System.currentTimeMillis();

		ResultsModel model = getSavedModel(curStateId, request);
		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the primary ResultsModel
		ResultsModel rootModel = model.getRootResultsModel();
		XDForm relForms[] = rootModel.getXDItemSet().getXDForm().getHelperXDForm().getRelatedXDForms();

		// Loop through all related forms and clear values
		if (relForms != null)
		{
			int numRelForms = relForms.length;
			for (int i = 0; i < numRelForms; i++)
				relForms[i].clearAllValues(true);
		}

		// Clear all Primary ResultsModel values
		rootModel.getXDItemSet().getXDForm().getHelperXDForm().clearAllValues(true);

		// Clean up selected pattern
		Vector allmodels = rootModel.getAllResultsModels();
		int numResultsModels = allmodels.size();
		for (int j = 0; j < numResultsModels; j++)
		{
			ResultsModel currentResultsModel = (ResultsModel)allmodels.elementAt(j);
			currentResultsModel.setSelectedPattern(null);
		}

		// Reset the search string of the EZ search model
		EZSearchModel currentEZSearchModel = (EZSearchModel)request.getSessionAttribute("EZ_SEARCH_MODEL");
		if (currentEZSearchModel != null)
			currentEZSearchModel.setSearchString(null);

		// If necessary and configured, "clear" any properties that were programmatically set
		if (configData.isClearOnlyUserEnteredSearchCriteria())
		{
			mergeInitialSearchCriteria(rootModel);
		}

		// Execute search
		executeQuery(rootModel);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doClearAllTabsValues(): Total Time: " + diff + " milliseconds", 5);
		}

		return rootModel;
	}
	
	/**
	 * Clear the search value of the selected column.
	 */
	public ResultsModel doClearColumnValue(String curStateId, PageRequest request) throws Exception
	{
		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);

		// Get the latest item set
		XDItemSet xdItemSet = model.getXDItemSet();

		// Get the alias for the property on this form
		String selectedPropAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");

		if (selectedPropAlias != null)
		{
			XDForm xdform = xdItemSet.getXDForm();
			XDFormProperty selectedProp = xdform.getXDFormPropertyByUniqueIdentificationString(selectedPropAlias);

			if (selectedProp != null)
			{
				// Clear the value from the property
				selectedProp.clearValue();

				// Execute the search again with the new value
				executeQuery(model);
			}
		}

		return model;
	}
}
