package com.i2.ui.x2;

import com.i2.x2.context.ExecutionContext;
import com.i2.x2.engine.Component;
import com.i2.x2.util.X2Util;

/**
 * X2 engine component that hands page handling to the shared RequestHandler singleton and reports
 * the outcome only through its return value.
 */
public class ExcaliburController extends Component 
{

    /**
     * Page controller: entry point that is called from the X2 engine
     *
     * @param context the execution context passed in by the X2 engine
     */
    public boolean execute(ExecutionContext context) 
    {
		boolean result = false;
		
        if (X2Util.Logger.isDebugEnabled(ExcaliburController.class))
        {
            X2Util.Logger.debug(ExcaliburController.class, "-->ExcaliburController.execute():  Enter.");
        }

        // Every exception, including servlet and IO failures, is logged and turned into false, so
        // nothing propagates to the engine.
        try
        {
			RequestHandler rh = RequestHandler.getInstance();
			                
	        if (X2Util.Logger.isDebugEnabled(ExcaliburController.class))
    	    {
        	    X2Util.Logger.debug(ExcaliburController.class, "   Login.execute():  Attempting to login"); 
            }
                                                           
			// invoke the page request handler
			rh.handleRequest(context, this);
			// Reached only when handleRequest returned without throwing.
			result = true;
        }
        catch (Exception e)
        {
            if (X2Util.Logger.isErrorEnabled(ExcaliburController.class))
	        {
	            X2Util.Logger.error(ExcaliburController.class, "Error Login: ", e);
	        }
			result = false;
        }
		return result;      
    }  // end of execute method

}
