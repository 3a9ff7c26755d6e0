/*
 * Base for edit components whose exception handler turns a failure into a page alert and always
 * returns false. Where possible, the message is localized to the saved XD connection's locale.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class BaseEditComponent extends DefaultExcaliburComponent
  {
    public boolean onException(Exception e, PageRequest pageRequest) throws ExcaliburException
      { String msg;
        try
          { XDConnection con = UIHelper.getSavedXDConnection(pageRequest);
            // If e is not an XDException, or there is no saved connection, the generic catch falls
            // back to e's plain message.
            msg = ((XDException)e).getLocalizedMessage(con.getXDLocaleInfo().getLocale());
            UIHelper.addAlert(pageRequest, msg, true);
          }
        catch(XDException xe)
          { UIHelper.addAlert(pageRequest, xe.getLocalizedMessage(), true);
          }
        catch(Exception ge)
          { UIHelper.addAlert(pageRequest, e.getMessage(), true);
          }
        return false;
      }
  }
