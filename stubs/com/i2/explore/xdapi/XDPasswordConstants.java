/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPasswordConstants,
 * written from this project's callers only. A database's password policy: the days a regular
 * and a super user's password stays valid (0: for ever) and the days of warning before it
 * expires (server settings read by XDAdminConnection, applied by XDManager at login).
 */
package com.i2.explore.xdapi;

public class XDPasswordConstants {
  private int regular, superUser, warning;

  XDPasswordConstants(int regular, int superUser, int warning) {
    this.regular = regular;
    this.superUser = superUser;
    this.warning = warning;
  }

  public int getRegularUserPasswordExpiryDays() throws XDException { return regular; }
  public void setRegularUserPasswordExpiryDays(Integer days) throws XDException { regular = days.intValue(); }
  public int getSuperUserPasswordExpiryDays() throws XDException { return superUser; }
  public void setSuperUserPasswordExpiryDays(Integer days) throws XDException { superUser = days.intValue(); }
  public int getPasswordWarningDays() throws XDException { return warning; }
  public void setPasswordWarningDays(Integer days) throws XDException { warning = days.intValue(); }
}
