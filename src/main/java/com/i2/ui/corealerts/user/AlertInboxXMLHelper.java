/*
 * Builds the XML for one page of the alert inbox from an AlertHomePageModel: the alert
 * classification list, the column headers, one entry per inbox row, and the item and page counts.
 * addInboxInfo is the entry point and writes AlertTypes, InboxHeader, InboxEntries, NumberOfItems
 * and NumberOfPages, in that order, into the XMLData it is given. When the current batch is
 * treated as the last one, it also writes the total count and page count back into the model. The
 * pagination checks and the NumberOfPages element then read those values. XDExceptions from the
 * item set are rethrown as AXException.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class AlertInboxXMLHelper
{
    
    /**  Holds AlertHomePageModel      */
    private AlertHomePageModel _model = null;
    
    /**  Holds PageRequest      */
    private PageRequest _request = null;
    
    /**  Holds AXInboxItemSet      */
    private AXInboxItemSet _itemset = null;
    
    //  Hold the XML Tags
    /**  Holds Tag representing Alert Types*/
    public static final String T_ALERTTYPES = "AlertTypes";
    
    /**  Holds Type Tag*/
    public static final String T_TYPE = "Type";
    
    /**  Holds InboxEntries Tag */
    public static final String T_INBOXENTRIES = "InboxEntries";
    
    /**  Holds Tag representing Inbox Header */
    public static final String T_INBOXHEADER = "InboxHeader";
    
    /**  Holds Tag representing Inbox Header details */
    public static final String T_HEADER = "Header";
    
    /**  Holds Tag representing Inbox Entry details */
    public static final String T_ENTRY = "Entry";
    
    /**  Holds Tag representing Inbox Item details */
    public static final String T_COL = "Col";
    
    /**  Holds Tag representing total Inbox Item list */
    public static final String T_NUMBER_OF_ITEMS = "NumberOfItems";
    
    /**  Holds Tag representing total pages in Alert Inbox screen */
    public static final String T_NUMBER_OF_PAGES = "NumberOfPages";
    
    
    /**
     * Constructor that initialises model, request and AXInboxItemSet parameters
     * 
     * @param model 
     * @param request 
     * @throws XDException
     */
    public AlertInboxXMLHelper(AlertHomePageModel model,PageRequest request) throws XDException
    {
        _model = model;
        _request = request;
        // The inbox set is fetched once here and may be null, in which case addInboxInfo writes an
        // InboxEntries element with no content; any XDException from the model escapes the
        // constructor.
        _itemset =_model.getAXInboxSet();
    }
    
    /**
     This method is to add Alert Inbox information elements and attributes into the XMLData.
     The AXInboxItemSet is obtained from AlertHomePageModel in the constructor.
    
     @param data
     * @throws AXException
     
     */
    public void addInboxInfo(XMLData data) throws AXException
    {
        // XDException raised anywhere below is wrapped, so the method declares only AXException.
        try
        {
            //add alert Classification Types and inbox header
            addClassificationTypeInfo(data, _request);
            // Classification types and headers are written first, so they come before InboxEntries
            // in the output.
            addHeaderInfo(data, _request);
            
            // Stays empty when there is no item set, so InboxEntries is then written without
            // attributes.
            Hashtable attributes = new Hashtable();
            // Remains 0 without an item set, which leaves the later pagination check depending
            // only on the relative starting index.
            int totalrows = 0;
            
            if(_itemset != null)
            {
                int rowSize = _itemset.getNumberOfRows();
                // rows is the size of the current batch, not the overall total.
                attributes.put("rows",""+rowSize+"");
                
                _model.getCount();
                // The selection loop below covers every row of the current batch, from index 0 up
                // to rowSize.
                int startIndex = 0;
                int	endIndex = rowSize;
                
                int batchSize = _model.getBatchSize();
                totalrows = _itemset.getTotalItemCount();
                
                // A batch shorter than the batch size, or one holding every item, is treated as
                // the last batch, so the total count and page count are worked out here. Example:
                // relative start 20, 7 rows and batch size 10 give a count of 27; 27/10 is 2 with
                // remainder 7, so there are 3 pages.
                if(rowSize < batchSize || rowSize == totalrows)
                {
                    int totalcount = _model.getRelativeStartingIndex() + rowSize;
                    // Stored in the model, where hasNext and the NumberOfItems element read it
                    // back later in this method.
                    _model.setCount(totalcount);
                    
                    int numpages = totalcount/batchSize;
                    int remainder = totalcount%batchSize;
                    if(remainder > 0) numpages++;
                    _model.setPageCount(numpages);
                }
                
                boolean hasNext = false;
                boolean hasPrevious = false;
                
                // The hasprevious and hasnext attributes are only emitted when paging applies;
                // otherwise they are absent rather than false.
                if(requiresPaginationControls(_itemset, rowSize, totalrows))
                {
                    // hasNext reads the count the model may have just received above, so this call
                    // must come after that update.
                    hasNext = hasNext(_model, rowSize);
                    hasPrevious =  hasPrevious(_model);
                    attributes.put("hasprevious",hasPrevious+"");
                    attributes.put("hasnext",hasNext+"");
                }
                // Display indexes are 1-based and inclusive: relative start 20 with 7 rows gives
                // 21 to 27, and with 0 rows the end index is one less than the start.
                int displaystartindex = _model.getRelativeStartingIndex()+1;
                int displayendindex = displaystartindex + rowSize - 1;
                attributes.put("startindex",displaystartindex+"");
                attributes.put("endindex",displayendindex+"");
                
                int numofselectedrowsincurrentpage = 0;
                int numofselecteditemsinotherpages = 0;
                String logid = null;
                // The selection map is keyed by log id; rows whose log id is null never count as
                // selected.
                Hashtable selectedItems = _model.getSelectedObjIdsAndItems();
                
                for(int i=startIndex;i<endIndex;i++){
                    logid = _itemset.getInboxItem(i).getLogId();
                    //Increment the count.
                    if(logid != null && (selectedItems.containsKey(logid))){
                        numofselectedrowsincurrentpage++;
                    }
                }
                // Items selected on other pages are the part of the selection this page does not
                // account for: 5 selected overall with 2 on this page gives 3.
                numofselecteditemsinotherpages = selectedItems.size()-numofselectedrowsincurrentpage;
                
                attributes.put("numofselecteditemsinotherpages", numofselecteditemsinotherpages+"");
                
                // Mirrors the flag that makes addHeaderInfo and addItems add the notificationmsg
                // header and column.
                attributes.put("showNotification",_model.isShowNotificationMsg()+"");
                
                // The tag name is a literal with the same value as T_INBOXENTRIES, so changing
                // that constant does not change this output; the same holds for NumberOfItems and
                // NumberOfPages below.
                data.addStartTag("InboxEntries", attributes);
                addItems(data, _itemset);
            }
            else
            {
                data.addStartTag("InboxEntries", attributes);
            }
            data.addEndTag("InboxEntries");
            
            data.addStartTag("NumberOfItems");
            // Starts from the model's count, which the last-batch branch above may have just
            // updated.
            int count = _model.getCount();
            int numOfRows = 0;
            if(_itemset != null)
            {
                numOfRows = _itemset.getNumberOfRows();
                _itemset.getRelativeStartingItemIndex();
            }
            
            // Without paging controls the whole list fits in this batch, so the row count is shown
            // instead of the model's count; with no item set that row count is 0.
            boolean hasControls = requiresPaginationControls(_itemset, numOfRows, totalrows);
            
            if(!hasControls)count = numOfRows;
            data.addString(Integer.toString(count));
            data.addEndTag("NumberOfItems");
            
            Hashtable pageatts = new Hashtable();
            // The current page number comes from the model; total pages is the value set above or
            // whatever the model already held.
            pageatts.put("currentpagenumber",_model.getCurrentPageNumber()+"");
            pageatts.put("totalpages",_model.getPageCount()+"");
            data.addStartTag("NumberOfPages", pageatts);
            data.addEndTag("NumberOfPages");
        }
        catch(XDException e)
        {
            throw new AXException(e);
        }
    }
    
    
    /**
     * Writes AlertTypes with a selectedtype attribute from the model's current alert type, then
     * one Type element per classification in the model's set, holding its name, in set order.
     */
    private void addClassificationTypeInfo(XMLData data,PageRequest request) throws AXException
    {
        String type = _model.getAlertType();
        Hashtable attributes = new Hashtable();
        attributes = new Hashtable();
        attributes.put("selectedtype",type);
        data.addStartTag(T_ALERTTYPES,attributes);

        AXAlertClassificationItemSet set = _model.getAXClassificationSet();
        int rows = set.getNumberOfRows();
        if(rows > 0)
        {
            for(int i=0;i<rows;i++)
            {
                AXAlertClassification alerttype = set.getAlertClassificationItem(i);
                data.addStartTag(T_TYPE);
                data.addString(alerttype.getName());
                data.addEndTag(T_TYPE);
            }
        }
        data.addEndTag(T_ALERTTYPES);
    }
     /**
      This method is to add Inbox Header information elements and attributes into the XMLData.
      @param data 
    
      @param request
      */
    private void addHeaderInfo(XMLData data,PageRequest request) throws AXException
    {
        data.addStartTag(T_INBOXHEADER);
        // The model's sort column decides which sortable header carries the model's sort
        // direction.
        String sortCol = _model.getSortColumn();
        String sortdir = _model.getSortDirection();
        Hashtable attributes = new Hashtable();
        String label = null;
        // The detail header appears only when the model enables the detail icon; its value is the
        // localized view label.
        if(_model.isShowDetailIcon()){
            attributes = new Hashtable();
            label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.VIEW");
            attributes.put("label","detail");
            attributes.put("value",label);
            data.addStartTag(T_HEADER,attributes);
            data.addEndTag(T_HEADER);
        }
        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.STATUS");
        attributes.put("label","status");
        attributes.put("value",label);
        // Only status, priority and date carry a sortdir attribute: the one matching the model's
        // sort column gets the model's direction and the others get nosort, while alertname has
        // none.
        if(sortCol != null && sortCol.equals("status")){
            attributes.put("sortdir",sortdir);
        }else{
            attributes.put("sortdir","nosort");
        }
        data.addStartTag(T_HEADER,attributes);
        data.addEndTag(T_HEADER);
        
        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.ALERTNAME");
        attributes.put("label","alertname");
        attributes.put("value",label);
        data.addStartTag(T_HEADER,attributes);
        data.addEndTag(T_HEADER);
        
        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.PRIORITY");
        attributes.put("label","priority");
        if(sortCol != null && sortCol.equals("priority")){
            attributes.put("sortdir",sortdir);
        }else{
            attributes.put("sortdir","nosort");
        }
        attributes.put("value",label);
        data.addStartTag(T_HEADER,attributes);
        data.addEndTag(T_HEADER);
        
        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.DATE");
        attributes.put("label","date");
        if(sortCol != null && sortCol.equals("date")){
            attributes.put("sortdir",sortdir);
        }else{
            attributes.put("sortdir","nosort");
        }
        attributes.put("value",label);
        data.addStartTag(T_HEADER,attributes);
        data.addEndTag(T_HEADER);
        
        // Uses the same flag that makes addItems add a notificationmsg column to each entry.
        if(_model.isShowNotificationMsg()){
            attributes = new Hashtable();
            label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.LABEL.NOTIFICATIONMESSAGE");
            attributes.put("label","notificationmsg");
            attributes.put("value",label);
            data.addStartTag(T_HEADER,attributes);
            data.addEndTag(T_HEADER);
        }
        data.addEndTag(T_INBOXHEADER);
    }
    
    
    /**
     This method is to add Inbox Items information elements and attributes into the XMLData.
    
     @param data 
     @param set 
     */
    private void addItems(XMLData data,AXInboxItemSet set)throws AXException {
        try{
            int rows = set.getNumberOfRows();
            for(int i=0;i<rows;i++)
            {
                AXInboxItem item = set.getInboxItem(i);
                String logId = item.getLogId();
                Hashtable attributes = new Hashtable();
                // row_id is the 0-based position within the current batch, not within the whole
                // inbox.
                attributes.put("row_id",i+"");
                if(logId != null) {
                    // Entries whose log id is in the model's selection are marked selected;
                    // entries without a log id get neither selected nor log_id.
                    if(_model.getSelectedObjIdsAndItems().containsKey(logId)){
                        if(Output.Debug){
                            Output.writeWithSessionId(_request,logId+" Selected",1);
                        }
                        attributes.put("selected", "true");
                    }
                    attributes.put("log_id",logId);
                }                   
                data.addStartTag(T_ENTRY,attributes);

                
                AXAlertItemStatusENC status = item.getStatus();
                String szStatus = null;
                if(status != null) {
                    // The label is looked up under a key built from the upper-cased status name,
                    // and the raw status text is used when no localized label is found.
                    szStatus = LocalizationHelper.getLocalizedlabel(_request.getServletRequest(),"SRM.ALERT.INBOXENTRY.STATUS."+status.toString().toUpperCase());
                    if(szStatus ==null) {
                        szStatus = status.toString();
                    }
                }

                AXAlertPriorityENC priority = item.getPriority();
                String alertName = null;
                // The display label is preferred, with the alert definition name as the fallback.
                String displayLabel = item.getAlertDisplayLabel();
                if(displayLabel != null)alertName = displayLabel;
                else alertName = item.getAlertDefName();
                String date = item.getLogTimeStamp();
                
                // Columns follow the header order: detail, status, alertname, priority, date, then
                // notificationmsg when enabled; the detail column is always written, with no text.
                attributes = new Hashtable();
                attributes.put("label","detail");
                data.addStartTag(T_COL,attributes);
                data.addEndTag(T_COL);
                
                attributes = new Hashtable();
                attributes.put("label","status");
                data.addStartTag(T_COL,attributes);
                // A missing status, like the other missing values below, is written as an empty
                // string.
                if(status == null) data.addString("");
                else data.addString(szStatus);
                data.addEndTag(T_COL);
                
                attributes = new Hashtable();
                attributes.put("label","alertname");
                data.addStartTag(T_COL,attributes);
                if(alertName == null) alertName = "";
                data.addString(alertName);
                data.addEndTag(T_COL);
                
                attributes = new Hashtable();
                // Mark URGENT priority entries.
                attributes.put("label","priority");
                // urgent is set only when the priority's string form is exactly URGENT; the cell
                // shows that raw string, not a localized label.
                if(priority != null && priority.toString().equals("URGENT"))attributes.put("urgent","true");
                data.addStartTag(T_COL,attributes);
                if(priority == null)data.addString("");
                else data.addString(priority.toString());
                data.addEndTag(T_COL);
                
                attributes = new Hashtable();
                attributes.put("label","date");
                data.addStartTag(T_COL,attributes);
                if(date == null) date = "";
                data.addString(date);
                data.addEndTag(T_COL);
                
                if(_model.isShowNotificationMsg()){
                    String notificationMsg = item.getLogDescription();
                    attributes = new Hashtable();
                    attributes.put("label","notificationmsg");
                    data.addStartTag(T_COL,attributes);
                    if(notificationMsg == null) notificationMsg = "";
                    data.addString(notificationMsg);
                    data.addEndTag(T_COL);
                }   
                data.addEndTag(T_ENTRY);
            }
        }catch(XDException e){
            // Wrapped so callers see only AXException.
            throw new AXException(e);
        }
    }
    
    /**
     * Returns false only when the view starts at the first item and the batch is empty, shorter
     * than the batch size, or equal to the total count, meaning everything fits on one page.
     * Example: start 0, batch 10 and 7 rows give false; start 10 with 7 rows gives true.
     */
    protected boolean requiresPaginationControls(AXInboxItemSet itemSet,int rowSize,int totalrows) throws XDException
    {
        boolean retVal = false;
        int relStartIndex = _model.getRelativeStartingIndex();
        int batchSize = _model.getBatchSize();
        if(relStartIndex == 0 && (rowSize == 0 || rowSize < batchSize || rowSize == totalrows))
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
     This method is to check if there are previous Alert Inbox entries.
    
     @param model
     */
    protected boolean hasPrevious(AlertHomePageModel model)throws XDException {
        boolean hasPrevious = false;
        int relStartIndex = model.getRelativeStartingIndex();
        int batchSize = model.getBatchSize();
        // A previous page exists once the view starts at least one full batch in: start 10 with
        // batch 10 gives true, and start 5 gives false.
        if(relStartIndex >= batchSize)hasPrevious = true;
        return hasPrevious;
    }
    
    /**
     This method is to check if there are Next Alert Inbox entries.
    
     @param model
     */
    protected boolean hasNext(AlertHomePageModel model,int rowSize) throws XDException {
        boolean hasNext = false;
        int relStartIndex = model.getRelativeStartingIndex();
        int count = model.getCount();
        int batchSize = model.getBatchSize();
        // With no known count, a full batch is taken to mean more items follow, so 10 rows with
        // batch 10 gives true. Otherwise a next page exists while the rows shown end before the
        // count: start 10, 10 rows and count 27 give 20 < 27, so true.
        if(count == AlertHomePageModel.COUNT_NOT_AVAILABLE){
            if(rowSize >= batchSize)hasNext = true;
        }else{
            if(relStartIndex + rowSize < count)hasNext = true;
        }
        return hasNext;
    }
}
