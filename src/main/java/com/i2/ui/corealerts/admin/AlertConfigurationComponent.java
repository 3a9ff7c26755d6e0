package com.i2.ui.corealerts.admin;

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
 * AlertConfigurationComponent class is composed with: an instance of <code>AlertConfigurationXMLData</code> class, 
 * an instance of <code>AlertConfigurationConfigData</code> class, an instance of <code>AlertConfigurationModel</code> class, 
 * an instance of AlertConfigurationEventHandler class. 
 * The <code>invoke</code> method is the entry point of this class, which divide the work among the instances  
 * mentioned above.
 */
public class AlertConfigurationComponent extends ExcaliburComponent {

  /**
   * Constructor.
   */
  public AlertConfigurationComponent() {
  }  
  
    /**
     * Get the XML data source for the alert configuration.
     * @param data  the stylesheet data holder
     * @param configData  the configured parameters
     * @return  the AlertConfigurationXMLData instance.
     */
    public AlertConfigurationXMLData getXMLDataSource(XMLData data, 
	  AlertConfigurationConfigData configData, AlertConfigurationModel model, 
	  String stateId, PageRequest request) throws Exception {
  	return new AlertConfigurationXMLData(data, configData, model, stateId, this, request);
    }  
      
    /**
     * Get the configuration data source.
     * @return  the AlertConfigurationConfigData instance.
     */
    public AlertConfigurationConfigData getConfigDataSource() throws Exception {
      return new AlertConfigurationConfigData(this);
    }
     
    /**
     * Get the event handler.
     * @return  the AlertConfigurationEventHandler instance.
     */
    protected AlertConfigurationEventHandler getEventHandler() {
	  return new AlertConfigurationEventHandler(this);
    }    
    
    /**
     * Entry point of this class, it divide the work among the instances.
     * @param request  the page request.
     */
    public void invoke(PageRequest request)
	throws ExcaliburException {
      // Any failure below is printed and rethrown as an ExcaliburException.
      try {
    	UITimer timer = new UITimer();
        long starttime = 0;
        if (Output.Debug) {
          Output.writeWithSessionId(request, "Start AlertConfigurationHandler invoke()", 5);
          starttime = System.currentTimeMillis();
        }
	    // check if logged in, redirect to login page if not logged-in
	    if (!UIHelper.checkLoggedIn(request))
	      return;
	    // A request without an event is handled as "noop".
	    String event = getEvent(request); 
	    if (event == null) {
	      event = "noop";
	    }	
        
        /** 
         * call the handleEvent method and get the XMLData that represents the
         * current MVC state. After that, transform the XMLData into an
         * XHTML page through the generation of an XML instance (use the toXML
         * method) and subsequence transformation (use the XSLT style sheet)
         */
        String curStateId = this.getCurrentStateId(request);
        // Creates a new state when the request has none, so the code below always has a state id.
        if (curStateId == null) {
	      HttpState state = ExcaliburUtil.initState(request);
	      curStateId = state.getId();
	    }
      	AlertConfigurationModel model = null;
        AlertConfigurationEventHandler eventHandler = this.getEventHandler();
      	AlertConfigurationConfigData configData = this.getConfigDataSource();
        // If a saved model cannot be loaded, this is treated as no model, not as an error.
        try {
          model = eventHandler.getSavedModel(curStateId, request);
        } catch (Exception ex) {
          model = null;
        }
        eventHandler.beforeHandleEvent(event, curStateId, request, model);
	    // check redirect events
	    if (eventHandler.handlRedirectEvents(event, curStateId, request)){
	      // if redirect event called it already did the work, don't process 
	      // it further.
	      model = eventHandler.afterHandleEvent(event, curStateId, request, model, true);
		  if (Output.Access) {
		    Output.writeWithSessionId(request, timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"), 
		      10);
		  }
          return;
        }
        model = (AlertConfigurationModel) eventHandler.handleEvent(event, curStateId, request);
        model = eventHandler.afterHandleEvent(event, curStateId, request, model, true);
        // The state id is taken from the model after handling, since the handlers may change it.
        // This id is used for XML and for the STATE attribute.
        curStateId = model.getState();
      		
      	XMLData data = request.getXMLData();
        AlertConfigurationXMLData alertCfgXMLData = this.getXMLDataSource(data, configData, model, curStateId, request);
        alertCfgXMLData.toXML();
		if (Output.Access) {
      	  Output.writeWithSessionId(request, timer.getElapsedTime("AlertConfiguration:XMLGeneration"), 
      	    10);
		}
        
        // save the current state in a data attribute
        request.getServletRequest().setAttribute("STATE", curStateId);
        
        // starttime is only set when Debug is on, so the total time is only reported in that case.
        if (Output.Debug) {
          long diff = System.currentTimeMillis() - starttime;
          Output.writeWithSessionId(request, "End AlertConfigurationHandler invoke(): Total Time: "
	    + diff + " milliseconds", 5);
        }
	return;
      } catch (Exception e) {
        if (Output.Debug) {
          Output.write("com.i2.ui.excalibur.AlertConfigurationHandler.invoke()", e.getLocalizedMessage(), 3);
        }
	e.printStackTrace();
	throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
      }
    }
}
