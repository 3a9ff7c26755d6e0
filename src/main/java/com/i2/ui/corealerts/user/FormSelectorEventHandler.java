/*
 * Builds and retrieves the FormSelectorModel for FormSelectorComponent. handleEvent creates a new
 * model on an empty or "load" event. Otherwise it returns the model saved in the session, creating
 * one only when none is saved. doInitModel stores each new model in the session so that
 * getSavedModel finds it on later requests. The before and after hooks add no behavior of their
 * own.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class FormSelectorEventHandler extends ExcaliburEventHandler
{
	/**
     * Constructor
     * @param handler
     */
    public FormSelectorEventHandler(FormSelectorComponent handler)
    {
        // Call super
        super(handler);
    }
    
    /**
     * Does nothing; the component calls it before the redirect check.
     */
    public void beforeHandleEvent(String event, String curStateId,
                                  PageRequest request,
                                  FormSelectorModel model)
    throws ExcaliburException
    {
    	
    }
    
    /**
     * Returns the model unchanged, whether or not the event was redirected.
     */
    public FormSelectorModel afterHandleEvent(String event, String curStateId, 
            								  PageRequest request, FormSelectorModel model, 
            								  boolean isRedirected) throws ExcaliburException
    {
    	return model;
    }

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
    throws Exception
    {
        
		if (Output.Debug)
        {
            Output.writeWithSessionId(request, "Start FormSelectorEventHandler->doInitModel()", 5);
        }
		
		// The form list must already be in the session under PRE_DEFINED_FORMS; without it no
		// model is built, and the exception message names SubscriptionConfigurationModel.
		Vector forms = (Vector) request.getSessionAttribute("PRE_DEFINED_FORMS");
		if(forms == null)
			throw new ExcaliburException("SubscriptionConfigurationModel - Display Forms not initialized.");
		
		// invokerForm and page come from request parameters scoped to this component; a null
		// invokerForm leaves the model's invoker form unset.
		String invokerForm = ExcaliburUtil.getParameter(request, _handler, "invokerForm");
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        // Create the model
        FormSelectorModel model = new FormSelectorModel(conn, curStateId, page, forms, invokerForm);
        
        // Storing the model under the component name plus "_MODEL" lets getSavedModel return this
        // instance on the next request; any earlier model is replaced.
        request.setSessionAttribute(_handler.getComponentName() + "_MODEL", model);
        
        if (Output.Debug)
        {
            Output.writeWithSessionId(request, "End FormSelectorEventHandler->doInitModel()", 5);
        }
        // Return model
        return model;
    }
	
	public ExcaliburComponentModel handleEvent(String event, String curStateId,
            								   PageRequest request)
	throws ExcaliburException
	{
		try
		{
			FormSelectorModel model = null;
			long starttime = 0;
			if (Output.Debug)
			{
	            Output.writeWithSessionId(request, "Start FormSelectorEventHandler->handleEvent()", 5);
	            starttime = System.currentTimeMillis();
			}
        
			// Events aimed at another component rebuild nothing; the saved model, possibly null,
			// is returned as is.
			if (!eventTargetedForThisComponent(request))
            {
                return getSavedModel(curStateId, request);
            }
  	                
			if (event == null)
				event = "load";
              
			if (Output.Debug)
				Output.write("Event to be Handled ::: " + event, 1);
            
			// A blank event or "load" always rebuilds the model and discards the saved one. A
			// "noop" event from the component instead falls through to the saved model.
			if (event.trim().length() == 0 || event.equals("load"))
			{
				model = (FormSelectorModel) doInitModel(curStateId, request);
				if (Output.Debug)
				{
					long diff = System.currentTimeMillis() - starttime;
					Output.writeWithSessionId(request, "End ExcaliburNavigationEventHandler->handleEvent(): Total Time: " + diff + " milliseconds", 5);
				}
				return model;
			}
			
			// Try and retrieve the current model
            model = getSavedModel(curStateId, request);
            
            // If it's still null, then try and generate a new model
            if (model == null)
            {
            	model = (FormSelectorModel) doInitModel(curStateId, request);
            }		
			
            return model;
		}
		catch (Exception e)
        {
			e.printStackTrace();
			// Any failure, including a missing form list, is printed and wrapped in an
			// ExcaliburException.
			throw new ExcaliburException( e,
	                 "eXcalibur: " + e.getMessage() );
        }
	}
	
	/**
     * Gives the handler a chance to handle events that may redirect to another portlet (i.e. result rows)
     * @param event
     * @param curStateId
     * @param request
     * @return
     * @throws Exception
     */
    public boolean handlRedirectEvents( String event, String curStateId, PageRequest request )
    throws Exception
    {
        // First check if this event is targeted to my portlet
        if (!eventTargetedForThisComponent(request))
        {
            // Returns false whether or not the event targets this component, so the caller always
            // goes on to handleEvent.
            return false;
        }
        return false;
    }
    
    protected FormSelectorModel getSavedModel( String curStateId, PageRequest request )
    throws Exception
    {
        FormSelectorModel model = ( FormSelectorModel ) request.getSessionAttribute( _handler.getComponentName() + "_MODEL" );
        return model;
    }
}
