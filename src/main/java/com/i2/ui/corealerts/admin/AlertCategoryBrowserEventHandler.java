/*
 * Event handler for the alert category browser. handleEvent returns the saved model for requests
 * aimed at another component, handles the tree-view class selection itself, and passes every other
 * event to the parent handler. Initialising the model also records which form and component opened
 * the browser, so the XML data can write them out later.
 */
package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.CategoryBrowserEventHandler;
import com.i2.ui.excalibur.CategoryBrowserModel;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class AlertCategoryBrowserEventHandler extends CategoryBrowserEventHandler
{	
		/**
		 * Event name compared in handleEvent; a request with this event runs
		 * doSelectClassInTreeView.
		 */
		public static final String EVENT_SELECT_CLASS_IN_TREE_VIEW = "selectclassintreeview";
	
	
		public AlertCategoryBrowserEventHandler(ExcaliburComponent handler)
		{
			super(handler);
		}
		
   		public ExcaliburComponentModel handleEvent (String eventName,String contentFrameURL,PageRequest request) throws ExcaliburException
    	{
    		try
    			{
					// Stays zero unless debug output is on, and the elapsed time is only computed
					// in that case.
					long starttime = 0;
					// for performance measure
					if ( Output.Debug )
					{
						Output.writeWithSessionId( request,
								"Start CategoryBrowserEventHandler->handleEvent()", 5 );
						starttime = System.currentTimeMillis();
					}
					// Requests meant for another component leave the saved model untouched and
					// skip the debug end message.
					if(!eventTargetedForThisComponent(request))	return getSavedModel(contentFrameURL,request);
					CategoryBrowserModel model = null;
				    if(eventName.equals(EVENT_SELECT_CLASS_IN_TREE_VIEW))
				    {
				    	model = doSelectClassInTreeView(contentFrameURL,request);    	
				    }
				    else
				    	model = (CategoryBrowserModel)super.handleEvent(eventName,contentFrameURL,request);
				    
				    if ( Output.Debug )
    				{
    					long diff = System.currentTimeMillis() - starttime;
    					Output.writeWithSessionId( request,
    							"End CategoryBrowserEventHandler->handleEvent(): Total Time: "
    									+ diff + " milliseconds", 5 );
    				}
									
					 return model;
    		}
    		catch(Exception ex)
    		{
    			// Any failure, including a wrong model type in the cast, is printed and then
    			// rethrown wrapped with its message.
    			ex.printStackTrace();
    			throw new ExcaliburException(ex,ex.getMessage());
    		}
    	}
    	    	
         public ExcaliburComponentModel doInitModel( String contentFrameURL,PageRequest request) throws Exception
         {        	
            // The cast holds only if the parent builds the model through
            // AlertCategoryBrowserComponent.createModel.
            AlertCategoryBrowserModel model = (AlertCategoryBrowserModel)super.doInitModel(contentFrameURL,request);
            
            // Either parameter may be null when the request lacks it; the XML data then leaves out
            // that tag.
            String parentForm = ExcaliburUtil.getParameter(request,_handler,"invokerForm");
    		String parentComponent = ExcaliburUtil.getParameter(request,_handler,"invokerComponent");
    		
    		model.setInvokerForm(parentForm);
    		model.setInvokerComponent(parentComponent);
    		
            return model;
        }
        
       public CategoryBrowserModel doSelectClassInTreeView( String contentFrameURL,PageRequest request) throws Exception
    	{
    		CategoryBrowserModel model = getSavedModel(contentFrameURL,request);    		
    		String clsLabel = ExcaliburUtil.getParameter(request,_handler,"CLS_LABEL"); 
   			// A missing or empty label keeps the current class, so the saved model comes back
   			// unchanged.
   			if(clsLabel!=null && !clsLabel.equals(""))
   				model.setCurrentXDClassByName(clsLabel);
    				
    		return model;
    	}
}
