/*
 * ExcaliburException subtype for personalization errors, passing each of its four constructor
 * forms straight to the parent.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburException;

public class PersonalizationException extends ExcaliburException
{
	public PersonalizationException()
	{
		super();
	}
	public PersonalizationException(String imesg)
	{
		super(imesg);
	}
	public PersonalizationException(Exception e, String imesg)
	{
		super(e,imesg);
	}
	public PersonalizationException(Exception e)
	{
		super(e);
	}
}
