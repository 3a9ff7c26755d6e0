package com.i2.ui.admin;

import com.i2.ui.exception.SRMException;

/**
 * An error occurred while trying to perform an Admin function.
 */
public class ExploreJavaServerAdminException extends SRMException
{
/**
 * Thrown when an admin function fails. All constructors pass their arguments straight to
 * SRMException.
 */
public ExploreJavaServerAdminException()
{
	super();
}
/**
 * @param imesg  The message
 */
public ExploreJavaServerAdminException(String imesg)
{
	super(imesg);
}
/**
 * @param e  A lower level exception that caused the error.
 * @param imesg  The message
 */
public ExploreJavaServerAdminException(Exception e, String imesg)
{
	// Passes both the lower level exception and the message on to SRMException.
	super(e, imesg);
}
/**
 * @param e  A lower level exception that caused the error.
 */
public ExploreJavaServerAdminException(Exception e)
{
	super(e);
}
}
