/*
 * Runs the eZSearch component for one request in a fixed order. It reads its configuration and
 * stops when eZSearch is switched off or the user is not logged in. It then settles a state id and
 * lets EZSearchEventHandler either redirect for a search or build a model. It extends
 * ExcaliburComponent directly and writes XML only when the handler returns a model.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

//Class representing a component.
public class EZSearchComponent extends ExcaliburComponent 
{
	public EZSearchComponent()
	{
	}
	
	public EZSearchXMLData getXMLDataSource(XMLData data, EZSearchConfigData configData, EZSearchModel model, String stateId, PageRequest request)
		throws Exception
	{
		return new EZSearchXMLData(data,configData, model, stateId, this, request);
	}

	public EZSearchConfigData getConfigDataSource() throws Exception
	{
		return new EZSearchConfigData(this);
	}
	
	protected EZSearchEventHandler getEventHandler()
	{
		return new EZSearchEventHandler(this);
	}
	
	public void invoke(PageRequest request)throws ExcaliburException
	{   
		try
		{
			String curStateId;
			EZSearchConfigData configData = getConfigDataSource();

			// The configuration is checked before logging and the login check, so a disabled
			// component does no further work.
			if (!configData.isShowEZSearch())
			{
				return;
			}
			
			if (Output.Debug)
				Output.writeWithSessionId(request, "Strat:EZSearchHandler->invoke()",1);
		
			UITimer timer = new UITimer();

			if (!UIHelper.checkLoggedIn(request))
			{
				return;
			}
			
			String event = getEvent(request);
			curStateId = getCurrentStateId(request);
			if (curStateId == null)
			{
				HttpState state = _util.newState(request);
				curStateId = state.getId();
			}
			
			EZSearchModel curModel = null;
			
			EZSearchEventHandler eventHandler = getEventHandler();
			eventHandler.beforeHandleEvent(event,curStateId,request,curModel);
			
			// A doezsearch event redirects to the results page; afterHandleEvent then runs and
			// nothing is rendered.
			if(eventHandler.handlRedirectEvents(event, curStateId, request))
			{
				curModel = eventHandler.afterHandleEvent(event,curStateId,request,curModel, true);
			
				if (Output.Access)
					Output.writeWithSessionId(request, timer.getElapsedTime("EZSearch:Search(XDApi)"),10);
			
				return;
			}			
				
			// handleEvent returns null for folders, pages with no current class and doezsearch,
			// and also when model setup fails; a null model skips the XML step below.
			curModel = (EZSearchModel)eventHandler.handleEvent(event, curStateId, request);
			// true is passed here just as on the redirect path; EZSearchEventHandler ignores the
			// flag and returns the model unchanged.
			curModel = (EZSearchModel)eventHandler.afterHandleEvent(event,curStateId, request,curModel,true);
			
			if (Output.Access)
				Output.writeWithSessionId(request, timer.getElapsedTime("EZSearch:handleEvent"),10);
	
			if(curModel != null)
			{
				XMLData data = request.getXMLData();
				EZSearchXMLData xmlData = getXMLDataSource(data,configData,curModel,curStateId,request);
				xmlData.toXML();
				if (Output.Access)
					Output.writeWithSessionId(request, timer.getElapsedTime("EZSearch:toXML()"),10);
			}
		}
		catch(Exception e)
		{
			// Any failure, including one from the configuration lookup, is printed and rethrown
			// wrapped with an "eXcalibur: " prefix.
			e.printStackTrace();
			throw new ExcaliburException(e,"eXcalibur: "+ e.getMessage());
		}
	}
}
