/*
 * Config data for the database configurations component; it adds nothing to its base class.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class DBConfigsConfigData extends ExcaliburConfigData {

	public DBConfigsConfigData(ExcaliburComponent handler) {
		super(handler);
	}
}
