package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/*
 * Used for initializing the component configuration options  at the beginning
 */
public class SubscriptionConfigurationConfigData extends ExcaliburConfigData {

	/**
	 * Adds nothing to the base configuration data; only passes the component through.
	 */
	public SubscriptionConfigurationConfigData(ExcaliburComponent handler) {
		super(handler);
	}

}
