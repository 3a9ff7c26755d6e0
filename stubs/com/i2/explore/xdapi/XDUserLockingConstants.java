/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUserLockingConstants,
 * written from this project's callers only. A database's account locking: after how many wrong
 * passwords within how many minutes a user is locked out (server settings read by
 * XDAdminConnection, applied by XDManager at login).
 */
package com.i2.explore.xdapi;

public class XDUserLockingConstants {
  private int attempts, minutes;

  XDUserLockingConstants(int attempts, int minutes) {
    this.attempts = attempts;
    this.minutes = minutes;
  }

  public int getWrongPasswordAttempts() throws XDException { return attempts; }
  public void setWrongPasswordAttempts(Integer n) throws XDException { attempts = n.intValue(); }
  public int getWrongPasswordTimeAllowed() throws XDException { return minutes; }
  public void setWrongPasswordTimeAllowed(Integer n) throws XDException { minutes = n.intValue(); }
}
