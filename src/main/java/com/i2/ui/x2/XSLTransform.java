package com.i2.ui.x2;

import com.i2.x2.context.ExecutionContext;
import com.i2.x2.engine.Component;
import com.i2.x2.util.X2Util;

/**
 * Like ExcaliburController, but delegates through the ExcaliburTransform singleton, which is a
 * separate instance from RequestHandler's.
 */
public class XSLTransform extends Component
{

    /**
     * XSL Transformation Controller: entry point that is called from the X2 engine
     *
     * @param context the execution context passed in by the X2 engine
     */
    public boolean execute(ExecutionContext context)
    {
        boolean result = true;
        
        if (X2Util.Logger.isDebugEnabled(XSLTransform.class))
        {
            X2Util.Logger.debug(XSLTransform.class, "-->XSLTransform.execute():  Enter.");
	    // The stylesheet is read only when debug logging is enabled, and only for the log line.
	    String pageName = (String)  get("stylesheet", context);
	    X2Util.Logger.debug(XSLTransform.class, "................0000000000000 pageName = " + pageName);
        }                                                            

        // Exceptions are not logged here; the engine sees failure only as a false return value.
        try
        {                                            
			RequestHandler rh = ExcaliburTransform.getInstance();
			                
			rh.handleRequest(context, this);
        }
        catch (Exception e)
        {
            // errors are reported to the engine through the return value
            result = false;
        }
		return result;      
    }


}
