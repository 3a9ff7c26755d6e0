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
 * Handler class for Home Page.
 * It performs these tasks
 * 1.		It provides reference of Config object and Event Handler
 * 2.		It creates XML Data Object
 * 
 */
public class AlertHomePageComponent extends ExcaliburComponent
{

    /**
     * Creates the Excalibur XML Data Object
     * @param data XMLData : Placeholder object where it collects XML Data
     * @param configData AlertHomePageConfigData : Config Object
     * @param model AlertHomePageModel : Model Object
     * @param stateId String : Current StateID
     * @param request PageRequest : Wrapper Object
     * @return AlertHomePageXMLData : Excalibur XML Data Object
     * @throws Exception
     */
    public AlertHomePageXMLData getXMLDataSource(XMLData data, AlertHomePageConfigData configData, AlertHomePageModel model, String stateId, PageRequest request)
        throws Exception
        {
        // Builds a new XML source on every call, bound to this component and the current request.
        return new AlertHomePageXMLData(data, configData, model, stateId, this,request);
        }

    public AlertHomePageConfigData getConfigDataSource()  throws Exception
    {
		return new AlertHomePageConfigData(this);	
    }

    protected AlertHomePageEventHandler getEventHandler()
    {
		return new AlertHomePageEventHandler(this);        
    }

    /**
     * Steps run in a fixed order: login check, event default, state setup, saved model lookup,
     * redirect events, normal events, XML output. Any exception is rethrown as an
     * ExcaliburException that keeps the original as its cause.
     */
    public void invoke(PageRequest request) throws ExcaliburException
    {
        try
        {
			UITimer timer = new UITimer();
			long starttime = 0;
			if (Output.Debug)
			{
				Output.writeWithSessionId(request,"Start AlertHomePageHandler invoke()",5);	
				starttime = System.currentTimeMillis();
			}
						
			/* check if user is loggedIn */
			if(! UIHelper.checkLoggedIn(request)) return;
		
				
			// A request without an event is handled as "noop", which the event handler turns into
			// a fresh model.
			String event = getEvent(request);
			if (event == null) 
			{
				event = "noop";
			}		
			// On a first visit there is no state id, so a new state is created before any model is
			// loaded.
			String curStateId = getCurrentStateId(request);
			
			/* Init the state for the first time*/
			if (curStateId == null)
			{
				HttpState state = ExcaliburUtil.initState(request);
				curStateId = state.getId();
			}
			
			/* handle the user request */
			AlertHomePageModel model = null;
			AlertHomePageEventHandler eventHandler = getEventHandler();
			AlertHomePageConfigData configData = getConfigDataSource();
			
			// A failed model lookup is not fatal; the model stays null for beforeHandleEvent.
			try{model = (AlertHomePageModel)eventHandler.getSavedModel(curStateId, request);}
			catch(Exception eignore){model = null;}
		
			eventHandler.beforeHandleEvent(event, curStateId, request,model);
			
			// A true result ends the request here, so no XML is built and no STATE attribute is
			// set.
			if (eventHandler.handlRedirectEvents(event, curStateId, request))
			{
				model = (AlertHomePageModel)eventHandler.afterHandleEvent(event, curStateId, request,model,true);
				if(Output.Access)Output.writeWithSessionId(request,timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"),10);
				return;
			}
			
			model = (AlertHomePageModel)eventHandler.handleEvent(event, curStateId, request);
			model = (AlertHomePageModel)eventHandler.afterHandleEvent(event, curStateId, request,model,true);
			
			/* Check for updated StateId */
			curStateId = model.getState();
			/* Create XMLSource */
			XMLData data = request.getXMLData();
			// Uses the state id read back from the model, which may differ from the one the
			// request arrived with.
			AlertHomePageXMLData xmlDataSource = getXMLDataSource(data, configData, model, 	curStateId, request);
			xmlDataSource.toXML();
			
			if(Output.Access)Output.writeWithSessionId(request,timer.getElapsedTime("AlertHomePage:XMLGeneration"),10);
			
			/* Send state to display module */
			request.getServletRequest().setAttribute("STATE", curStateId);
			if (Output.Debug)
			{
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,new StringBuffer().append("End AlertHomePageHandler invoke(): Total Time: ").append(diff).append(" milliseconds").toString(),5);	
			}
	
        }
        catch (Exception e)
        {
			if (Output.Debug)
			{
				Output.write("com.i2.ui.excalibur.AlertHomePageHandler.invoke()",e.getLocalizedMessage(),3);	
			}  
			e.printStackTrace();         
            throw new ExcaliburException(e,new StringBuffer().append("eXcalibur: ").append(e.getLocalizedMessage()).toString());
        }
    }
}
