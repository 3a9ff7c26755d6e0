/*
 * Builds and drives the list of items a subscription currently covers, inside the subscription
 * configuration wizard. The shared SubscriptionConfigurationModel is read from the session. It
 * decides whether the list is built at all, which is only while the alertable-items step is
 * current, and which object IDs are queried. handleEvent routes the events. doInitModel builds a
 * SubscribedItemsModel and stores it for the state. doUnsubscribe removes the checked items from
 * the subscription and refreshes both this list and the AvailableItemsComponent model of the same
 * state, so the two lists stay in step.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SubscribedItemsEventHandler extends ResultsEventHandler
{
	public SubscribedItemsEventHandler(ResultsComponent comp)
	{
		super(comp);
	}

	/**
	 * Returns null unless the wizard is on the alertable-items step. Otherwise it restricts the
	 * search-pattern form of the associated class to the subscribed object IDs and wraps the
	 * form's item set in a new model. It registers and loads that model, then clears the load flag
	 * so that later init events become refresh.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId,
		PageRequest request)
		throws Exception
	{
		if(Output.Debug == true)
		{
			Output.writeWithSessionId(request,
				"Start SubscribedItemsEventHandler->doInitModel()", 5);
		}

        SubscriptionConfigurationModel submodel = getSavedSubscriptionModel(request);
		ConfigurationOption currentOption = submodel.getCurrentOption();
        if(! (currentOption instanceof SubscriptionAlertableItemsCfg))
        {
            return null;
        }
        // With no state yet, a new one is created so the model has an ID to be stored under.
        if(curStateId==null)
		{
        	curStateId = _util.initState(request).getId();
		}
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        submodel.getSubscriptionItem();
        String clsName =  submodel.getAssociatedClass();
        XDClass cls = conn.getXDClassByName(clsName);
        XDForm subfrm = cls.getXDFormByName(submodel.getSearchPatternFormName());
        String objectIdStr = "";
        Vector items = submodel.getSubscribedItems();
        if(items != null)
        {
            for(int i=0; i <items.size();i++)
            {
                XDObject obj = (XDObject)items.elementAt(i);
                objectIdStr = objectIdStr + obj.getObjectID() + "|";
            }
        }
        // Strips the trailing separator. IDs 7 and 9 build "7|9|", whose last "|" is at index 3,
        // giving "7|9". With no items, or a null vector, lastIndexOf gives -1 and the form gets
        // "".
        int index = objectIdStr.lastIndexOf("|");
        if(index != -1) objectIdStr = objectIdStr.substring(0,index);
        subfrm.setObjectIDProperty(objectIdStr);
        XDItemSet xdItemSet = subfrm.getXDItemSet();
		String page = ExcaliburUtil.getParameter(request,_handler, "page");
		SubscribedItemsModel model = new SubscribedItemsModel(conn, xdItemSet,
			curStateId, page, _handler);

		// The model is registered under this component's name and state before loading, since
		// doLoadItemSet below receives only the state ID and the request.
		_util.setModel(curStateId, getHandler().getComponentName(), request,
					   model);
		xdItemSet.setBatchSize(conn.getDefaultBatchSize());
        model.setBatchSize(conn.getDefaultBatchSize());

        // Load the results component's item set
        doLoadItemSet(curStateId, request);

		// Reset the load flag so the results component is not loaded again next time
        submodel.setloadSubscribedResultsComponent(false);

		if(Output.Debug == true)
		{
			Output.writeWithSessionId(request,
				"End SubscribedItemsEventHandler->doInitModel()", 5);
		}

        return model;
	}

    /**
     * Returns the saved model untouched when the request targets another component. Otherwise it
     * normalises the event and handles unsubscribepattern itself, passing everything else to
     * ResultsEventHandler. Any exception is rethrown as a new ExcaliburException with the message
     * prefixed "eXcalibur: ".
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId,
        PageRequest request) throws ExcaliburException
    {
        try
        {
            if(Output.Debug == true)
            {
                Output.writeWithSessionId(request,
                    "Start ResultsEventHandler->handleEvent()", 5);
            }
            long starttime = System.currentTimeMillis();
            if (!eventTargetedForThisComponent(request))
            {
                return getSavedModel(curStateId, request);
            }
            if (Output.Debug)
            {
                Output.writeWithSessionId(request, "Handling Event:: " + event + " for State:: " + curStateId, 1);
            }

            SubscriptionConfigurationModel subModel = getSavedSubscriptionModel(request);


            // A missing event becomes "noop", so the string comparisons below never see null.
            if(null == event)
            {
                event = "noop";
            }
            // When the subscribed results component is not to be loaded, an "init" event is handled as "refresh".

            if (event.equals("init"))
            {
                if(!subModel.isloadSubscribedResultsComponent())
                {
                    event = "refresh";
                }
            }

            ResultsModel resultsModel=null;
            // This only runs when the load flag is still set, because an init without the flag was
            // already rewritten to refresh. The if/else below also runs for init, so the value
            // returned comes from that branch.
            if(event.equals("init") && subModel.isloadSubscribedResultsComponent())
            {
                resultsModel = (ResultsModel)doInitModel(curStateId,request);
            }
            // Clear the selected search pattern
            if(event.equals("unsubscribepattern"))
            {
                // Clearing the pattern in the shared model stops
                // SubscriptionAlertableItemsCfg.setOption from copying a pattern to the
                // subscription item. The list is returned as saved, without a requery.
                subModel.setSubSearchPattern(null);
                resultsModel = (ResultsModel)getSavedModel(curStateId, request);
            }
            else
            {
                resultsModel = (ResultsModel)super.handleEvent(event, curStateId, request);
            }

			long difference = ((System.currentTimeMillis()-starttime));

			if(Output.Debug == true)
			{
                Output.writeWithSessionId(request,
                 "End ResultsEventHandler->handleEvent(): Total Time: "
                 +difference+" milliseconds", 5);
			}
            return resultsModel;

        }
        catch (Exception e)
        {
            throw new ExcaliburException(e,
               "eXcalibur: " + e.getMessage());
        }
    }

	/**
	 * Removes every item checked on any page from the subscription, and throws when no model is
	 * saved for the state. The checked IDs are turned back into XDObjects through the model's
	 * connection. If there are any, removeItems returns the vector that both this model and the
	 * available-items model are refreshed from. The selection table is cleared afterwards, even
	 * when it was empty.
	 */
	public ResultsModel doUnsubscribe(String curStateId, PageRequest request)
		throws Exception
	{
		if(Output.Debug == true)
		{
			Output.writeWithSessionId(request,
				"Start SubscribedItemsEventHandler->doUnsubscribe()", 5);
		}

		long starttime = System.currentTimeMillis();
		SubscribedItemsModel model = (SubscribedItemsModel) getSavedModel(
			curStateId, request);

		if (model == null)
		{
			throw new ExcaliburException(
				"SubscribedItemsModel not available. Session has probably expired");
		}

        // Store away all checked values across all pages..
        this.storeSelectedObjIdsAndItems(model, request);

		// Get all saved objects from the model
        String objid = null;
        // Keys are object ID strings; the values are not used here.
        Hashtable items = model.getSelectedObjIdsAndItems();
        Enumeration enumber = items.keys();
        Vector vct = new Vector();
        XDConnection conn = model.getXDConnection();
        while(enumber.hasMoreElements())
        {
            objid = (String)enumber.nextElement();
            vct.addElement(conn.getXDObject(objid));
        }
        if(vct.size() !=0)
        {
            SubscriptionConfigurationModel submodel = getSavedSubscriptionModel(request);
            Vector subItems = submodel.removeItems(vct);
            model.refreshItemSet(subItems);
            AvailableItemsModel avaItemsModel = getSavedAvailableItemsModel(curStateId, request);
            avaItemsModel.refreshItemSet(subItems, submodel);

        }
        items.clear();
        long difference = ((System.currentTimeMillis()-starttime));

        if(Output.Debug == true)
        {
            Output.writeWithSessionId(request,
             "End SubscribedItemsEventHandler->doUnsubscribe(): Total Time: "
             +difference+" milliseconds", 5);
        }
		return model;
	}

    /**
     * Reads the wizard model shared in the session under
     * "SubscriptionConfigurationComponent_MODEL" and yields null when that attribute is absent.
     */
    protected SubscriptionConfigurationModel getSavedSubscriptionModel(PageRequest request) throws Exception
    {
        SubscriptionConfigurationModel model = (SubscriptionConfigurationModel)request.getSessionAttribute("SubscriptionConfigurationComponent_MODEL");
        return model;
    }


	/**
	 * Fetches the model that was saved under the name "AvailableItemsComponent" for the same state
	 * ID, so both lists belong to one page state.
	 */
	protected AvailableItemsModel getSavedAvailableItemsModel(String curStateId, PageRequest request) throws Exception
	{
		if(Output.Debug == true)
		{
			Output.writeWithSessionId(request,
				"Start SubscribedItemsEventHandler->getSavedAvailableItemsModel()", 5);
		}

		long starttime = System.currentTimeMillis();
        String handlerName = "AvailableItemsComponent";
		AvailableItemsModel model = (AvailableItemsModel)_util.getModel(curStateId, handlerName, request);

		long difference = ((System.currentTimeMillis()-starttime));

		if(Output.Debug == true)
		{
			Output.writeWithSessionId(request,"End SubscribedItemsEventHandler->getSavedAvailableItemsModel(): Total Time: "
				+difference+" milliseconds", 5);
		}

		return model;
	}

}
