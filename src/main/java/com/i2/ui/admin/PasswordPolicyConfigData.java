/*
 * Config data for the password policy component; adds nothing to ExcaliburConfigData.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class PasswordPolicyConfigData extends ExcaliburConfigData
{
	public PasswordPolicyConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
}
