/*
 * Logs a user out by closing the saved XD connection and the admin connection kept in the session,
 * then invalidating the HTTP session. invoke reads the event without using its value and wraps any
 * failure in an ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import javax.servlet.http.HttpSession;

public class LogoutComponent extends ExcaliburComponent
{
  public void invoke(PageRequest request) throws ExcaliburException
  {
    try
    {
      System.out.println("In ExploreNetLogoutBean invoke() ");

      // Get Event
      getEvent(request);

      // Perform Logout
      doLogout(request);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
    }
  }// invoke()

  public void doLogout(PageRequest request) throws XDException, UtilityException
  {
    // Get connection
    XDConnection conn = null;
    // A failed lookup is treated as no connection, so logout still goes on.
    try
    {
      conn = UIHelper.getSavedXDConnection(request);
    }
    catch (Exception e)
    {
      // no saved connection to close
    }
    if (conn != null)
    {
      conn.close();
    }

    // Get Admin Connection
    XDAdminConnection XJSAdminConnection = null;
    // Both connections are closed before invalidation, because the admin connection is read from
    // the session that is about to be destroyed.
    XJSAdminConnection = (XDAdminConnection) request.getSessionAttribute("ExploreNet.XDAdminConnection");
    if (XJSAdminConnection != null)
    {
       XJSAdminConnection.close();
    }

    // Invalidate session and clean up everything
    HttpSession session = request.getServletRequest().getSession(false);
    // getSession(false) returns null when no session exists, so no session is created just to be
    // invalidated.
    if (session != null)
    {
      System.out.println(" invalidating the session in logout ");
      session.invalidate();
    }
  }// doLogout()
}
