package com.i2.ui.exception;

/**
 * Every constructor passes straight to UIBeanException, so a nested exception given here prints
 * its trace after this one.
 */
public class SRMException extends UIBeanException
{
	/**
	 * Constructor
	 */
    public SRMException()
    {
        super();
    }

	/**
	 * Constructor
	 *
	 * @param imesg String  - Exception message
	 */
    public SRMException(String imesg)
    {
        super(imesg);
    }

	/**
	 * Constructor
	 *
	 * @param ex Exception  - Exception
	 * @param msg String  - Exception message
	 */
    public SRMException(Exception ex, String msg)
    {
        super(ex, msg);
    }

	/**
	 * Constructor
	 *
	 * @param ex Exception  - Exception
	 */
    public SRMException(Exception ex)
    {
        super(ex);
    }
}
