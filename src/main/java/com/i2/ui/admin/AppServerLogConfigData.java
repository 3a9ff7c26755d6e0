/*
 * Config data source for the server-log component that only passes its owning component to the
 * base class.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
* Purpose: get ConfigData
*/
public class AppServerLogConfigData extends ExcaliburConfigData{

   public AppServerLogConfigData(ExcaliburComponent handler) {
	   super(handler);
   }
}
