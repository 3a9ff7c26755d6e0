package com.i2.ui.excalibur;

/****************************
 * Excalibur config data object for the Export page.
 */
public class ExportConfigData extends ExcaliburConfigData
{
      /**
       * The handler is passed to the superclass, which supplies _configParams.
       */
      public ExportConfigData(ExcaliburComponent handler){
		  super(handler);
	  }
      
      /************************
       *  getOutputEncoding:()
       *
       *  This function returns the encoding from the configration.
       *
       *
       ***********************/
      public String getOutputEncoding(){
          // Each getter casts the stored value to String. A non-string value under the key throws
          // ClassCastException.
          return (String)_configParams.get("outputEncoding");
      }
      
      public String getFormatOrder() 
      {
       return (String)_configParams.get("formatOrder");   
      }
      
      public String getSelectedFormat()
      {
       return (String)_configParams.get("selectedFormat");   
      }
      
    public String getSelectedHeader()
    {
        return (String)_configParams.get("selectedHeader");   
    }
}
