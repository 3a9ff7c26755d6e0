/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDBaseConnection,
 * written from this project's callers only. What every connection to a database has.
 */
package com.i2.explore.xdapi;

public abstract class XDBaseConnection {
  public abstract String getDBLabel();
}
