package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.StringTokenizer;

/**
 * This class is a helper class for AlertHomePageEventHandler. This class
 * handles the requests to paginate in the currently subscribed
 * alerts and the alerts that are available for subscription.
 * In addition, it also allows the user to unsubscribe from one/more alerts.
 */
public class AlertSubscriptionEventHelper
{

    /**
     * Constructs an object of this class. Any initialization that is
     * common to methods in this class should go in this constructor.
     */
    public AlertSubscriptionEventHelper(ExcaliburComponent handler)
    {
        // The handler's component name is the prefix of the session key that getSavedModel reads.
        _handler = handler;
    }
    
    /**
     * Retrieves the <code>AlertHomePageModel</code> object from
     * the session.
     */
    protected AlertHomePageModel getSavedModel(String curStateId,PageRequest request) throws Exception
    {
        // The model must already be stored in the session under the component name plus "_MODEL",
        // because every caller uses the result without a null check. curStateId plays no part in
        // the lookup.
        AlertHomePageModel model =  (AlertHomePageModel) request.getSessionAttribute(_handler.getComponentName() + "_MODEL");
        return model;
    }


    /** 
     * Paginates through the alerts that are currently available for
     * subscription.<br>
     * It retrieves the next batch of records from the AXAlertDefItemSet
     * for the user and re-sets the start index.
     */
    public AlertHomePageModel doAvailSubNext(String curStateId, PageRequest request) throws Exception
    {
        // The Output.Debug guard keeps the message concatenation from running when debug output is
        // off.
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Start AlertHomePageEventHandler->doAvailSubNext()",LOG_LEVEL);
        
        long starttime = System.currentTimeMillis();

        AlertHomePageModel model = getSavedModel(curStateId,request);
        //Get the retrieved alert items set
        AXAlertDefItemSet defItemSet = model.getSubscribableAlerts();
        int startIndex = model.getAvailSubRelativeStartingIndex();
        // This is the size of the page being left, so it must be read before getNextPage moves the
        // set.
        int rows = defItemSet.getNumberOfRows();
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Prev startIndex="+startIndex,
                                                LOG_LEVEL);
       int nextpagerows = defItemSet.getNextPage();
        // The start index moves forward by the old page's row count, and only if the next page has
        // rows. For example, start 20 with 10 rows becomes 30 when getNextPage returns 7, and
        // stays 20 when it returns 0.
        if (nextpagerows >0) {
            startIndex += rows;
        }
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Setting startIndex="+startIndex,
                                                LOG_LEVEL);
        
        //Set the start index on the HomePageModel
        model.setAvailSubRelativeStartingIndex(startIndex);

        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "End AlertHomePageEventHandler->doAvailSubNext(): Total Time: " + diff + " milliseconds",
                                                LOG_LEVEL);        
        return model;
        
    }


    /** 
     * Paginates through the alerts that are currently available for
     * subscription.<br>
     * It retrieves the previous batch of records from the AXAlertDefItemSet
     * for the user and re-sets the start index.
     */
    public AlertHomePageModel doAvailSubPrevious(String curStateId, PageRequest request) throws Exception
    {
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Start AlertHomePageEventHandler->doAvailSubPrevious()",LOG_LEVEL);
        
        long starttime = System.currentTimeMillis();

        AlertHomePageModel model = getSavedModel(curStateId,request);
        //Get the current start index
        int startIndex = model.getAvailSubRelativeStartingIndex();

        //Get the retrieved alert items set from the model
        AXAlertDefItemSet defItemSet = model.getSubscribableAlerts();
        
        //Retrieve the previous batch
        defItemSet.getPreviousPage();
        // Going back subtracts the configured batch size rather than a row count, and the result
        // is clamped at 0. For example, start 25 with batch 10 becomes 15, and start 5 becomes 0.
        int batchSize = model.getBatchSize();
        startIndex -= batchSize;
        if(startIndex < 0){
            startIndex = 0;
        }        
        //Set the start index on the HomePageModel
        model.setAvailSubRelativeStartingIndex(startIndex);

        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "End AlertHomePageEventHandler->doAvailSubPrevious(): Total Time: " + diff + " milliseconds",
                                                LOG_LEVEL);        
        return model;
    }

    
    /** 
     * Paginates through the subscribed alerts.<br>
     * It retrieves the next batch of records from the AXAlertDefItemSet
     * for the user and re-sets the start index.
     */
    public AlertHomePageModel doCurrSubNext(String curStateId, PageRequest request) throws Exception
    {
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Start AlertHomePageEventHandler->doCurrSubNext()",LOG_LEVEL);
        
        long starttime = System.currentTimeMillis();

        AlertHomePageModel model = getSavedModel(curStateId,request);
        //Get the retrieved alert items set
        AXAlertDefItemSet defItemSet = model.getSubscribedAlerts();
        int startIndex = model.getCurrSubRelativeStartingIndex();
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Prev startIndex="+startIndex,
                                                LOG_LEVEL);
        
        //Retrieve the next batch
        defItemSet.getNextPage();
        // For subscribed alerts the start index comes from the set itself, so the model follows
        // whatever page the set reports.
        startIndex = defItemSet.getRelativeStartingItemIndex();
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Setting startIndex="+startIndex,
                                                LOG_LEVEL);
        
        //Set the start index on the HomePageModel
        model.setCurrSubRelativeStartingIndex(startIndex);

        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "End AlertHomePageEventHandler->doCurrSubNext(): Total Time: " + diff + " milliseconds",
                                                LOG_LEVEL);        
        return model;
        
    }


    /** 
     * Paginates through the subscribed alerts.<br>
     * It retrieves the previous batch of records from the AXAlertDefItemSet
     * for the user and re-sets the start index.
     */
    public AlertHomePageModel doCurrSubPrevious(String curStateId, PageRequest request) throws Exception
    {
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Start AlertHomePageEventHandler->doCurrSubPrevious()",LOG_LEVEL);
        
        long starttime = System.currentTimeMillis();

        AlertHomePageModel model = getSavedModel(curStateId,request);
        //Get the current start index
        int startIndex = model.getCurrSubRelativeStartingIndex();

        //Get the retrieved alert items set from the model
        AXAlertDefItemSet defItemSet = model.getSubscribedAlerts();
        
        //Retrieve the previous batch
        defItemSet.getPreviousPage();
        // As in doCurrSubNext, the set decides where the previous page starts.
        startIndex = defItemSet.getRelativeStartingItemIndex();
        
        //Set the start index on the HomePageModel
        model.setCurrSubRelativeStartingIndex(startIndex);

        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "End AlertHomePageEventHandler->doCurrSubPrevious(): Total Time: " + diff + " milliseconds",
                                                LOG_LEVEL);        
        return model;
    }


    /** 
     * Unsubscribes from one/more alerts.
     *
     */
    public AlertHomePageModel doUnSubscribe(String curStateId, PageRequest request) throws Exception
    {
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "Start AlertHomePageEventHandler->doUnSubscribe()",LOG_LEVEL);
        
        long starttime = System.currentTimeMillis();

        AlertHomePageModel model = getSavedModel(curStateId,request);
        //Get the selected subscriptions
        String selectedSubs = ExcaliburUtil.getParameter(request,_handler,"SELECTED_SUB");
        
        // Without a SELECTED_SUB parameter nothing is removed and the model is not refreshed.
        if (selectedSubs != null)
        {   
            // Names are separated by "|". StringTokenizer returns no empty tokens, so "a||b"
            // yields only "a" and "b". A name that itself contains "|" cannot be selected.
            StringTokenizer tokenizer = new StringTokenizer(selectedSubs,"|");

            //Get the subscribed set
            AXAlertDefItemSet set = model.getSubscribedAlerts();
            XDConnection con = model.getXDConnection();
            AXSubscriptionManager manager = AXFramework.createAXSubscriptionManager(con);
            AXFramework.createAXAlertDefManager(con);
            
            while (tokenizer.hasMoreTokens())
            {
                String alertname = tokenizer.nextToken();
                boolean exitFlag = false;
                // Each name is searched from the set's current page forward. getNextPage is called
                // until it returns 0 rows. A name with no match is skipped without error.
                int rows = set.getNumberOfRows();
                while (rows > 0){

                    for(int i=0;i<rows;i++){
                        AXAlertDefItem defItem = set.getAlertDefItem(i);
                        String itemName = defItem.getName();
                        // This is an exact, case-sensitive comparison with the item name.
                        if(itemName.equals(alertname)){
                            //Call removeFromDB() on the matching item.
                            AXSubscriptionItem subItem = manager.getSubscription(defItem);
                            subItem.removeFromDB();
                            // The flag ends both loops, so each token removes at most one
                            // subscription: the first item found with that name.
                            exitFlag = true;
                            break;
                        }
                    }
                    if(exitFlag){
                        break;
                    }
                    rows = set.getNextPage();
                }    //end-while rows>0
            } //end-while token
            //Call setSubscriptionInfo() to refresh the set
            model.setSubscriptionInfo(con);
        } //end-if
        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) Output.writeWithSessionId(request,
                                                "End AlertHomePageEventHandler->doUnSubscribe(): Total Time: " + diff + " milliseconds",
                                                LOG_LEVEL);        
        return model;
    }

    /**
     * Every debug message from this helper is written at this level.
     */
    private static final int LOG_LEVEL = 5;

    private ExcaliburComponent _handler = null;
}
