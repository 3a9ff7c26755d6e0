package com.i2.ui.utils;

import com.i2.ui.exception.SRMException;

/**
 * Extends SRMException so code that catches SRMException also catches utility failures.
 */
public class UtilityException extends SRMException {
    /**
     * Creates a new <code>UtilityException</code> instance.
     *
     */
    public UtilityException() {
        super();
    }


    /**
     * Creates a new <code>UtilityException</code> instance with specified message.
     *
     * @param imesg exception message.
     */
    public UtilityException(java.lang.String imesg) {
        super( imesg );
    }


    /**
     * Creates a new <code>UtilityException</code> instance.
     *
     * @param e the underlying exception.
     * @param imesg exception message.
     */
    public UtilityException(Exception e, java.lang.String imesg) {
        // The cause comes before the message, and both are passed to SRMException in that order.
        super( e,imesg);
    }


    /**
     * Creates a new <code>UtilityException</code> instance.
     *
     * @param e the underlying exception.
     */
    public UtilityException(Exception e) {
        super( e );
    }
}
