/*
 * Turns page events into changes on the SubscriptionConfigurationModel kept in the HTTP session
 * under the component name plus "_MODEL". invoke first calls handlRedirectEvents, which saves the
 * subscription or opens the form selector and then redirects. Only when that returns false does
 * invoke call handleEvent, which loads, reverts or steps the model between configuration options.
 * Stepping in either direction first stores the current option's request values through setOption,
 * so edits on the page being left are kept. beforeHandleEvent and afterHandleEvent are hooks that
 * do nothing here.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class SubscriptionConfigurationEventHandler extends
		ExcaliburEventHandler {

	public SubscriptionConfigurationEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	
	public void beforeHandleEvent(String event, String curStateId,
			PageRequest request, SubscriptionConfigurationModel model)
			throws ExcaliburException {

	}

	
	public SubscriptionConfigurationModel afterHandleEvent(String event,
			String curStateId, PageRequest request,
			SubscriptionConfigurationModel model, boolean isRedirected)
			throws ExcaliburException {
		return model;
	}

	
	public ExcaliburComponentModel handleEvent(String event,
			String curStateId, PageRequest request) throws ExcaliburException {
		try {
			SubscriptionConfigurationModel model = null;
			long starttime = 0;

			if (Output.Debug) {
				Output.writeWithSessionId(request, "Start SubscriptionConfigurationEventHandler->handleEvent()", 5);
				starttime = System.currentTimeMillis();
			}
			// Events aimed at another component leave the model untouched; the saved one is
			// returned as is.
			if (!eventTargetedForThisComponent(request))
				return getSavedModel(curStateId, request);

			if (event == null) {
				event = "noop";
			}
			if (Output.Debug) {
				Output.write("Event to be Handled ::: " + event,
						1);
			}

			// load goes through doInitModel, which reverts or replaces the session model depending
			// on the ALERT_NAME parameter.
			if (event.equals("load")) {
				model =  (SubscriptionConfigurationModel) doInitModel(curStateId, request);
			} else if (event.equals("nextstep")) {
				model = doNext(curStateId, request);
			}

			else if(event.equals("previousstep")) {
				model = doPrevious(curStateId, request);
			}
			else if(event.equals("applyformselector")) {
				// the form picked in the form selector
				model = getSavedModel(curStateId, request);
				((SubscriptionBasicOptionsCfg) model.getCurrentOption()).setDisplayForm(ExcaliburUtil.getParameter(request, this._handler, "DISPLAYFORM"));
			}
			 else { 
				 // Any other event, "noop" included, shows the saved model and builds a new one
				 // only when the session holds none. This branch returns before the end-of-call
				 // debug log.
				 model = getSavedModel(curStateId, request);
		         if(model == null) {
		        	 model = (SubscriptionConfigurationModel) doInitModel(curStateId, request);
		         }
		        
		         return model;
		    }
			
			if (Output.Debug) {
				long diff = (System.currentTimeMillis() - starttime);
				Output.writeWithSessionId(request, "End SubscriptionConfigurationEventHandler->handleEvent(): " +
						"Total Time: " + diff + " milliseconds", 5);
			}
			return model;

		} catch (Exception e) {
			e.printStackTrace();

			// Failures from any branch reach the caller wrapped in an ExcaliburException with the
			// original message.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}

	}
	/**
	 * Handles the two events that end in a browser redirect and reports whether one was sent. For
	 * an event aimed at another component, it returns false only when a model is saved. A missing
	 * model or a failed lookup returns true, which makes invoke stop without rendering.
	 */
	public boolean handlRedirectEvents(String event, String curStateId,
			PageRequest request) throws Exception {
		if (Output.Debug) {
			Output.writeWithSessionId(request, "Start SubscriptionConfigurationEventHandler->handlRedirectEvents()", 5);
		}
		
	    long starttime = System.currentTimeMillis();
		SubscriptionConfigurationModel model = null;
		
		if (!eventTargetedForThisComponent(request)) {
			try {
				model = (SubscriptionConfigurationModel) getSavedModel(curStateId, request);
			} catch (Exception e) {
				return (true);
			}
			if (model == null) {
				return (true);
			} else {
				return (false);
			}
		}
		// If we get here, we know the event is targeted at this component
		if (Output.Debug) {
			Output.writeWithSessionId(request,  "Handling Event:: " + event + " for State:: " + curStateId, 1);
		}
		boolean eventHandled = false;
		String url = null;
		
		// finish first applies the current option's request values, so the last page's edits are
		// part of what is saved. It then drops the items marked as unsubscribed and writes the
		// subscription with saveToDB.
		if (event.equals("finish")) {
			// calling save
			model= getSavedModel(curStateId, request);
			model.getCurrentOption().setOption(request);
			AXSubscriptionItem  item = model.getSubscriptionItem();
			item.removeItemsFromSubscription(model.getUnsubscribedItems());
			item.saveToDB() ;
			
		    boolean emailSub  = model.isEmailSubscription();
			// Without email subscription, any notification types on the item are removed after the
			// save; a null or empty list is skipped.
			if(!emailSub){
				Vector vct = item.getNotificationTypes();
				if(vct != null && vct.size() > 0){
					item.removeNotificationTypes(vct);
				}
			}
			String returnPage = model.getReturnHandler();
			// Goes back to the page named by the model's return handler, which came from
			// invokerPage when the model was built, with event changeview and VIEW=subscription.
			url = UIHelper.createPageURL (request, returnPage, "changeview", "VIEW=subscription");
			eventHandled = true;
			
		}else if (event.equals("loadformselector")) {
			// redirect to the form selector page with the display forms of the alert
			model= getSavedModel(curStateId, request);
			Vector forms = model.getDisplayForms();
			// The alert's display forms go into the session under PRE_DEFINED_FORMS. The list is
			// null when no form label starts with "Alert Display - ".
			request.setSessionAttribute("PRE_DEFINED_FORMS", forms);
			String invokerForm =  ExcaliburUtil.getParameter(request, this._handler, "invokerForm");
			
			// applyformselector in handleEvent later reads the chosen form from the DISPLAYFORM
			// parameter and sets it on the basic options.
			url = UIHelper.createPageURL(request,"FormSelectorPage", "load", "invokerForm=" + invokerForm + "&invokerComponent=" + this._handler.getComponentName());
			eventHandled = true;
		}
		
		if (eventHandled) 
			
			UIHelper.redirect(request, url);
						
		long diff = System.currentTimeMillis() - starttime;

		if (Output.Debug) {
			Output.writeWithSessionId(request, "End SubscriptionConfigurationEventHandler->handlRedirectEvents(): Total Time: "
			+ diff + " milliseconds", 5);
		}
		return eventHandled;
	}
	
	/**
	 * Builds or resets the session model. With no ALERT_NAME parameter and a model already in the
	 * session, the existing model is reverted and queried again. Otherwise a new model is built
	 * from ALERT_NAME, EDIT_OPTIONS, OBJ_IDS, invokerPage and page, and it replaces the session
	 * entry. For example, a first load with ALERT_NAME set creates the model, and a later load
	 * without it restores that model's starting values.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
			throws Exception {
		
		long starttime = 0;

		if (Output.Debug){
			Output.writeWithSessionId(request, "Start SubscriptionConfigurationEventHandler->doInitModel()", 5);
			starttime = System.currentTimeMillis();
		}
		
		// A null state id gets a fresh HttpState, whose id is then handed to a newly built model.
		if (curStateId == null) {
			HttpState state = ExcaliburUtil.initState(request);
			curStateId = state.getId();
		}
		
		XDConnection conn = UIHelper.getSavedXDConnection(request);

		SubscriptionConfigurationModel model = null;
		model = (SubscriptionConfigurationModel) request.getSessionAttribute(this._handler.getComponentName() + "_MODEL");
		String alertName      =  ExcaliburUtil.getParameter(request, this._handler, "ALERT_NAME");
		
		if (alertName == null  && model != null){
			 model.revertValues();
			} else{
				String editOptions    =  ExcaliburUtil.getParameter(request, this._handler, "EDIT_OPTIONS");
				String objectIds      =  ExcaliburUtil.getParameter(request, this._handler, "OBJ_IDS");
				String invokerPage    =  ExcaliburUtil.getParameter(request, this._handler, "invokerPage");
			    String page    =  ExcaliburUtil.getParameter(request, this._handler, "page");

			    
				model = new SubscriptionConfigurationModel(conn, curStateId, page,invokerPage,this._handler,alertName, editOptions,objectIds);
				request.setSessionAttribute(this._handler.getComponentName() + "_MODEL", model);
			} 
		
				
		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End SubscriptionConfigurationEventHandler->doInitModel(): " + 
			"Total Time: " + diff + " milliseconds" , 5);
		}
		
		return model;
	}

	/**
	 * Moves to the next configuration option. The current option reads its values from the request
	 * before the switch, so they are stored on the option being left. The model is changed in
	 * place, so the session copy is updated too.
	 */
	public SubscriptionConfigurationModel doNext(String curStateId, PageRequest request)
	throws Exception {
		
		long starttime = 0;

		if (Output.Debug) {
			Output.writeWithSessionId(request,  "Start SubscriptionConfigurationEventHandler->doNext()", 5);
			starttime = System.currentTimeMillis();
		}
		
		SubscriptionConfigurationModel model = (SubscriptionConfigurationModel) getSavedModel(curStateId, request);
		model.getCurrentOption().setOption(request);
		ConfigurationOption nextConfigurationOption = model.getCurrentOption().getNextOption();
		model.setCurrentOption(nextConfigurationOption);
		
		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,  "End SubscriptionConfigurationEventHandler->doNext(): " + 
			"Total Time: " + diff + " milliseconds", 5);
		}
		
		return model;
	}
	
	/**
	 * Mirror of doNext that moves to the previous option after storing the current one's request
	 * values.
	 */
	public SubscriptionConfigurationModel doPrevious(String curStateId, PageRequest request)
	throws Exception {
		
		long starttime = 0;

		if (Output.Debug) {
			Output.writeWithSessionId(request,  "Start SubscriptionConfigurationEventHandler->doPrevious()", 5);
			starttime = System.currentTimeMillis();
		}
		
		SubscriptionConfigurationModel model = (SubscriptionConfigurationModel) getSavedModel(curStateId, request);
		model.getCurrentOption().setOption(request);
		ConfigurationOption previousConfigurationOption = model.getCurrentOption().getPreviousOption();
		model.setCurrentOption(previousConfigurationOption);
		
		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,  "End SubscriptionConfigurationEventHandler->doPrevious(): " + 
			"Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}
	
	
	/**
	 * The state id plays no part in the lookup: each session holds one model per component name,
	 * under that name plus "_MODEL". The result is null when none has been stored.
	 */
	protected SubscriptionConfigurationModel getSavedModel(String curStateId, PageRequest request)
	throws Exception {
		SubscriptionConfigurationModel model = (SubscriptionConfigurationModel) request.getSessionAttribute(this._handler.getComponentName() + "_MODEL");
		
		return model;
	}

}
