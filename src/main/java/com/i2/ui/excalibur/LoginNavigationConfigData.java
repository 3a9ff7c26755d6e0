/*
 * Navigation config type that only forwards its handler to NavigationConfigData.
 */
package com.i2.ui.excalibur;

import com.i2.ui.excalibur.srm.NavigationConfigData;

public class LoginNavigationConfigData extends NavigationConfigData
{
  public LoginNavigationConfigData(ExcaliburComponent handler)
  {
    super(handler);
  }
}
