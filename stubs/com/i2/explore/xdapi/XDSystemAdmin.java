/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSystemAdmin,
 * written from this project's callers only. The server's system settings: the system aliases
 * (host and path names URLs and paths may use), items of class S_ALS_CLASS (name S_ALS_NAME, value
 * S_ALS_VALUE) when the store has that class.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.*;

public class XDSystemAdmin {
  final XDConnection conn;

  XDSystemAdmin(XDConnection conn) { this.conn = conn; }

  /**
   * The path with each %NAME% replaced by the value of the system alias NAME, or by the user's
   * name for %USER%; other text is kept.
   */
  public String getSystemAlias(String path) throws XDException {
    if (path == null) return null;
    Properties aliases = getSystemAliases();
    StringBuffer b = new StringBuffer();
    int at = 0;
    for (int open; (open = path.indexOf('%', at)) >= 0;) {
      int close = path.indexOf('%', open + 1);
      if (close < 0) break;
      String name = path.substring(open + 1, close);
      String value = aliases.getProperty(name);
      if (value == null && name.equals("USER")) value = conn.getXDUser().getLabel();
      b.append(path.substring(at, open)).append(value != null ? value : path.substring(open, close + 1));
      at = close + 1;
    }
    return b.append(path.substring(at)).toString();
  }

  /** The system aliases by name (none when the store has no alias class). */
  public Properties getSystemAliases() throws XDException {
    conn.checkConnected();
    Properties aliases = new Properties();
    Store.ClassMeta cls = conn.store.classByDBName("S_ALS_CLASS");
    if (cls == null) return aliases;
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
