/*
 * Config data for the password change component; it adds nothing to the base class.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class DBChangePasswordConfigData extends ExcaliburConfigData {

	public DBChangePasswordConfigData(ExcaliburComponent handler) {
		super(handler);
	}
}
