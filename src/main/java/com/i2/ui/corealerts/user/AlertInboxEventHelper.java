package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXSortDirectionENC;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Event helper for the alert inbox view.
 *
 */
public class AlertInboxEventHelper
{
	/**
	 * The constructor. Passed the component object - on which all
	 * the event handling will be done.
	 * 
	 * @param handler - The component object
	 */
	public AlertInboxEventHelper(final ExcaliburComponent handler)
	{
		_handler = handler;
	}

	/**
	 * Gets the AlertsModel object corresponding to the current ModelId.
	 * 
	 * @param curStateId - The current Model Id
	 * @param request - The page request
	 * @return The AlertsModel object for the current state, or NULL if the
	 *         object cannot be got
	 * @throws Exception - If there is a problem while getting the model
	 */
	protected AlertHomePageModel getSavedModel(final String curStateId,
			final PageRequest request) throws Exception
	{
		// The model is looked up by component name plus "_MODEL" and does not depend on
		// curStateId. The result is null if no model was stored in the session.
		AlertHomePageModel model = (AlertHomePageModel) request
				.getSessionAttribute(_handler.getComponentName() + "_MODEL");
	
		return model;
	}

	//Applies the given edit event to all selected inbox items
	public AlertHomePageModel doEdit(final String curStateId,
			final PageRequest request, final String event) throws Exception 
	{
		AlertHomePageModel model = getSavedModel(curStateId, request);
		
		//First call this function to store all the existing selected row logIds and their corresponding items.
		storeSelectedObjIdsAndItems(model,request);
		
		Hashtable ht = model.getSelectedObjIdsAndItems();
		
		Enumeration e = ht.keys();
		
		while(e.hasMoreElements())
		{
			String logId = (String) e.nextElement();
			AXInboxItem selectedItem = (AXInboxItem) ht.get(logId);
		
			// Any event name not listed below still changes nothing but the item is saved again.
			if(event.equals("markasread"))
				selectedItem.setStatus(AXAlertItemStatusENC.READ);
			else if(event.equals("markasnew"))
				selectedItem.setStatus(AXAlertItemStatusENC.NEW);
			else if(event.equals("archive"))
			{
				selectedItem.setStatus(AXAlertItemStatusENC.ARCHIVED);
				// Archiving ends with archive(), so the saveToDB call below is skipped for this
				// case.
				selectedItem.archive();
				continue;
			}else if(event.equals("save"))
			{
				selectedItem.setStatus(AXAlertItemStatusENC.SAVED);
			}else if(event.equals("delete"))
			{
				// A deleted item is removed from the database and skipped, so it is never saved
				// again.
				selectedItem.removeFromDB();
				continue;
			}
			selectedItem.saveToDB();	//Don't Save if deleting
		}
		//Clear the selected objects hashtable
		ht.clear();
		// Reloading clears out the edited items and resets paging to the first page, along with
		// the counts.
		model.setInboxInfo(model.getXDConnection());
		return model;
	}

	
	/**
	 * Moves to the next page of inbox items.
	 * 
	 * @param curStateId - The current state id
	 * @param request - The JSP page request
	 */
	public AlertHomePageModel doNext(final String curStateId,
			final PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doNext()",
					5);

		long starttime = System.currentTimeMillis();

		AlertHomePageModel model = getSavedModel(curStateId, request);

		//First call this function to store all the existing selected row logIds and their items.
		storeSelectedObjIdsAndItems(model,request);

