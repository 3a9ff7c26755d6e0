package com.i2.ui.excalibur;

/**
 * Configuration settings while viewing attachments.
 */
public class BulkUpdateAttachmentsConfigData extends AttachmentsConfigData {

	/**
	 * Adds nothing of its own. The bulk event handler casts the session attribute to this type.
	 */
	public BulkUpdateAttachmentsConfigData(ExcaliburComponent handler) {
		super(handler);
	}
	
}
