package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * This is a helper class for AlertHomePageXMLData.
 * This class renders the XML for current
 * and available subscription sections. 
 */

public class AlertSubscriptionXMLHelper
{
    
     /**
     * String literals denoting XML tag names
     */
    public static final String T_CURRENT_SUBSCRIPTIONS = "CurrentSubscriptions";
    public static final String T_AVAILABLE_SUBSCRIPTIONS = "AvailableSubscriptions";
    public static final String T_ALERT = "Alert";
    
     /**
     * Constructor that accepts a model as a param.
     * @param model 
     */
    public AlertSubscriptionXMLHelper(AlertHomePageModel model) throws XDException
    {
        // Rendering also writes to this model: the count setters below store totals once the last
        // page is seen.
        _model = model;    
    }
    
    /** 
     * Creates the XML for current subscriptions and available subscriptions Sections.
     */
    public void addSubscriptionInfo(XMLData data) throws AXException
    {
        try{
            //Get the AXAlertDefItemSet from the model
            AXAlertDefItemSet set = _model.getSubscribedAlerts();
            AXAlertDefItemSet groupset  = _model.getSubscribedAlertsForGroups();    

            //Setup the data T_CURRENT_SUBSCRIPTIONS
            //Setup attributes for the tag
            Hashtable attributes = new Hashtable();

            //Setup the attribute hashtable
            attributes = new Hashtable();
	        // Group subscriptions count toward the current-subscriptions rows. With 3 personal and
	        // 2 group rows, rowSize is 5 and "hasrows" is "true" even if the personal set is
	        // empty.
	        int rowSize =set.getNumberOfRows() + groupset.getNumberOfRows();
            if ((set == null) || (rowSize <= 0)){
                attributes.put("hasrows", "false");
            }
            else{
                attributes.put("hasrows", "true");
            }
 
           // A page shorter than the batch size is the last one, so the total is fixed as start
           // plus rows. For example, start 20 with 4 rows and batch 10 stores a count of 24.
           if(rowSize < _model.getBatchSize()){
                //Re-set the count
                int totalcount  = _model.getCurrSubRelativeStartingIndex() + rowSize;
                _model.setCurrSubCount(totalcount);
            }
            boolean hasNext = false;
            boolean hasPrevious = false;
        
             //Add pagination controls if the start index is not 0 or a full batch was returned
            boolean reqPagination = requiresPaginationControls(_model.getCurrSubRelativeStartingIndex(),rowSize);
            // When no pagination is needed, "hasprevious" and "hasnext" are left out of the tag
            // entirely rather than written as "false".
            if(reqPagination){              
                hasNext = hasCurrSubNext(_model,rowSize);
                hasPrevious = hasCurrSubPrevious(_model);
                //Add the attributes to the TagCurrentSubscriptions
                attributes.put("hasprevious",hasPrevious+"");
                attributes.put("hasnext",hasNext+"");
            }
            
            //  Add the TagCurrentSubscriptions
            data.addStartTag(T_CURRENT_SUBSCRIPTIONS,attributes);
            //Add the alerts    
            if(set != null)
            {
                 // Personal alerts are written first, then group alerts, all under the same
                 // CurrentSubscriptions tag.
                 addSubscribedAlerts(data, set,groupset);
            }
            //  Add the EndTag CurrentSubscriptions
            data.addEndTag(T_CURRENT_SUBSCRIPTIONS );

            //Setup data for T_AVAILABLE_SUBSCRIPTIONS
            set = _model.getSubscribableAlerts();

            //Setup the attribute hashtable
            attributes = new Hashtable();
            // The available section counts only its own set, with no group rows added.
            rowSize = set.getNumberOfRows();
            if ((set == null) || (rowSize <= 0)) {
                attributes.put("hasrows", "false");
            }else {
                attributes.put("hasrows", "true");
            }
      
            //Re-set available subscription count to the relscount  as this is the last set
            if(rowSize < _model.getBatchSize()){ 
                //Re-set the count
                int totalcount  = _model.getAvailSubRelativeStartingIndex() + rowSize;
                _model.setAvailSubCount(totalcount);
            }
           hasNext = false;
           hasPrevious = false;
            
            if(requiresPaginationControls(_model.getAvailSubRelativeStartingIndex(),rowSize)){
                hasNext = hasAvailSubNext(_model,rowSize);
                hasPrevious = hasAvailSubPrevious(_model);
                //Add the attributes to the TagAvailableSubscriptions
                attributes.put("hasprevious",hasPrevious+"");
                attributes.put("hasnext",hasNext+"");
            }            
            //  Add the T_AVAILABLE_SUBSCRIPTIONS
            data.addStartTag(T_AVAILABLE_SUBSCRIPTIONS,attributes);
            if(set!=null)
            {
                addSubscribableAlerts(data,set);
             }     
            
            //  Add the EndTag AvailableSubscriptions
            data.addEndTag(T_AVAILABLE_SUBSCRIPTIONS );           

        }catch(XDException e){
            throw new AXException(e);
        }
    }


