/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLicenseInfo,
 * written from this project's callers only. The server's licence. The stand-in server holds
 * no licence: it reports a read-only licence that allows no users and has expired.
 */
package com.i2.explore.xdapi;

import java.util.*;

public class XDLicenseInfo {
  static final XDLicenseInfo NONE = new XDLicenseInfo();

  private XDLicenseInfo() { }

  public boolean isReadOnly() { return true; }
  public int getUserLimit() { return 0; }
  public Calendar getExpirationDate() {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(0);
    return c;
  }
}
