package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

/**
 * A class representing configuration data for the 
 * {@link AlertConfigurationComponent}.
 */
public class AlertConfigurationConfigData extends ExcaliburConfigData {
  
  /**
   * Constructor.
   */
  public AlertConfigurationConfigData(ExcaliburComponent handler) {
    // Passes the owning component to the base class; this class adds no settings of its own.
    super(handler);
  }
}