    /**
     * Add all of the information for the subscribed AXAlertDefItemSet objects
     *
     * This method does NOT start and end the parent tag
     * @param data the page where we will write data
     * @param set the AXAlertDefItems to render
     * @param groupset the alert group subscriptions to render
     * 
     */
    private void addSubscribedAlerts(XMLData data, AXAlertDefItemSet set,AXAlertDefItemSet groupset) throws AXException{
        
        XDConnection con = _model.getXDConnection();
        AXFramework.createAXSubscriptionManager(con);
        int rows = set.getNumberOfRows();

        for (int i = 0; i < rows; i++)
        {
            AXAlertDefItem item = set.getAlertDefItem(i);
            Hashtable attributes = new Hashtable();
            String alertname = item.getName();
            String description = item.getDescription();
            //Add the attributes
            if(alertname != null) {
                attributes.put("alertname", alertname);
            }
            if(description != null){
                attributes.put("description",description);
            }
             //  Add the Tag
            data.addStartTag(T_ALERT, attributes);
            data.addEndTag(T_ALERT);
        }
        
        //Add the alert group subscriptions
        if(groupset != null){
            rows = groupset.getNumberOfRows();
              for (int i = 0; i < rows; i++)
            {
                AXAlertDefItem item = groupset.getAlertDefItem(i);
                Hashtable attributes = new Hashtable();
                String alertname = item.getName();
                String description = item.getDescription();
                //Add the attributes
                if(alertname != null) {
                    attributes.put("alertname", alertname);
                }
                if(description != null){
                    attributes.put("description",description);
                }
                 // Only group rows carry "isgroupsub". Personal rows have no such attribute at
                 // all.
                 attributes.put("isgroupsub","true");
                 //  Add the Tag
                data.addStartTag(T_ALERT, attributes);
                data.addEndTag(T_ALERT);
            }
        }
    }
    
    
    /**
     * Add all of the information for an AXAlertDefItemSet object
     *
     * This method does NOT start and end the parent tag
     * @param data the page where we will write data
     * @param set the AXAlertDefItemSet to render
     */
    private void addSubscribableAlerts(XMLData data, AXAlertDefItemSet set) throws AXException{
        
        int rows = set.getNumberOfRows();
        for (int i = 0; i < rows; i++){
            AXAlertDefItem item = set.getAlertDefItem(i);
            Hashtable attributes = new Hashtable();
            String alertname = item.getName();
            String description = item.getDescription();
            //Add the attributes
            if(alertname != null){
                attributes.put("alertname",alertname);
            }
            if(description != null){
                attributes.put("description",description);
            }
            
             //  Add the Tag
            data.addStartTag(T_ALERT, attributes);
            data.addEndTag(T_ALERT);
        }        
    }
    
