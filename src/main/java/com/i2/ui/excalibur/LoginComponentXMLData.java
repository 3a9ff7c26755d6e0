/*
 * Package-private ExcaliburXMLData subclass adding nothing; its constructor only forwards both
 * arguments upward.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

class LoginComponentXMLData extends ExcaliburXMLData
{
  public LoginComponentXMLData (ExcaliburComponent comp, PageRequest req)
  {
    super(comp, req);
  }
  
}
