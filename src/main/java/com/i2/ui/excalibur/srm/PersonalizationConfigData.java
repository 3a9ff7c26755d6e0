/*
 * Config data type for the personalization component; it adds nothing to its base class.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class PersonalizationConfigData  extends ExcaliburConfigData
{

	public PersonalizationConfigData(ExcaliburComponent handler)
	{
		super(handler);
	}
	
}
