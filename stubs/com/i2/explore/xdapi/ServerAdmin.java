/*
 * Stand-in for the i2 Explore catalog server: its administration side (not part of the client
 * API). The server's own tables are in the store of its home database (stubs/explore/catalog/
 * admin.sql): the administrator's account, the server properties (with the debug flags), the
 * environment (alias) definitions, the database configurations and the server's three logs.
 * It also keeps count of the users' open connections.
 */
package com.i2.explore.xdapi;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.WeakHashMap;

final class ServerAdmin {

  /** The database whose store holds the server's own tables. */
  static final String HOME = "catalog";

  /** The users' connections, open or closed (a dropped connection is forgotten). */
  private static final Map CONNECTIONS = new WeakHashMap();

  private ServerAdmin() { }

  static Connection open() throws XDException {
    return Store.get(HOME).open();
  }

  // ---- users' connections

  static void opened(XDConnection conn) {
    synchronized (CONNECTIONS) { CONNECTIONS.put(conn, conn.getDBLabel()); }
    log("DEBUG", "USERLOGIN", "User " + userName(conn) + " connected to " + conn.getDBLabel()
        + " (" + conn.getConnectionID() + ")");
  }

  static void closed(XDConnection conn) {
    log("ACCESS", "ACCESS", "User " + userName(conn) + " logged out of " + conn.getDBLabel());
  }

  /** The user name of a connection (its user id if the name cannot be read). */
  private static String userName(XDConnection conn) {
    try {
      return conn.getXDUser().getLabel();
    } catch (XDException e) {
      return String.valueOf(conn.userId);
    }
  }

