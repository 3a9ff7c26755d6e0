/*
 * Exception type for the output format code, with constructors for no message, a message, a
 * wrapped cause, or a cause with a message, each passed to SRMException.
 */
package com.i2.ui.servlet;

import com.i2.ui.exception.SRMException;

/**
 * Generic Exception thrown by the OutputFormat System.
 */
public class OutputFormatException extends SRMException {

    public OutputFormatException()
    {
        super();
    }

    public OutputFormatException(String imesg)
    {
        super(imesg);
    }

    public OutputFormatException(Exception e, String imesg)
    {
        super(e, imesg);
    }

    public OutputFormatException(Exception e)
    {
        super(e);
    }
}
