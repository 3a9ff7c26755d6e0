package com.i2.ui.x2;

import javax.servlet.ServletException;

/**
 * The static _instance here hides the one in RequestHandler, so this class and RequestHandler each
 * keep their own singleton.
 */
public class ExcaliburTransform extends RequestHandler 
{
    /**
     * Get method to retrieve the single instance of this class
     *
     * @return the singular instance of this class
     */
    public static RequestHandler getInstance() throws ServletException
    {
        // if it has already been created, return the instance
        if (_instance != null)
        {
            return _instance;
        }
        // create a new instance and return it
        _instance = new ExcaliburTransform();
        return _instance;
    }

        protected static ExcaliburTransform _instance = null;
    /**
     * super() runs the RequestHandler constructor, which also calls init().
     */
    protected ExcaliburTransform() throws ServletException
    {
        super();
    }
}
