/*
 * Serves the MOTD page request. It returns silently for users who are not logged in, turns the
 * request event into a model through MOTDEventHandler, and writes that model as XML through
 * MOTDXMLData. A new event handler and a new config object are built on each call.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class MOTDHandler extends ExcaliburComponent {
    
	public MOTDHandler() {
	}

	public MOTDXMLData getXMLDataSource( XMLData data, PageRequest request, MOTDConfigData configData,
									     MOTDModel model ) throws Exception {
		return new MOTDXMLData(data,request,configData,model,this);
	}

	public MOTDConfigData getConfigDataSource() throws Exception {
		return new MOTDConfigData();
	}

	protected MOTDEventHandler getEventHandler() {
		return new MOTDEventHandler(this);
	}

	public void invoke(PageRequest request) throws ExcaliburException {

		try {
			String curStateId = getCurrentStateId(request);
			
			// Not being logged in ends the request with no XML output and no exception.
			if ( !UIHelper.checkLoggedIn( request ) )
		      return ;

			MOTDEventHandler eventHandler = getEventHandler();
			MOTDConfigData configData = getConfigDataSource();

			// Determine event.
			String event = getEvent(request);

			// Handle redirect events.
			if (eventHandler.handlRedirectEvents(event, curStateId, request)) {
				return;
			}

			MOTDModel model = (MOTDModel) eventHandler.handleEvent(event,
					curStateId, request);

			// Generate and output XML.
			XMLData data = request.getXMLData();
			MOTDXMLData motdXMLData = this.getXMLDataSource(data, request,
					configData, model);
			motdXMLData.toXML();
		} catch(Exception e){
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
		}
	}
}