  /** The number of open users' connections per database label. */
  static Hashtable connectedUsers() {
    Hashtable counts = new Hashtable();
    synchronized (CONNECTIONS) {
      for (Iterator it = CONNECTIONS.keySet().iterator(); it.hasNext();) {
        XDConnection conn = (XDConnection) it.next();
        if (!conn.isConnected()) continue;
        Integer n = (Integer) counts.get(conn.getDBLabel());
        counts.put(conn.getDBLabel(), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
      }
    }
    return counts;
  }

  // ---- the server log

  private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /** The key of a log in XD_SERVER_LOG. */
  static String key(XDLogFileTypeENC type) throws XDException {
    if (type == XDLogFileTypeENC.ACCESS) return "ACCESS";
    if (type == XDLogFileTypeENC.DEBUG) return "DEBUG";
    if (type == XDLogFileTypeENC.ERROR) return "ERROR";
    throw new XDException("No such log: " + type);
  }

  /**
   * Writes a line to one of the server's logs when its debug flag (a server property) is on;
   * a null flag always writes. Keeps the newest MAX_LOG_LINES lines of the log. Echoes the
   * line to the console when the CONSOLE flag is on. Logging never fails the caller.
   */
  static void log(String log, String flag, String text) {
    try (Connection c = open()) {
      if (flag != null && !"true".equalsIgnoreCase(property(c, flag))) return;
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO XD_SERVER_LOG (LOG_TYPE, LOGGED_AT, TEXT) VALUES (?, CURRENT_TIMESTAMP, ?)")) {
        ps.setString(1, log);
        ps.setString(2, text.length() > 1000 ? text.substring(0, 1000) : text);
        ps.executeUpdate();
      }
      String max = property(c, "MAX_LOG_LINES");
      if (max != null) {
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM XD_SERVER_LOG WHERE LOG_TYPE = ? AND SEQ <= "
            + "(SELECT SEQ FROM XD_SERVER_LOG WHERE LOG_TYPE = ? ORDER BY SEQ DESC OFFSET ? ROWS FETCH NEXT 1 ROWS ONLY)")) {
          ps.setString(1, log);
          ps.setString(2, log);
          ps.setInt(3, Integer.parseInt(max.trim()));
          ps.executeUpdate();
        }
      }
      if ("true".equalsIgnoreCase(property(c, "CONSOLE"))) System.out.println("[Explore " + log + "] " + text);
    } catch (Exception e) {
      System.err.println("Explore server log: " + e);
    }
  }

  /** The lines of a log, oldest first; with a date, only the lines of that day. */
  static Vector logLines(XDLogFileTypeENC type, Date day) throws XDException {
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement("SELECT LOGGED_AT, TEXT FROM XD_SERVER_LOG WHERE LOG_TYPE = ?"
        + (day == null ? "" : " AND LOGGED_AT >= ? AND LOGGED_AT < ?") + " ORDER BY SEQ")) {
      ps.setString(1, key(type));
      if (day != null) {
        Calendar from = Calendar.getInstance();
        from.setTime(day);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        ps.setTimestamp(2, new Timestamp(from.getTimeInMillis()));
        from.add(Calendar.DATE, 1);
        ps.setTimestamp(3, new Timestamp(from.getTimeInMillis()));
      }
      ResultSet rs = ps.executeQuery();
      Vector lines = new Vector();
      while (rs.next()) {
        synchronized (STAMP) { lines.addElement(STAMP.format(rs.getTimestamp(1)) + "  " + rs.getString(2)); }
      }
      return lines;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  static void clearLog(XDLogFileTypeENC type) throws XDException {
    update("DELETE FROM XD_SERVER_LOG WHERE LOG_TYPE = ?", new Object[] { key(type) });
  }

  // ---- server properties and environment

  static String property(Connection c, String name) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT VAL FROM XD_SERVER_PROPERTY WHERE NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** The rows of a NAME/VAL table. */
  static Properties table(String table) throws XDException {
    try (Connection c = open(); Statement s = c.createStatement()) {
      ResultSet rs = s.executeQuery("SELECT NAME, VAL FROM " + table);
      Properties p = new Properties();
      while (rs.next()) p.setProperty(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2));
      return p;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** Sets the given server properties; a property that holds a number takes numbers only. */
  static void writeProperties(Properties values) throws XDException {
    Properties current = table("XD_SERVER_PROPERTY");
    for (Enumeration e = values.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      String value = values.getProperty(name).trim();
      String old = current.getProperty(name);
      if (old != null && old.matches("-?\\d+") && !value.matches("-?\\d+"))
        throw new XDException("The server property " + name + " takes a number, not '" + value + "'");
    }
    for (Enumeration e = values.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      String value = values.getProperty(name).trim();
      if (value.equals(current.getProperty(name))) continue;
      update("MERGE INTO XD_SERVER_PROPERTY (NAME, VAL) KEY (NAME) VALUES (?, ?)", new Object[] { name, value });
      log("DEBUG", null, "Server property " + name + " set to '" + value + "'");
    }
  }

  /** Replaces the environment (alias) definitions. */
  static void writeEnv(Properties values) throws XDException {
    try (Connection c = open()) {
      c.setAutoCommit(false);
      try (Statement s = c.createStatement(); PreparedStatement ps = c.prepareStatement("INSERT INTO XD_SERVER_ENV (NAME, VAL) VALUES (?, ?)")) {
        s.executeUpdate("DELETE FROM XD_SERVER_ENV");
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
          String name = (String) e.nextElement();
          ps.setString(1, name.trim());
          ps.setString(2, values.getProperty(name));
          ps.executeUpdate();
        }
        c.commit();
      } catch (SQLException e) {
        c.rollback();
        throw e;
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    log("DEBUG", null, "Environment definitions replaced: " + values.keySet());
  }

  static void update(String sql, Object[] args) throws XDException {
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  // ---- the administrator

  /**
   * Checks that the admin URL reaches this server: the host must be this machine and the
   * port the server's ADMIN_PORT.
   */
  static void checkAdminAddress(XDConfigEntry config) throws XDException {
    String host = config.getServerHost(), port = config.getServerPort();
    boolean local;
    try {
      InetAddress a = InetAddress.getByName(host);
      local = a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
    } catch (Exception e) {
      local = false;
    }
    String adminPort;
    try (Connection c = open()) {
      adminPort = property(c, "ADMIN_PORT");
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    if (!local || adminPort == null || !adminPort.trim().equals(port))
      throw new XDException("No Explore server administration at " + config.getServerUrl());
  }

  /** Checks the administrator's name and password; refused attempts go to the error log. */
  static void authenticateAdmin(String user, String password) throws XDException {
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement("SELECT PASSWORD FROM XD_ADMIN_ACCOUNT WHERE USER_NAME = ?")) {
      ps.setString(1, user);
      ResultSet rs = ps.executeQuery();
      if (!rs.next() || password == null || !password.equals(rs.getString(1))) {
        log("ERROR", "ERROR", "Administrator login of '" + user + "' refused: wrong name or password");
        throw new XDException("Invalid administrator name or password");
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  // ---- database configurations

  private static final String DBCONFIG_COLUMNS = "DB_LABEL, DB_NAME, DB_USER, DB_PASSWORD, VENDOR, DISPLAY_ORDER, COMMIT_MODE, CONNECTION_MODE,"
      + " DB2_ISOLATION_UR, OPTIMIZE_FOR_DB2, STARTING_CLASS, APPLICATION, REF_CURRENCY, MAX_CACHED_FORMS, PER_USER_FORM_CACHE,"
      + " LICENSE_MONITOR_LOGGING, EDIT_SERVER_TYPE, JDBC_DRIVER_TYPE, JDBC_DRIVER_IMPL";

  /** The configurations, in display order; or the one of a label. */
  static Vector dbConfigs(String label) throws XDException {
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement("SELECT " + DBCONFIG_COLUMNS + " FROM XD_DBCONFIG"
        + (label == null ? "" : " WHERE DB_LABEL = ?") + " ORDER BY DISPLAY_ORDER, DB_LABEL")) {
      if (label != null) ps.setString(1, label);
      ResultSet rs = ps.executeQuery();
      Vector list = new Vector();
      while (rs.next()) list.addElement(new XDDBInfoConfig(rs));
      return list;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  static void writeDBConfig(XDDBInfoConfig config, boolean insert) throws XDException {
    String label = config.getDataBaseLabel();
    if (label == null || label.trim().length() == 0) throw new XDException("Enter a database label");
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement(insert
        ? "INSERT INTO XD_DBCONFIG (" + DBCONFIG_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        : "UPDATE XD_DBCONFIG SET " + DBCONFIG_COLUMNS.substring("DB_LABEL, ".length()).replaceAll(",", " = ?,") + " = ? WHERE DB_LABEL = ?")) {
      config.bind(ps, insert);
      if (ps.executeUpdate() == 0) throw new XDException("The server has no database configuration " + label);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    log("DEBUG", "DB", "Database configuration " + label + (insert ? " added" : " changed"));
  }

  static void deleteDBConfig(String label) throws XDException {
    if (HOME.equals(label)) throw new XDException("The configuration of " + HOME + " holds the server's own tables and cannot be deleted");
    try (Connection c = open(); PreparedStatement ps = c.prepareStatement("DELETE FROM XD_DBCONFIG WHERE DB_LABEL = ?")) {
      ps.setString(1, label);
      if (ps.executeUpdate() == 0) throw new XDException("The server has no database configuration " + label);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    log("DEBUG", "DB", "Database configuration " + label + " deleted");
  }

  /** The configured databases whose store the server holds. */
  static Vector activeDatabases() throws XDException {
    Vector all = dbConfigs(null), active = new Vector();
    for (int i = 0; i < all.size(); i++) {
      XDDBInfoConfig config = (XDDBInfoConfig) all.elementAt(i);
      if (Store.class.getResource("/explore/" + config.getDataBaseLabel() + "/scripts.txt") != null) active.addElement(config);
    }
    return active;
  }
}
