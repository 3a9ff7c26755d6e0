/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSystemAdmin,
 * written from this project's callers only. The server's system settings: the system aliases
 * (host and path names URLs may use), items of class S_ALS_CLASS (name S_ALS_NAME, value
 * S_ALS_VALUE) when the store has that class.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.*;
import java.io.*;

public class XDSystemAdmin {
  final XDConnection conn;

  XDSystemAdmin(XDConnection conn) { this.conn = conn; }

  public String getSystemAlias(String a0) throws XDException { throw new UnsupportedOperationException(); }

  /** The system aliases by name (none when the store has no alias class). */
  public Properties getSystemAliases() throws XDException {
    conn.checkConnected();
    Properties aliases = new Properties();
    Store.ClassMeta cls = conn.store.classByDBName("S_ALS_CLASS");
    if (cls == null || cls.property("S_ALS_NAME") == null || cls.property("S_ALS_VALUE") == null) return aliases;
    try (Statement s = conn.jdbc.createStatement()) {
      ResultSet rs = s.executeQuery("SELECT S_ALS_NAME, S_ALS_VALUE FROM " + cls.dbName);
      while (rs.next())
        if (rs.getString(1) != null && rs.getString(2) != null) aliases.put(rs.getString(1), rs.getString(2));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return aliases;
  }
}
