package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Excalibur component extends the base component and its configuration logic.
 */
public class EditComponent extends BaseEditComponent 
{
  
  /**
   * <br>Creates the model.
   * <br>
   */
  public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException {
    // No model is built here, so callers get null.
    return null;
  }
  // -------------------------------------------------------------------------------------------------

  /**
   * <br>This method returns the Custom ConfigData for handling configuration parameters. 
   * <br>
   */
  public ExcaliburConfigData getConfigDataSource() {
      // Created on the first request and reused afterwards.
      if( _configData == null) {
          _configData = new EditConfigData(this);
      }
      return _configData;
  }
  // -------------------------------------------------------------------------------------------------

  /**
   * <br>Returns the custom EventHandler.
   * <br>
   */
  public ExcaliburEventHandler getEventHandler() {
      // A new handler is made on each call.
      return new EditEventHandler(this);
  }
  // -------------------------------------------------------------------------------------------------

  /**
   * <br>This method returns custom XMLData.
   * <br>
   */
  public ExcaliburXMLData getXMLDataSource(XMLData data,ExcaliburConfigData configData,ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException {
    try {
      // The model must be an EditModel. A wrong type or any constructor failure surfaces as an
      // ExcaliburException.
      return new EditXMLData(data,(EditModel)model,stateId,this,request);
    } catch (Exception ex) {
      throw new ExcaliburException(ex);
    }
  }
  // -------------------------------------------------------------------------------------------------

  /**
   * Handle all user requests for this component.
   * @throws ExcaliburException 
   */
  public void invoke(PageRequest request) throws ExcaliburException 
  {
      super.invoke(request);
  }

}
