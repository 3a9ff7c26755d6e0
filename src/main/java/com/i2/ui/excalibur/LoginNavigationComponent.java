package com.i2.ui.excalibur;

import com.i2.ui.excalibur.srm.NavigationComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class LoginNavigationComponent extends NavigationComponent
{
  public void invoke(PageRequest request) throws ExcaliburException
  {
    super.invoke(request);
  }

  /**
   * Config data is created on first call and reused by this component.
   */
  public ExcaliburConfigData getConfigDataSource()
  {
    if (_configData == null)
    {
      _configData = new LoginNavigationConfigData(this);
    }
    return _configData;
  }

  /**
   * Overridden to handle cases that the Excalibur navigation component used on a per-session basis.
   * Should always init the model.
   */
  protected boolean isSessionInitialized(PageRequest request) throws Exception
  {
    return true;
  }

  public ExcaliburEventHandler getEventHandler()
  {
    return new LoginNavigationEventHandler(this);
  }

}// LoginNavigationComponent
