/*
 * Writes the alert definition list page as XML from the page model. An AlertDefinitions element
 * carries paging and selection attributes plus one Alert child per row on the current page.
 * NumberOfItems and NumberOfPages elements follow it. When the current page turns out to be the
 * last one, the writer also works out the real total and page count and stores them back in the
 * model, which the event handlers' paging reads.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDException;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class AlertDefinitionXMLHelper
{



public static final String T_ALERT_DEFINITIONS  = "AlertDefinitions";
public static final String T_ALERT = "Alert";
public static final String T_NUMBER_OF_ITEMS = "NumberOfItems";
public static final String T_NUMBER_OF_PAGES = "NumberOfPages";


  private AlertHomePageModel _model = null;
/**
 * Writes the alert definitions held by the given model as XML.
 *
 * @param   model the model holding the alert definitions
 */
public AlertDefinitionXMLHelper(AlertHomePageModel model) throws XDException
{
    _model = model;
}


/**
 * Any XDException raised while writing is rethrown as an AXException. With no item set, an empty
 * AlertDefinitions element is written and the item count falls back as described below.
 */
public void addDefinitionInfo(XMLData data) throws AXException
{
  try
  {
    AXAlertDefItemSet set =  _model.getAllAlerts();
    Hashtable attributes = new Hashtable();
    int totalrows = 0;
    if (set != null)
    {
      int rowSize = set.getNumberOfRows();
      attributes.put("rows", rowSize+"");

      int totalcount = _model.getDefCount();
      int startIndex = 0;
      int endIndex = rowSize;


      int batchSize = _model.getBatchSize();
      totalrows = set.getTotalItemCount();

      // on the last page the total count is known
      if ((rowSize < batchSize) || (rowSize == totalrows))
      {
        totalcount = _model.getDefRelativeStartingIndex() + rowSize;
        _model.setDefCount(totalcount);
        int numpages = totalcount / batchSize;
        int remainder = totalcount % batchSize;
        if (remainder > 0)
        {
          numpages++;
        }
        _model.setDefPageCount(numpages);
      }

      boolean hasNext = false;
      boolean hasPrevious = false;
      // hasprevious and hasnext are written only when paging is needed, so both are absent for a
      // single-page list.
      if (requiresPaginationControls(set, rowSize, totalrows))
      {
        hasNext = hasNext(_model, rowSize);
        hasPrevious = hasPrevious(_model);

        attributes.put("hasprevious", hasPrevious + "");
        attributes.put("hasnext", hasNext + "");
      }

      // One-based display range; for example, start 40 with 5 rows shows 41 to 45. An empty page
      // gives an end one below the start.
      int displaystartindex = _model.getDefRelativeStartingIndex() + 1;
      int displayendindex = displaystartindex + rowSize - 1;

      attributes.put("startindex", displaystartindex + "");
      attributes.put("endindex", displayendindex + "");

      int numofselectedrowsincurrentpage = 0;
      int numofselecteditemsinotherpages = 0;

      String alertname = null;
      Hashtable selectedItems = _model.getSelectedDefs();
      for (int i = startIndex; i < endIndex; i++)
      {
        alertname  = set.getAlertDefItem(i).getName();

        if ((alertname != null) && (selectedItems.containsKey(alertname)))
        {
          numofselectedrowsincurrentpage++;
        }
      }
      // The selection table spans all pages. With 7 selected and 2 of them on this page, 5 are
      // reported as selected elsewhere.
      numofselecteditemsinotherpages = selectedItems.size() - numofselectedrowsincurrentpage;

      attributes.put("numofselecteditemsinotherpages", numofselecteditemsinotherpages+"");

      data.addStartTag(T_ALERT_DEFINITIONS, attributes);

        addDefinitions(data, set);
    }
    else
    {
	  
	  data.addStartTag(T_ALERT_DEFINITIONS, attributes);

    }

    data.addEndTag(T_ALERT_DEFINITIONS);
    data.addStartTag( T_NUMBER_OF_ITEMS);
    
    int count = _model.getDefCount();
    int numOfRows = 0;
    if (set != null)
    {
      numOfRows = set.getNumberOfRows();
      set.getRelativeStartingItemIndex();
    }

    // Without paging, the item count is the number of rows shown rather than the stored count.
    if (!requiresPaginationControls(set, numOfRows, totalrows))
    {
      count = numOfRows;
    }
    
    data.addString(Integer.toString(count));
    data.addEndTag(T_NUMBER_OF_ITEMS);

    Hashtable pageatts = new Hashtable();
    pageatts.put("currentpagenumber",_model.getDefCurrentPageNumber() +"");
    pageatts.put("totalpages",_model.getDefPageCount()+"");
    data.addStartTag(T_NUMBER_OF_PAGES, pageatts);
    data.addEndTag(T_NUMBER_OF_PAGES);
  }
  catch (XDException e)
  {
    throw new AXException(e);
  }
}

/**
 * Writes one empty Alert element per row. The row_id is the row's index within the current page,
 * and name and description are written only when they are not null.
 */
private void addDefinitions(XMLData data, AXAlertDefItemSet set) throws AXException
{
    _model.getXDConnection();
    int rows = set.getNumberOfRows();
    for (int i = 0; i < rows; i++)
    {
        AXAlertDefItem item = set.getAlertDefItem(i);
        Hashtable attributes = new Hashtable();
        String alertname = item.getName();
        String description = item.getDescription();
        attributes.put("row_id", i+"");
        if (alertname != null)
        {
          attributes.put("alertname", alertname);
        }
        if (description != null)
        {
          attributes.put("description", description);
        }
        data.addStartTag(T_ALERT, attributes);
        data.addEndTag(T_ALERT);
    }

}



    /**
     * Paging is needed unless the list is on its first page and that page is empty, shorter than a
     * batch, or holds every row.
     */
    protected boolean requiresPaginationControls(AXAlertDefItemSet itemSet, int rowSize, int totalrows) throws XDException
    {
      boolean retVal = false;

      int relStartIndex = _model.getDefRelativeStartingIndex();
      int batchSize = _model.getBatchSize();

      if ((relStartIndex == 0) &&
          ((rowSize == 0) || (rowSize < batchSize) || (rowSize == totalrows)))
      {
        retVal = false;
      }
      else
      {
        retVal = true;
      }

      return retVal;
    }

    /**
     * There is a previous page once the start index has reached at least one full batch.
     */
    protected boolean hasPrevious(AlertHomePageModel model) throws XDException
    {
      boolean hasPrevious = false;

      int relStartIndex = model.getDefRelativeStartingIndex();
      int batchSize = model.getBatchSize();

      if (relStartIndex >= (batchSize))
      {
        hasPrevious = true;
      }
      return hasPrevious;
    }

    /**
     * When the total is unknown, a full page is taken to mean more may follow. Otherwise there is
     * a next page while the rows shown end before the count; for example, start 40 with 5 rows and
     * a count of 45 gives false.
     */
    protected boolean hasNext(AlertHomePageModel model, int rowSize) throws XDException
    {
      boolean hasNext = false;

      int relStartIndex = model.getDefRelativeStartingIndex();
      int count = model.getDefCount();
      int batchSize = model.getBatchSize();

      // count is -1 while the total is not known yet
      if (count == AlertHomePageModel.COUNT_NOT_AVAILABLE)
      {
        if ((rowSize >= batchSize))
        {
          hasNext = true;
        }
      }
      else if ((relStartIndex + rowSize) < count)
      {
        hasNext = true;
      }
      return hasNext;
    }

}
