package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * NotificationMessage Component is a special purpose component used specifically for 
 * generating an XML document containing an Alert Notification Message.
 * The request attribute "STATE" is set by the invoke() method. 
 */
public class NotificationMessageComponent extends ExcaliburComponent {

	/**
	 * Gets data to be represented in XML format (in this case consists of the notification message)
	 * @param data - data to be represented in XML format (in this case consists of the notification message)
	 * @param configData - component configuration data
	 * @param model - NotificationMessageModel
	 * @param stateId - current state information
	 * @param request - HTTP request
	 * @return Excalibur XML data
	 * @throws Exception - exception thrown if any problem occurs while creating component XML data
	 */
	public NotificationMessageXMLData getXMLDataSource(XMLData data, NotificationMessageConfigData configData, NotificationMessageModel model, String stateId, PageRequest request) throws Exception{
		return new NotificationMessageXMLData(data, configData, model, stateId, this, request);
	}
	
	/**
	 * Gets component configuration data
	 * @return NotificationMessage Configuration data object
	 * @throws Exception - exception thrown if any problem occurs while getting config data
	 */
	public NotificationMessageConfigData getConfigDataSource() throws Exception{    
        return new NotificationMessageConfigData(this);
    }

	/**
	 * Gets NotificationMessage event handler
	 * @return NotificationMessage event handler
	 */
	protected NotificationMessageEventHandler getEventHandler(){
        // A new event handler is created on every call.
        return new NotificationMessageEventHandler(this);
    }
	
	
	
	/**
	 * Gets NotificationMessage model data and uses it for generating its own XML
	 * 
	 */
	public void invoke(PageRequest request) throws ExcaliburException { 
		try { 
			UITimer timer = new UITimer();
	        long starttime = 0;
	        if (Output.Debug) 
	        {
	            Output.writeWithSessionId(request, "Start NotificationMessageHandler invoke()", 5);
	            starttime = System.currentTimeMillis();
	        }
			// A request without a login returns here, with no XML written and no STATE attribute
			// set.
			if(!UIHelper.checkLoggedIn(request)){
	            return;
	        }
	        // A missing event is handled as "noop".
	        String event = getEvent(request);
	        if (event == null) {
	            event = "noop";
	        }	        
			// When the request carries no state id, a new HttpState is started and its id is used.
			String curStateId = getCurrentStateId(request); 
			if(curStateId == null){
				HttpState state = ExcaliburUtil.initState(request);
				curStateId = state.getId();
			}
			
			// The model is still null here, so beforeHandleEvent, and afterHandleEvent on the
			// redirect branch, both receive null.
			NotificationMessageModel model = (NotificationMessageModel)null;
            NotificationMessageEventHandler eventHandler = getEventHandler();
            eventHandler.beforeHandleEvent(event, curStateId, request, model);
            // A handled redirect returns before any model is built or XML is written, and STATE is
            // not set.
            if(eventHandler.handlRedirectEvents(event, curStateId, request))
            {
            	eventHandler.afterHandleEvent(event, curStateId, request, model, true);
            	if(Output.Access) Output.writeWithSessionId(request, timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"), 10);
            	return;
            }
            
            model = (NotificationMessageModel) eventHandler.handleEvent(event, curStateId, request);
            eventHandler.afterHandleEvent(event, curStateId, request, model, true);
            // From here on the state id comes from the model. handleEvent must return a model; a
            // null one fails at getState() and is rethrown below.
            curStateId = model.getState();
            XMLData data = request.getXMLData();
            // No config data is passed; the XML source is given null.
            NotificationMessageXMLData xmlData = getXMLDataSource(data, null, model, curStateId, request);
            xmlData.toXML();
            if(Output.Access) Output.writeWithSessionId(request, timer.getElapsedTime("InboxForward:XMLGeneration"), 10);
            // STATE is set only after the XML has been generated without error.
            request.getServletRequest().setAttribute("STATE", curStateId);
            if (Output.Debug) {
                long diff = System.currentTimeMillis() - starttime;
                Output.writeWithSessionId(request, "End NotificationMessageHandler invoke(): Total Time: " + diff + " milliseconds", 5);
            }
		}catch(Exception e){
			 if (Output.Debug) Output.write("com.i2.ui.excalibur.NotificationMessageHandler.invoke()", e.getLocalizedMessage(), 3);
			 e.printStackTrace();
			 // Any failure above is logged and rethrown as ExcaliburException with the message
			 // prefixed by "eXcalibur: ".
			 throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
		}//end catch
	}//invoke(PageRequest)


}//end NotificationMessageComponent