    /**
     * Indicates if the page needs to display pagination controls.
     * This will return true if relative start index is not 0 or rowSize is at least batchSize.
     * 
     */
    protected boolean requiresPaginationControls( int relStartIndex, int rowSize) throws XDException
    {
        // Any non-zero start index needs controls. At start 0, controls appear only for a full
        // batch. With batch 10, start 0 and 10 rows gives true, while start 0 and 9 rows gives
        // false.
        boolean retVal = false;

        int batchSize = _model.getBatchSize();

        if ( relStartIndex == 0 )
        {
            if ( (rowSize == 0 ) || (rowSize < batchSize) )
            {
                retVal = false;
            }
            else
            {
                retVal = true;
            }
        }
        else
        {   //page index > 0, so there is a previous set
            retVal = true;
        }

        return retVal;
    }
   
    /**
     * Indicates if availsub has a previous set of alerts to display
     */
    protected boolean hasAvailSubPrevious(AlertHomePageModel model) throws XDException
    {
        boolean hasPrevious = false;
        int relStartIndex = model.getAvailSubRelativeStartingIndex();
        int batchSize = model.getBatchSize();
        // A previous page is reported only when a whole batch lies before the start. With batch
        // 10, start 10 gives true and start 5 gives false.
        if (relStartIndex >= batchSize)
            hasPrevious = true;  //at least one batch precedes this one
        return hasPrevious ;
    }

    /**
     * Indicates if availsub has a next set of alerts to display
     */
    protected boolean hasAvailSubNext(AlertHomePageModel model, int rowSize) throws XDException
    {
        boolean hasNext = false;
        int relStartIndex = model.getAvailSubRelativeStartingIndex();
        int count = model.getAvailSubCount();
        int batchSize = model.getBatchSize();

        // While the count is unknown, a full page is taken to mean more rows may follow. Once the
        // count is known, next exists only if this page ends before it. For example, start 10 with
        // 10 rows and count 24 gives 20 < 24, so true.
        if ( count == AlertHomePageModel.COUNT_NOT_AVAILABLE )     //The total count is not known yet
        {
            if ( rowSize >= batchSize )  //if rowsize >= batchsize, and count is -1 then assume there are more rows
            {
                hasNext = true;
            }
        }
        else
        {
            if ((relStartIndex + rowSize) < count )
            {   //batch size is smaller, and relEndIndex is < COUNT
                //so, there must be more rows
                hasNext = true;
            }
        }
        return hasNext;
    }
    
    /**
     * Indicates if currsub has a previous set of alerts to display
     */
    protected boolean hasCurrSubPrevious(AlertHomePageModel model) throws XDException
    {
        boolean hasPrevious = false;
        int relStartIndex = model.getCurrSubRelativeStartingIndex();
        int batchSize = model.getBatchSize();
        if (relStartIndex >= batchSize)
            hasPrevious = true;  //at least one batch precedes this one
        return hasPrevious ;
    }

    /**
     * Indicates if currsub has a next set of alerts to display
     */
    protected boolean hasCurrSubNext(AlertHomePageModel model, int rowSize) throws XDException
    {
        boolean hasNext = false;
        int relStartIndex = model.getCurrSubRelativeStartingIndex();
        int count = model.getCurrSubCount();
        int batchSize = model.getBatchSize();

        // This follows the same rule as hasAvailSubNext, using the current-subscription index and
        // count.
        if ( count == AlertHomePageModel.COUNT_NOT_AVAILABLE )     //The total count is not known yet
        {
            if ( rowSize >= batchSize )  //if rowsize >= batchsize, and count is -1 then assume there are more rows
            {
                hasNext = true;
            }
        }
        else
        {
            if ((relStartIndex + rowSize) < count )
            {   //batch size is smaller, and relEndIndex is < COUNT
                //so, there must be more rows
                hasNext = true;
            }
        }
        return hasNext;
    }


    private AlertHomePageModel _model = null;
}
