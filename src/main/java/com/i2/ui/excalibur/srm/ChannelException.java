package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburException;

/**
 *  ExcaliburException raised by channels
 */
public class ChannelException extends ExcaliburException {


	/**
	 * The constructors only pass their arguments to ExcaliburException. The ones taking an
	 * Exception keep it as the cause.
	 */
	public ChannelException() {}

	/**
	 * Constructs a ChannelException with an indication of the problem
	 * 
	 * @param  imesg	An indication of the problem.
	 */
	public ChannelException(String imesg) {
		super(imesg);
	}
	public ChannelException(Exception e ,String imesg) 
	{
		super(e,imesg);
	}
	public ChannelException(Exception e)
	{
		super(e);
	}
}
