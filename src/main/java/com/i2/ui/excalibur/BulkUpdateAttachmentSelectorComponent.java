package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class BulkUpdateAttachmentSelectorComponent extends AttachmentSelectorComponent {
	
	// *************************************************************************
	// Public methods
	// *************************************************************************

	/**
	 * Gets the component event handler.
	 *
	 * @return The component event handler.
	 */
	public ExcaliburEventHandler getEventHandler()
	{
		// Each call creates a new handler bound to this component.
		return new BulkUpdateAttachmentSelectorEventHandler(this);
	} // getEventHandler()

	/**
	 * Processes a component invokation for this user session.
	 *
	 * @param request The request information.
	 *
	 * @throws ExcaliburException If an i2 exception occurs.
	 */
	public void invoke(PageRequest request)
		throws ExcaliburException
	{
		// Delegates unchanged to the attachment selector's invocation.
		super.invoke(request);
	}

}
