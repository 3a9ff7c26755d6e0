package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Component that handles the Compare flow, using a <code>CompareEventHandler</code>
 * to process its events.
 */
public class CompareComponent extends CompareDetailsComponent {

	/**
	 * Handles the event for the Compare flow.
	 * 
	 * @param request a <code>PageRequest</code> containing the various input parameters.
	 * @throws ExcaliburException
	 */
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
	
	/**
	 * Makes the inherited invoke use CompareEventHandler, which, unlike the parent's handler,
	 * receives the event name.
	 */
	protected CompareDetailsEventHandler getEventHandler( String event ) {
		return new CompareEventHandler( event, this );
	}
	
}
