package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Excalibur component extends the base component and its configuration logic.
 *  
 */
public class EditNavigatorTreeComponent extends NavigatorTreeComponent
{
  /**
   * Handle all user requests for this component.
   * @throws ExcaliburException 
   */
  public void invoke(PageRequest request) throws ExcaliburException {
      // Adds no behaviour of its own; all handling is done by the navigator tree.
      super.invoke(request);
  } // end invoke method.

} // end class EditNavigatorTreeComponent
