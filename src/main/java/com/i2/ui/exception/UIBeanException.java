package com.i2.ui.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception that keeps a nested exception and prints its stack trace
 * together with its own.
 */
public class UIBeanException extends Exception
{
	/** nested Exception */
	private Exception _nextException = null;
	
	/**
	 * Constructor
	 */
	public UIBeanException()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param imesg String  - Exception message
	 */
	public UIBeanException(String imesg)
	{
		super(imesg);
	}

	public UIBeanException(Exception iex)
	{
		// iex must not be null. Its message becomes this exception's message, and it is kept in
		// _nextException rather than passed as the Throwable cause.
		super(iex.getMessage());
		_nextException = iex;
	}
	
	public UIBeanException(Exception iex, String imesg)
	{
		super(imesg);
		_nextException = iex;
	}

    public void printStackTrace()
    {
		super.printStackTrace();
		// This trace prints first, then the nested one, but only when a nested exception was
		// given.
		if(_nextException != null)_nextException.printStackTrace();
    }

    public void printStackTrace(PrintWriter s)
    {
		super.printStackTrace(s);
		if(_nextException != null)_nextException.printStackTrace(s);
    }

    public void printStackTrace(PrintStream s)
    {
		super.printStackTrace(s);
		if(_nextException != null)_nextException.printStackTrace(s);
    }
	
}
