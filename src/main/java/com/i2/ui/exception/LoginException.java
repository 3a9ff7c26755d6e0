package com.i2.ui.exception;

/**
 * Login failure that goes through SRMException to UIBeanException, so a wrapped exception's stack
 * trace is printed after this one's.
 */
public class LoginException extends SRMException
{
	/**
	 * Constructor
	 */
    public LoginException()
    {
        super();
    }

	/**
	 * Constructor
	 *
	 * @param imesg String  - Exception message
	 */
    public LoginException(String imesg)
    {
        super(imesg);
    }

	/**
	 * Constructor
	 *
	 * @param ex Exception  - Exception
	 * @param msg String  - Exception message
	 */
    public LoginException(Exception ex, String msg)
    {
        super(ex,msg);
    }

	/**
	 * Constructor
	 *
	 * @param ex Exception  - Exception
	 */
    public LoginException(Exception ex)
    {
        super(ex);
    }
}
