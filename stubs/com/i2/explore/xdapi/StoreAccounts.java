/*
 * Part of the stand-in for the i2 Explore catalog server, not of its client API: lets the
 * other stand-ins (the CIS single sign-on service) check a user's password against the
 * accounts of the store (XD_ACCOUNT).
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.SQLException;

public final class StoreAccounts {

  private StoreAccounts() { }

  /** True if the store of the database label has the user, with this password. */
  public static boolean check(String dbLabel, String user, String password) throws XDException {
    try (Connection c = Store.get(dbLabel).open()) {
      Object[] a = user == null ? null : XDManager.account(c, user.trim());
      return a != null && password != null && password.equals(a[1]);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
}
