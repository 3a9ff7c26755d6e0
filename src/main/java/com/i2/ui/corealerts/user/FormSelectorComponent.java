/*
 * Handles one request for the form selector. It checks login, resolves the event and state id, and
 * lets FormSelectorEventHandler produce a FormSelectorModel. It then renders that model through
 * FormSelectorXMLData and records the state id on the servlet request as STATE. The event handler
 * keeps the model as a session attribute, so later requests reuse it.
 */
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

public class FormSelectorComponent extends ExcaliburComponent{
	public FormSelectorComponent(){
	}
	
	public FormSelectorEventHandler getEventHandler(){
		return new FormSelectorEventHandler(this);
	}
	
	public FormSelectorXMLData getXMLDataSource(XMLData data, FormSelectorModel model,
			String stateId, PageRequest request) throws Exception 
	{
		return new FormSelectorXMLData(data, model, stateId, this, request);
	}
	
	public void invoke(PageRequest request) throws ExcaliburException{
		try{
			UITimer timer = new UITimer();
			long starttime = 0;			
			// Start time is recorded only when debug output is on; otherwise starttime stays 0 and
			// only the access-log timer measures the call.
			if (Output.Debug)
	        {
				Output.writeWithSessionId(request, "Start FormSelectorComponent invoke()", 5);
	        	starttime = System.currentTimeMillis();	            
	        }
			// A request without a logged-in user ends here, with no XML and no STATE attribute.
			if (!UIHelper.checkLoggedIn(request)){
                return;
            }
			
			String event = getEvent(request);
			// A missing event becomes "noop", so this path never passes null to the handler;
			// handleEvent would otherwise map null to "load".
			if(event == null)
				event = "noop";
			
			String curStateId = getCurrentStateId(request);			
			// With no state id on the request, a fresh HTTP state is created and its id is used
			// for the rest of the call.
			if (curStateId == null){
				HttpState state = ExcaliburUtil.initState(request);
                curStateId = state.getId();
			}
			
			FormSelectorModel model = null;
			FormSelectorEventHandler eventHandler = getEventHandler();
			// A failure while reading the saved model is swallowed and treated the same as having
			// no saved model.
			try
			{
				model = eventHandler.getSavedModel(curStateId, request);
			}
			catch (Exception eignore)
			{                            		
				model = null;
			}
			
			eventHandler.beforeHandleEvent(event, 
                    curStateId,
                    request, 
                    model);
			
			
			// When the handler claims the event as a redirect, only afterHandleEvent runs, and no
			// XML or STATE attribute is produced.
			if (eventHandler.handlRedirectEvents(event, curStateId, request)) 
	        {
		        model = eventHandler.afterHandleEvent(event, 
	                                              curStateId, 
	                                              request, 
	                                              model, true);
		        
		        if (Output.Access)
		        {
		        	Output.writeWithSessionId(request, timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"),10);
		        }
		        
		        return;
	        }
			
			model = (FormSelectorModel) eventHandler.handleEvent(event, curStateId, request);
			model = eventHandler.afterHandleEvent(event,
                    							  curStateId, 
                    							  request, 
                    							  model, true);
			
			// A null model leaves nothing to render, so only the state id is stored for the page.
			if (model == null)
			{
				request.getServletRequest().setAttribute("STATE", curStateId);
				return;
			}
			
			// The model's own state id replaces the one resolved earlier, so the XML and the STATE
			// attribute follow the model.
			curStateId = model.getState();
            
	        XMLData data = request.getXMLData();
	        // Generate XML
	        FormSelectorXMLData xmlData = getXMLDataSource(data, model, curStateId, request);
	        xmlData.toXML();
	        
	        if (Output.Access)
	        {
	        	Output.writeWithSessionId(request, timer.getElapsedTime("FormSelector:XMLGeneration"),10);
	        }		

			request.getServletRequest().setAttribute("STATE", curStateId);
			
			 if (Output.Debug)
		        {
				 	long diff = System.currentTimeMillis() - starttime;
		            Output.writeWithSessionId(request, "End FormSelectorHandler invoke(): Total Time: " + diff + " milliseconds", 5);
		        }  
		}
		catch(Exception e){
			// Any failure, including one from the login check or XML generation, is logged and
			// rethrown wrapped in an ExcaliburException.
			if (Output.Debug)
	        {
	            Output.write("com.i2.ui.excalibur.FormSelectorHandler.invoke()", e.getLocalizedMessage(),3);
	        }
	        // Log the error in the log file
	        e.printStackTrace();
	        throw new ExcaliburException( e, "eXcalibur: " + e.getLocalizedMessage());		
		}				
	}
	
	/**
	 * Reads the subscription configuration model from the session under the fixed key
	 * SubscriptionConfigurationComponent_MODEL, independent of this component's own name.
	 */
	protected SubscriptionConfigurationModel getSavedSubscriptionModel( PageRequest request ) throws Exception
    {
        SubscriptionConfigurationModel model = ( SubscriptionConfigurationModel ) request.getSessionAttribute( "SubscriptionConfigurationComponent_MODEL" );
        
        return model;
    }
	
}
