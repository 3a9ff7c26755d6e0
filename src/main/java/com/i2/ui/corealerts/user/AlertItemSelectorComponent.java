/*
 * An alert item selector that runs the inherited invoke logic unchanged and returns a new
 * ItemSelectorEventHandler bound to itself on each getEventHandler call.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ItemSelectorComponent;
import com.i2.ui.excalibur.ItemSelectorEventHandler;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class AlertItemSelectorComponent
extends ItemSelectorComponent
{
  public void invoke(PageRequest request)
    throws ExcaliburException
  {
    super.invoke(request);
  }
  
  public ExcaliburEventHandler getEventHandler()
  {
    return new ItemSelectorEventHandler(this);
  }
}
