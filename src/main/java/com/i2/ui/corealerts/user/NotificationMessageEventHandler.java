package com.i2.ui.corealerts.user;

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

/**
 * Event handling for NotificationMessage. The model lives in the session under the component name
 * followed by "_MODEL".
 */
public class NotificationMessageEventHandler extends ExcaliburEventHandler{
	
	/**
	 * Constructor
	 * @param handler - eXcaliburComponent
	 */
	public NotificationMessageEventHandler(ExcaliburComponent handler){
        super(handler);
    }//end constructor
	
	/**
	 * Performs the actions required when a request is received from the client
	 * @param event -  The event to be handled.
	 * @param curStateId  - The current state ID
	 * @param request - HTTP Request.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException{
		try{
			NotificationMessageModel model = null;
	        long starttime = 0;
	        if (Output.Debug) 
	        {
	            Output.writeWithSessionId(request, "Start NotificationMessageEventHandler->handleEvent()", 5);
	            starttime = System.currentTimeMillis();
	        }
	        // An event aimed at another component returns the saved model unchanged, which is null
	        // if none was ever stored.
	        if(!eventTargetedForThisComponent(request)){
	            return getSavedModel(curStateId, request);
	        }
	        if(event == null){
	            event = "noop";
	        
	        }
	        if (Output.Debug) Output.write("Event to be Handled ::: " + event, 1);
	        // "load" always builds a fresh model and replaces the one in the session. Any other
	        // event, including "noop", reuses the saved model and builds one only when none
	        // exists.
	        if (event.equals("load")){
	        	model = (NotificationMessageModel)doInitModel(curStateId, request);	
	            if (Output.Debug) {
	                long diff = System.currentTimeMillis() - starttime;
	                Output.writeWithSessionId(request, "End NotificationMessageEventHandler->handleEvent(): Total Time: " + diff + " milliseconds", 5);
	            }
	            return model;
	        }else{
	        	model = getSavedModel(curStateId, request);
	            if (model == null) 
	            	model = (NotificationMessageModel)doInitModel(curStateId, request);
	        }
	        return model;
		}//end try
		catch(Exception e){
			// Any failure is rethrown as ExcaliburException with the message prefixed by
			// "eXcalibur: ".
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}//end catch
	}//end handleEvent(String, String, PageRequest)
	
	
	
	/**
	 * Enables the event handlers to handled redirected events.
	 * @param event -  The event to be handled.
	 * @param curStateId  - The current state ID
	 * @param request - HTTP Request.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception { 
		// Returns false in every case, so invoke always goes on to handleEvent.
		if(!eventTargetedForThisComponent(request))   
		    return false;    
		return false;
	} 
	
	/**
	 * Initializes the data model and stores it in the HTTP session so that it can persist over multiple user interactions.
	 * @param curStateId  - The current state ID
	 * @param request - HTTP Request.
	 * @return ExcaliburComponentModel - NotificationMessage model
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception{
		long starttime = 0;
        if (Output.Debug) 
        {
            Output.writeWithSessionId(request, "Start ExcaliburNavigationEventHandler->doInitModel()", 5);
            starttime = System.currentTimeMillis();
        }
        if(curStateId == null){
            HttpState state = ExcaliburUtil.initState(request);
            curStateId = state.getId();
        }
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // Parameters are read through ExcaliburUtil for this handler; absent ones reach the model
        // as null.
        String invokerForm = ExcaliburUtil.getParameter(request, _handler, "invokerForm");
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        String alertName = ExcaliburUtil.getParameter(request, _handler, "ALERT_NAME");
        String message = ExcaliburUtil.getParameter(request, _handler, "MESSAGE");
        String targetField = ExcaliburUtil.getParameter(request, _handler, "TARGET_FIELD");
 
        NotificationMessageModel model = new NotificationMessageModel(conn, curStateId, page, invokerForm, alertName, message, targetField);
        // This key must match the one read in getSavedModel.
        request.setSessionAttribute(_handler.getComponentName() + "_MODEL", model);
        if (Output.Debug) {
            long diff = System.currentTimeMillis() - starttime;
            Output.writeWithSessionId(request, "End ExcaliburNavigationEventHandler->doInitModel(): Total Time: " + diff + " milliseconds", 5);
        }
        return model;
	}
	
	/**
     * Get the NotificationMessage model instance from the HTTP session
     * @param curStateId - the current state
     * @param request - the HTTP request
	 * @return NotificationMessageModel - NotificationMessage model instance from HTTP session
	 */
	protected NotificationMessageModel getSavedModel(String curStateId, PageRequest request) throws Exception{
		// Returns null when nothing is saved; a different type stored under this key fails the
		// cast.
		NotificationMessageModel model = (NotificationMessageModel)request.getSessionAttribute(_handler.getComponentName() + "_MODEL");
        return model;
    }
}