		AXInboxItemSet axItemSet = model.getAXInboxSet();
		// Get current status
		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex,
					5);

		// This method does not check for a last page. The page number below is simply increased by
		// one.
		axItemSet.getNextPage();
		startIndex = axItemSet.getRelativeStartingItemIndex();


		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex,
					5);

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doNext(): Total Time: "
							+ diff + " milliseconds", 5);

    	return model;
	}

	
	/**
	 * Apply the given AlertType .
	 * 
	 * @param curStateId - The current state id
	 * @param request - The JSP page request
	 */
	public AlertHomePageModel doApplyAlertType(final String curStateId,
			final PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doApplyAlertType()",
					5);

		long starttime = System.currentTimeMillis();

		AlertHomePageModel model = getSavedModel(curStateId, request);

		String alertType = ExcaliburUtil.getParameter(request,
				_handler, "SELECTED_ALERT_TYPE");
		// A missing or empty selection falls back to "ALL". Reloading the inbox then resets paging
		// and counts for the new type.
		if(alertType != null && !alertType.equals(""))
			model.setAlertType(alertType);
		else
			model.setAlertType("ALL");
		model.setInboxInfo(model.getXDConnection());

		long diff = System.currentTimeMillis() - starttime;

		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doApplyAlertType(): Total Time: "
							+ diff + " milliseconds", 5);

		return model;
	}

	/**
	 * Moves to the previous page of inbox items.
	 * 
	 * @param curStateId - The current state id
	 * @param request - The JSP page request
	 */
	public AlertHomePageModel doPrevious(final String curStateId,
			final PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doPrevious()",
					5);

		long starttime = System.currentTimeMillis();

		AlertHomePageModel model = getSavedModel(curStateId, request);

		//First call this function to store all the existing selected row logIds and their items.
		storeSelectedObjIdsAndItems(model,request);
		
		// Get current status
		int startIndex = model.getRelativeStartingIndex();

		AXInboxItemSet itemSet = model.getAXInboxSet();
		itemSet.getPreviousPage();

		startIndex = itemSet.getRelativeStartingItemIndex();
		model.setRelativeStartingIndex(startIndex);
		// Like doNext, this method has no bound check and simply lowers the page number by one.
		model.setCurrentPageNumber(model.getCurrentPageNumber() - 1);

		long diff = System.currentTimeMillis() - starttime;

		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doPrevious(): Total Time: "
							+ diff + " milliseconds", 5);

		return model;

	}

	/**
	 * go to  the desired page.
	 * @param curStateId the current state id
	 * @param request JSP page request
	 * @return The AlertsModel object
	 */
	public AlertHomePageModel doJumpToPage(final String curStateId, final PageRequest request)
			throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doJumpToPage()",
					5);

		long starttime = System.currentTimeMillis();
		AlertHomePageModel model = getSavedModel(curStateId, request);

		//First call this function to store all the existing selected row logIds and their items.
		storeSelectedObjIdsAndItems(model,request);
		
		AXInboxItemSet itemSet = model.getAXInboxSet();

		// Get current status
		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex,
					5);
		int batchsize = model.getBatchSize();
		int totpages = model.getPageCount();
		// doCount fetches the same model from the session and writes the page count into it. That
		// is why the count is read again afterwards.
		if (totpages == AlertHomePageModel.PAGE_COUNT_NOT_AVAILABLE)
		{
			// page count is not already obtained. So get it.
			doCount(curStateId, request);
		}
		totpages = model.getPageCount();
		int index = 0;
		int destPageNumber = 0;
		String destPage = ExcaliburUtil.getParameter(request,_handler, "DESTINATION_PAGE_NUMBER");
		if (destPage != null)
		{
			try { destPageNumber = Integer.parseInt(destPage.trim()); }
			catch (NumberFormatException nfe) { destPageNumber = 0; }
		}

		if (destPageNumber < 1)
			destPageNumber = 1;
		else if (destPageNumber > totpages)
			destPageNumber = totpages;
		// The page number is turned into a zero-based item offset. For example, page 3 with a
		// batch size of 20 starts at item (3 - 1) * 20 = 40.
		index = (destPageNumber - 1) * batchsize;
		itemSet.getPageStartingAtItem(index);
		startIndex = itemSet.getRelativeStartingItemIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex,
					5);

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(destPageNumber);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doJumpToPage(): Total Time: "
							+ diff + " milliseconds", 5);

		return model;
	}

	/**
	 * get the total number of items in the inbox and the resulting page count.
	 * 
	 * @param curStateId the current state id
	 * @param request JSP page request
	 */
	public AlertHomePageModel doCount(final String curStateId, final PageRequest request)
			throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doCount()",
					5);

		long starttime = System.currentTimeMillis();

		AlertHomePageModel model = getSavedModel(curStateId, request);

		AXInboxItemSet itemSet = model.getAXInboxSet();

		int totalcount = itemSet.getTotalItemCount();
		model.setCount(totalcount);

		int batchsize = model.getBatchSize();
		// This is a ceiling division, for example 45 items in batches of 20 give 2 full pages plus
		// 5 left over, so 3 pages. The batch size must not be 0.
		int numpages = totalcount / batchsize;
		int remainder = totalcount % batchsize;
		if (remainder > 0) numpages++;

		model.setPageCount(numpages);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doCount(): Total Time: " + diff
							+ " milliseconds", 5);

		return model;
	}

	/**
	 * sort by one of the 3 columns.
	 * @param curStateId the current state id
	 * @param request the JSP page request
	 * @param event an event name
	 * @return
	 * @throws Exception
	 */
	public AlertHomePageModel doSort(final String curStateId,
			final PageRequest request, final String event) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start AlertHomePageEventHandler->doSort()",
					5);

		long starttime = System.currentTimeMillis();

		AlertHomePageModel model = getSavedModel(curStateId, request);
		AXInboxItemSet axitemset = model.getAXInboxSet();
		AXSortDirectionENC sortDir = AXSortDirectionENC.ASCENDING;

		// Only "dscsort" sorts descending and "nosort" passes a null direction. Every other event
		// sorts ascending.
		if (event.equals("dscsort"))
			sortDir = AXSortDirectionENC.DESCENDING;

		if (event.equals("nosort"))
			sortDir = null;
				
		// The event is stored even if no column is named. A column that is not recognised leaves
		// both the item set and the stored sort column unchanged.
		model.setSortDirection( event);

		String collabel = ExcaliburUtil.getParameter(request,
				_handler, "SELECTED_SORT_COLUMN");

		if (collabel != null)
		{
			if (collabel.equals("status"))
			{
				axitemset.sortByStatus(sortDir);
				model.setSortColumn("status");
			}
			if (collabel.equals("priority"))
			{
				axitemset.sortByPriority(sortDir);
				model.setSortColumn("priority");
			}
			if (collabel.equals("date"))
			{
				axitemset.sortByTimeStamp(sortDir);
				model.setSortColumn("date");
			}
		}
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End AlertHomePageEventHandler->doSort(): Total Time: " + diff
							+ " milliseconds", 5);
		return model;
	}

	/**
	 * get the current selected rows from the item set being displayed and
	 * store them in the model.
	 * @param alertsModel - The current model
	 * @param request -The Page request
	 */
	public void storeSelectedObjIdsAndItems(final AlertHomePageModel alertsModel,
			final PageRequest request) throws Exception
			{
		Hashtable ht = alertsModel.getSelectedObjIdsAndItems();
		AXInboxItemSet currentItemset = alertsModel.getAXInboxSet();
		int startIndex = 0; // rows of the current page are always indexed from 0
		int endIndex = currentItemset.getNumberOfRows();
		
		AXInboxItem item = null;
		String logId = null;
		
		//first drop the current page's items from the hashtable; the request holds their selection.
		
		for (int j = startIndex; j < endIndex; j++)
		{
			item = currentItemset.getInboxItem(j);
			logId = item.getLogId();
			if(logId == null)
				continue;
			
			if(ht.containsKey(logId))
				ht.remove(logId);

		}		
		
		
		// Each value has the form "o_<row>_<objectId>", for example "o_3_abc" refers to row 3 of
		// the current page.
		String [] rowsSelectedParamValues = ExcaliburUtil.getParameterValues(request, _handler, "selected_row");
		
		if(rowsSelectedParamValues == null)
			return;
		
		for (int i = 0; i < rowsSelectedParamValues.length; i++) 
		{
	      String param = rowsSelectedParamValues[i];
	      
	      if(param.indexOf("o_") == 0)
	      {
	    	  String rowNumAndObjId = param.substring(2, param.length()); //skip the first 2 chars and get the rest.
	    	  //get the item number for future mapping
	    	  
	    	  int objIdStartIdx = rowNumAndObjId.indexOf("_");
	    	  String rowNum = rowNumAndObjId.substring(0, objIdStartIdx);
	    	  int row = Integer.parseInt(rowNum);
	    	  // A row number outside the current page's rows is ignored, and so is an item with no
	    	  // log id.
	    	  if(row < startIndex || row >= endIndex)
	    		  continue;
	    	  item = currentItemset.getInboxItem(row);
	    	  logId = item.getLogId();
	    	  if(logId == null)
	    		  continue;
	    	  // Items are keyed by log id, so ticking the same item twice keeps a single entry.
	    	  ht.put(logId,item);
	      }
	    }
			}
	
	private ExcaliburComponent _handler = null;
}
