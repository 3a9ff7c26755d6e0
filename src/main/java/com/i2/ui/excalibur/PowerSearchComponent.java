/*
 * Connects the power search component to the eXcalibur framework by supplying its config data,
 * event handler and XML data source. The config data is built once and cached in the inherited
 * field. Each call for an event handler gets a new instance, and createModel returns null.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Power Search component.
 */
public class PowerSearchComponent extends DefaultExcaliburComponent
{

  @Override
  public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
  {
    // No model is built here; callers receive null.
    return null;
  }

  @Override
  public ExcaliburConfigData getConfigDataSource()
  {
    if (_configData == null)
    {
      _configData = new PowerSearchConfigData(this);
    }
    return _configData;
  }

  @Override
  public ExcaliburEventHandler getEventHandler()
  {
    return new PowerSearchEventHandler(this);
  }

  @Override
  public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId,
      PageRequest request) throws ExcaliburException
  {
    try
    {
      // The model must be a PowerSearchModel or null; any other type fails the cast and is wrapped
      // as ExcaliburException. The config data argument is not used.
      return new PowerSearchXMLData(data, (PowerSearchModel) model, stateId, this, request);
    }
    catch (Exception e)
    {
      throw new ExcaliburException(e);
    }
  }

  @Override
  public void invoke(PageRequest request) throws ExcaliburException
  {
    super.invoke(request);
  }
}
