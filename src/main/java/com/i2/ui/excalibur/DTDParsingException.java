package com.i2.ui.excalibur;

import com.i2.ui.exception.SRMException;

/**
 * exception for DTDParser
 *
 */
public class DTDParsingException extends SRMException {
    /**
     * constructor
     */
    public DTDParsingException(){ super(); }

    /**
     * constructor with message
     * 
     * @param message
     */
    public DTDParsingException(String message){ super(message); }
    
    /**
     * constructor with exception and message
     * 
     * @param exc
     * @param message
     */
    public DTDParsingException(Exception exc, String message){ super(exc, message); }
    
    /**
     * constructor with exception.
     * 
     * @param exc
     */
    public DTDParsingException(Exception exc){ super(exc); }
}
