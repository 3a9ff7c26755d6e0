/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerInfo,
 * written from this project's callers only. What the server is and who is connected: the
 * users' open connections per database, and the server's version (the stand-in on its store's
 * database engine).
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.*;

public class XDServerInfo {

  XDServerInfo() { }

  /** The number of open users' connections per database label. */
  public Hashtable getDetailsOfConnectedUsers() throws XDException {
    return ServerAdmin.connectedUsers();
  }

  public int getNumberOfConnectedUsers() throws XDException {
    int n = 0;
    for (Enumeration e = ServerAdmin.connectedUsers().elements(); e.hasMoreElements();) n += ((Integer) e.nextElement()).intValue();
    return n;
  }

  public String getServerVersion() throws XDException {
    try (Connection c = ServerAdmin.open()) {
      DatabaseMetaData md = c.getMetaData();
      return "Explore server stand-in on " + md.getDatabaseProductName() + " " + md.getDatabaseProductVersion();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
}
