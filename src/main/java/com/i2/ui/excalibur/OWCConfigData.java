/*
 * Config data for the OWC component, adding a lookup that falls back to a default value.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;

public class OWCConfigData extends ExcaliburConfigData {

	public OWCConfigData (ExcaliburComponent handler){
		super (handler) ;
	}

	/**
	 * Returns the config value for label, or defaultValue when it is missing or only whitespace,
	 * so "  " gives the default; the fallback is logged only when debug output is on.
	 */
	private String getValidStringData (String label, String defaultValue)
	{

		String tmpLabel = (String)_configParams.get(label) ;

		if (tmpLabel == null  || tmpLabel == "" || tmpLabel.trim().length()== 0)
		{
			if (Output.Debug)
				Output.write ("Label '" + label + "' Missing from the properties File :: Using Default :: '" + defaultValue +"'", 1) ;
			tmpLabel = defaultValue ;
		}
		return  tmpLabel ;
	}

}
