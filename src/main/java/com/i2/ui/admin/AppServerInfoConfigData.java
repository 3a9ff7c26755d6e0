/*
 * Config data source for the server-info component that only passes its owning component to the
 * base class.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
* Purpose: get ConfigData
*/
public class AppServerInfoConfigData extends ExcaliburConfigData{
  
   public AppServerInfoConfigData(ExcaliburComponent handler)  {
      super(handler);
   }
}
