/*
 * Four constructors pass a message, a cause, both, or neither straight to ExcaliburException. The
 * class adds no state, so it serves only to mark these failures by type.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburException;

/**
 * Exception thrown by solution navigation handlers.
 */
public class SolutionNavigationException extends ExcaliburException
{
    public SolutionNavigationException() 
    {
        super();    
    }
    
    public SolutionNavigationException(String imesg) 
    {
        super(imesg); 
    }

    public SolutionNavigationException(Exception oEx, 
                                       String sMessage) 
    {
        super(oEx, sMessage);
    }

    public SolutionNavigationException(Exception oEx) 
    {
        super(oEx);
    }
}
