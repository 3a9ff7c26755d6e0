package com.i2.ui.excalibur;

/**
 * Configuration settings for the bulk update component.
 */
public class BulkUpdateConfigData extends BaseEditConfigData {

	/**
	 * Adds no settings beyond the base edit configuration.
	 */
	public BulkUpdateConfigData(ExcaliburComponent handler) {
		super(handler);
	}

}
