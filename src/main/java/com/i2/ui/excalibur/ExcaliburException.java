package com.i2.ui.excalibur;

import com.i2.ui.exception.SRMException;

/**
 * Exception thrown by the excalibur components.
 */
public class ExcaliburException extends SRMException {
	/**
 	 * Creates a new <code>ExcaliburException</code> object.
 	 */

	public ExcaliburException() {
		// Every constructor only delegates to SRMException; this type adds no state of its own.
		super();
	}

	/**
 	 * Creates a new <code>ExcaliburException</code> object with the specified message.
 	 *
 	 * @param imesg the message of the exception
 	 */
	public ExcaliburException(String imesg) {
		super(imesg);
	}

	/**
 	 * Creates a new <code>ExcaliburException</code> object wrapping another
 	 * exception.
 	 *
 	 * @param e the underlying exception to wrap
 	 * @param message the message to be displayed
 	 */
	public ExcaliburException(Exception e, String message) {
		// Keeps the cause together with the message, for example "eXcalibur:" plus the cause's
		// message in ExcaliburDecisionComponent.
		super(e, message);
	}
	
	/**
 	 * Creates a new <code>ExcaliburException</code> object wrapping another
 	 * exception.
 	 *
 	 * @param e the underlying exception to wrap
 	 */
	public ExcaliburException(Exception e) {
		super(e);
	}
}
