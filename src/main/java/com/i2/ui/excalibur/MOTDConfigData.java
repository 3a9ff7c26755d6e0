/*
 * Reads the MOTD home page setting from the MOTDHandler.HomePage property key.
 */
package com.i2.ui.excalibur;

public class MOTDConfigData
{
   ExcaliburPropertyManager propertyManager;
   public MOTDConfigData()
   {
   }

   public String getHomePage()
   {
      return ExcaliburPropertyManager.getValue("MOTDHandler.HomePage");
   }
}
