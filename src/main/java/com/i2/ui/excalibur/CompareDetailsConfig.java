package com.i2.ui.excalibur;

/**
 * Represents the Configuration Data that is specific to the Compare Details flow.
 * It delegates all the call except API specific calls to the superclass ExcaliburConfigData.
 */
public class CompareDetailsConfig extends ExcaliburConfigData {

	/**
	 * Constructor.
	 * @param handler ExcaliburComponent
	 */
	public CompareDetailsConfig(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Tells whether to show the preferred form.
	 * @return true if to show the preferred form, false otherwise.
	 */
	public boolean isShowPreferredForm() {
		// Reads the "showPreferredForm" configuration entry as a boolean through the superclass.
		return getBoolValue("showPreferredForm");
	}

}
