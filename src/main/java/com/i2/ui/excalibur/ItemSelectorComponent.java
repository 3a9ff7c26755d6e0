/*
 * A results component that keeps the parent's invoke and routes events to an
 * ItemSelectorEventHandler.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ItemSelectorComponent extends ResultsComponent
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
