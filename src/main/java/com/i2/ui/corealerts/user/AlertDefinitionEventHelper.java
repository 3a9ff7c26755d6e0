/*
 * Handles the list page of alert definitions: deleting the selected definitions, moving between
 * pages of the list and counting the pages. Every handler first loads the page model that the
 * owning component keeps in the session. The move and delete handlers then call storeSelectedDefs,
 * so checkbox choices from the page just submitted are merged into the model's selection table
 * before anything else happens. The paging handlers move the model's alert item set to a new page.
 * They then copy the set's relative start index and the new page number back into the model, where
 * the XML writer later reads them.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;

public class AlertDefinitionEventHelper
{

  public AlertDefinitionEventHelper(ExcaliburComponent handler)
  {
    _handler = handler;
  }

  /**
   * The model is looked up in the session under the component name plus "_MODEL". Nothing here
   * creates one, so it must already be stored.
   */
  protected AlertHomePageModel getSavedModel(String curStateId, PageRequest request) throws Exception
  {
    AlertHomePageModel model = (AlertHomePageModel)request.getSessionAttribute(_handler.getComponentName() + "_MODEL");
    return model;
  }


  /**
   * Deletes every selected definition. When the event is "trydefdelete", definitions that still
   * have inbox items are skipped and named in a localized warning. For each deleted definition,
   * the expression item and timer agent found by its name and its alert condition are removed
   * before the definition itself. Afterwards the selection is emptied, skipped names included, and
   * the model's definition info is reloaded.
   */
  public AlertHomePageModel doEdit(String curStateId, PageRequest request, String event) throws Exception
	{

	  if (Output.Debug) Output.writeWithSessionId(request, "Start AlertHomePageEventHandler->doEdit()", 5);
	  AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);

	  storeSelectedDefs(model, request);
	  Hashtable ht = model.getSelectedDefs();
	  Enumeration enumeration = ht.keys();
	  String name = "";

	  AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
      AXInboxManager manager = AXFramework.createAXInboxManager(model.getXDConnection());

	  String errmsg = "";
      boolean error = false;
	  AXAlertDefItem selectedItem = null;
	  // The table is only read during this loop and is cleared after it, so the enumeration is not
	  // disturbed.
	  while(enumeration.hasMoreElements())
	  {
		name = (String)enumeration.nextElement();
		selectedItem = (AXAlertDefItem) ht.get(name);
        int numrowsreturned = 0;
        AXInboxItemSet inboxItemSet = manager.getInboxItems(selectedItem);

        // definitions that still have inbox items are not deleted on a try-delete
        if (event.equals("trydefdelete"))
        {
          numrowsreturned = inboxItemSet.getNumberOfRows();
          if (numrowsreturned > 0)
          {
            // Skipped names build up as " 'a' 'b'" and are added after the localized message.
            errmsg += " '" + name + "'";
            error = true;
            continue;
          }
        }

		AXExpressionItem expItem = defManager.getAXExpressionItem(selectedItem.getName());
		// Each dependent object is optional; a null lookup simply skips its removal.
		if (expItem != null)
			expItem.removeFromDB();

		AXTimerAgent timerAgent = defManager.getTimerAgent(selectedItem.getName());
		if (timerAgent != null)
			timerAgent.removeFromDB();

		AXCondition cond = selectedItem.getAlertCondition();
		if (cond != null)
			cond.removeFromDB();

		selectedItem.removeFromDB();
	  }
      ht.clear();

	  // Reloads the definition list so the model no longer holds the rows just removed.
	  model.setDefinitionInfo(model.getXDConnection());
      if (error)
      {
        String message = LocalizationHelper.getLocalizedAlertMessage(request,
            "Excalibur.AlertDefinitionComponent.TRY.DELETE.ALERTDEFINTION.ERRMSG");
        UIHelper.addAlert(request, message + errmsg, true);
      }

      if (Output.Debug) Output.writeWithSessionId(request, "End AlertHomePageEventHandler->doEdit()", 5);

	  return model;

	}


  /**
   * visit the next batch
   *
   */
  public AlertHomePageModel doNext(String curStateId, PageRequest request) throws Exception
  {

    if (Output.Debug) Output.writeWithSessionId(request, "Start AlertHomePageEventHandler->doNext()", 5);
    long starttime = System.currentTimeMillis();
    AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);
	storeSelectedDefs(model, request);
    AXAlertDefItemSet defSet = model.getAllAlerts();

    int startIndex = model.getDefRelativeStartingIndex();
    if (Output.Debug) Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);
    defSet.getNextPage();
    startIndex = defSet.getRelativeStartingItemIndex();
    if (Output.Debug) Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);
    model.setDefRelativeStartingIndex(startIndex);
    model.setDefCurrentPageNumber(model.getDefCurrentPageNumber() + 1);
    long diff = System.currentTimeMillis() - starttime;
	if (Output.Debug) Output.writeWithSessionId(request, "End AlertHomePageEventHandler->doNext(): Total Time: " + diff + " milliseconds", 5);
    return model;
  }


  /**
   * visit the prev batch
   *
   */
  public AlertHomePageModel doPrevious(String curStateId, PageRequest request) throws Exception
  {

    if (Output.Debug) Output.writeWithSessionId(request, "Start AlertHomePageEventHandler->doPrevious()", 5);
    long starttime = System.currentTimeMillis();
	AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);
	storeSelectedDefs(model, request);

	int startIndex = model.getDefRelativeStartingIndex();
    AXAlertDefItemSet defSet = model.getAllAlerts();
    // Same as doNext in reverse. The start index comes from the item set after it moves, so the
    // value read from the model above is overwritten.
    defSet.getPreviousPage();
    startIndex = defSet.getRelativeStartingItemIndex();
    model.setDefRelativeStartingIndex(startIndex);
    model.setDefCurrentPageNumber(model.getDefCurrentPageNumber() - 1);
    long diff = System.currentTimeMillis() - starttime;
	if (Output.Debug) Output.writeWithSessionId(request, "End AlertHomePageEventHandler->doPrevious(): Total Time: " + diff + " milliseconds", 5);
    return model;
  }


  /**
   * jump to a batch
   *
   */
  public AlertHomePageModel doJumpToPage(String curStateId, PageRequest request) throws Exception
  {

    if (Output.Debug) Output.writeWithSessionId(request, "Start AlertHomePageEventHandler->doJumpToPage()", 5);
    long starttime = System.currentTimeMillis();
	AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);
	storeSelectedDefs(model, request);

    AXAlertDefItemSet defSet = model.getAllAlerts();
    int startIndex = model.getDefRelativeStartingIndex();
    if (Output.Debug) Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);
    int batchsize = model.getBatchSize();
    int totpages = model.getDefPageCount();
    // The page count may not be known yet; counting first gives the clamp below a real upper
    // bound.
    if (totpages == AlertHomePageModel.PAGE_COUNT_NOT_AVAILABLE)
    {
      doCount(curStateId, request);
    }
    totpages = model.getDefPageCount();
    int index = 0;
    int destPageNumber = 0;
    String destPage = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_PAGE_NUMBER");
    if (destPage != null)
    {
      try { destPageNumber = Integer.parseInt(destPage.trim()); }
      catch (NumberFormatException nfe) { destPageNumber = 0; }
    }
    // Missing or non-numeric input becomes 0 and is raised to page 1, and pages past the end drop
    // to the last page.
    if (destPageNumber < 1)
    {
      destPageNumber = 1;
    }
    else if (destPageNumber > totpages)
    {
      destPageNumber = totpages;
    }

    // The first item index of the chosen page; for example, page 3 with a batch size of 20 starts
    // at item 40.
    index = (destPageNumber - 1) * batchsize;
    defSet.getPageStartingAtItem(index);
    startIndex = defSet.getRelativeStartingItemIndex();
    if (Output.Debug) Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);
    model.setDefRelativeStartingIndex(startIndex);
    model.setDefCurrentPageNumber(destPageNumber);

    long diff = System.currentTimeMillis() - starttime;
	if (Output.Debug) Output.writeWithSessionId(request, "End AlertHomePageEventHandler->doJumpToPage(): Total Time: " + diff + " milliseconds", 5);
    return model;
  }

  /**
   * count the alert definitions and the pages they fill
   *
   */
  public AlertHomePageModel doCount(String curStateId, PageRequest request) throws Exception
  {

    if (Output.Debug) Output.writeWithSessionId(request, "Start AlertHomePageEventHandler->doCount()", 5);
    long starttime = System.currentTimeMillis();
    AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);
    AXAlertDefItemSet defSet = model.getAllAlerts();
    int totalcount = defSet.getTotalItemCount();
    model.setDefCount(totalcount);
    int batchsize = model.getBatchSize();
    int numpages = totalcount / batchsize;
    int remainder = totalcount % batchsize;
    if (remainder > 0)
    {
      numpages++;
    }
    model.setDefPageCount(numpages);
    long diff = System.currentTimeMillis() - starttime;
	if (Output.Debug) Output.writeWithSessionId(request, "End AlertHomePageEventHandler->doCount(): Total Time: " + diff + " milliseconds", 5);
    return model;
  }

  /**
   * add the alert definition to our hashtable if selected
   * or remove the alert definition from the hashtable if unselected
   *
   */
  public void storeSelectedDefs(AlertHomePageModel alertsModel, PageRequest request) throws Exception
  {
    Hashtable ht = alertsModel.getSelectedDefs();
    AXAlertDefItemSet currentItemset = alertsModel.getAllAlerts();
    int startIndex = 0;
    int endIndex = currentItemset.getNumberOfRows();

    AXAlertDefItem item = null;
    String alertName = null;

    if (ht.size() > 0)
    {
      // The loop runs only when something is selected, since otherwise there is nothing to remove.
      for (int j = startIndex; j < endIndex; j++)
      {
        item = currentItemset.getAlertDefItem(j);
        alertName = item.getName();
        if ((alertName != null) && (ht.containsKey(alertName)))
        {
          ht.remove(alertName);
        }
      }
    }

    String[] rowsSelectedParamValues = ExcaliburUtil.getParameterValues(request,
                                                                        _handler,
                                                                        "selected_row");

    if (rowsSelectedParamValues != null)
    {
      for (int i = 0; i < rowsSelectedParamValues.length; i++)
      {
        // each value is "<row number>_<alert name>"
        String rowNumAndName = rowsSelectedParamValues[i];
        // Only the first underscore splits the value, so alert names may contain underscores, such
        // as "3_daily_stock", which becomes row 3 and name "daily_stock". A value without an
        // underscore makes substring throw. The row number is an index into the current page of
        // the item set.
        int nameStartIdx = rowNumAndName.indexOf("_");
        String rowNum = rowNumAndName.substring(0, nameStartIdx);
        alertName = rowNumAndName.substring(nameStartIdx + 1, rowNumAndName.length());
        item = currentItemset.getAlertDefItem(Integer.parseInt(rowNum));
        ht.put(alertName,item);
      }
    }
  }

  private ExcaliburComponent _handler = null;

}
