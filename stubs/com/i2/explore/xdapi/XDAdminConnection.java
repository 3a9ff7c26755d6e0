/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAdminConnection,
 * written from this project's callers only. The administrator's connection to the server
 * (XDManager.createXDAdminConnection): the server's settings, databases, caches and logs, all
 * kept in the store (ServerAdmin).
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.*;

public class XDAdminConnection {
  private final String user;
  private boolean connected = true;

  XDAdminConnection(String user) {
    this.user = user;
  }

  private void check() throws XDException {
    if (!connected) throw new XDException("The administrator's connection is closed");
  }

  public void close() throws XDException {
    if (!connected) return;
    connected = false;
    ServerAdmin.log("ACCESS", "ACCESS", "Administrator " + user + " logged out");
  }

  /** Changes the administrator's password, the old one given. */
  public void changePassword(String user, String oldPassword, String newPassword) throws XDException {
    check();
    if (newPassword == null || newPassword.length() == 0) throw new XDException("Enter a new password");
    ServerAdmin.authenticateAdmin(user, oldPassword);
    ServerAdmin.update("UPDATE XD_ADMIN_ACCOUNT SET PASSWORD = ?, PASSWORD_CHANGED = CURRENT_DATE WHERE USER_NAME = ?", new Object[] { newPassword, user });
    ServerAdmin.log("DEBUG", null, "Administrator " + user + " changed the administrator's password");
  }

  public XDServerInfo getXDServerInfo() throws XDException {
    check();
    return new XDServerInfo();
  }

  /** The server's licence: the stand-in holds none. */
  public XDLicenseInfo getXDLicenseInfo() throws XDException {
    check();
    return XDLicenseInfo.NONE;
  }

  public Properties readServerProperties() throws XDException {
    check();
    return ServerAdmin.table("XD_SERVER_PROPERTY");
  }

  public void writeServerProperties(Properties properties) throws XDException {
    check();
    ServerAdmin.writeProperties(properties);
  }

  /** The server's environment: its system alias definitions. */
  public Properties readServerEnvConfig() throws XDException {
    check();
    return ServerAdmin.table("XD_SERVER_ENV");
  }

  public void writeServerEnvConfig(Properties definitions) throws XDException {
    check();
    ServerAdmin.writeEnv(definitions);
  }

  public Vector getActiveDatabases() throws XDException {
    check();
    return ServerAdmin.activeDatabases();
  }

  public XDServerCache getXDServerCache() throws XDException {
    check();
    return new XDServerCache();
  }

  // ---- logs

  public XDServerLog initializeLogService(XDLogFileTypeENC type, int pageSize, Date filterDate) throws XDException {
    check();
    ServerAdmin.key(type);
    return new XDServerLog(type, pageSize, filterDate);
  }

  public Vector getLogFileContents(XDLogFileTypeENC type) throws XDException {
    check();
    return ServerAdmin.logLines(type, null);
  }

  public XDServerDebugOptions getXDServerDebugOptions() throws XDException {
    check();
    return new XDServerDebugOptions(ServerAdmin.table("XD_SERVER_PROPERTY"));
  }

  public void setXDServerDebugOptions(XDServerDebugOptions options) throws XDException {
    check();
    ServerAdmin.writeProperties(options.properties());
  }

  // ---- database configurations

  public Vector readDBInfoConfig() throws XDException {
    check();
    return ServerAdmin.dbConfigs(null);
  }

  /** The configuration of a database label, or null if the server has none. */
  public XDDBInfoConfig readDBInfoConfigEntry(String label) throws XDException {
    check();
    Vector list = ServerAdmin.dbConfigs(label);
    return list.isEmpty() ? null : (XDDBInfoConfig) list.elementAt(0);
  }

  public void insertDBInfoConfigEntry(XDDBInfoConfig config) throws XDException {
    check();
    ServerAdmin.writeDBConfig(config, true);
  }

  public void modifyDBInfoConfigEntry(XDDBInfoConfig config) throws XDException {
    check();
    ServerAdmin.writeDBConfig(config, false);
  }

  public void deleteDBInfoConfigEntry(String label) throws XDException {
    check();
    ServerAdmin.deleteDBConfig(label);
  }

  /** Changes the password of a database configuration, the old one given. */
  public void changeDatabasePassword(String label, String oldPassword, String newPassword) throws XDException {
    check();
    XDDBInfoConfig config = readDBInfoConfigEntry(label);
    if (config == null) throw new XDException("The server has no database configuration " + label);
    Object current = config.getDatabasePassword();
    if (!(current == null ? "" : current.toString()).equals(oldPassword == null ? "" : oldPassword))
      throw new XDException("The old password of " + label + " is wrong");
    ServerAdmin.update("UPDATE XD_DBCONFIG SET DB_PASSWORD = ? WHERE DB_LABEL = ?", new Object[] { newPassword, label });
    ServerAdmin.log("DEBUG", "DB", "Password of database configuration " + label + " changed");
  }

  // ---- password policy and account locking of a database (its server settings)

  private static final String[] PASSWORD_SETTINGS = { "PASSWORD_REGULAR_EXPIRY_DAYS", "PASSWORD_SUPER_EXPIRY_DAYS", "PASSWORD_WARNING_DAYS" };
  private static final String[] LOCKING_SETTINGS = { "LOCK_WRONG_ATTEMPTS", "LOCK_TIME_ALLOWED" };

  public XDPasswordConstants getPasswordConstants(String label) throws XDException {
    check();
    int[] v = settings(label, PASSWORD_SETTINGS);
    return new XDPasswordConstants(v[0], v[1], v[2]);
  }

  public void changePasswordConstants(String label, XDPasswordConstants constants) throws XDException {
    check();
    setSettings(label, PASSWORD_SETTINGS,
        new int[] { constants.getRegularUserPasswordExpiryDays(), constants.getSuperUserPasswordExpiryDays(), constants.getPasswordWarningDays() });
  }

  public XDUserLockingConstants getUserLockingConstants(String label) throws XDException {
    check();
    int[] v = settings(label, LOCKING_SETTINGS);
    return new XDUserLockingConstants(v[0], v[1]);
  }

  public void changeUserLockingConstants(String label, XDUserLockingConstants constants) throws XDException {
    check();
    setSettings(label, LOCKING_SETTINGS, new int[] { constants.getWrongPasswordAttempts(), constants.getWrongPasswordTimeAllowed() });
  }

  private int[] settings(String label, String[] names) throws XDException {
    try (Connection c = Store.get(label).open()) {
      int[] values = new int[names.length];
      for (int i = 0; i < names.length; i++) values[i] = XDManager.setting(c, names[i]);
      return values;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  private void setSettings(String label, String[] names, int[] values) throws XDException {
    for (int i = 0; i < values.length; i++)
      if (values[i] < 0) throw new XDException(names[i] + " cannot be negative");
    try (Connection c = Store.get(label).open();
         PreparedStatement ps = c.prepareStatement("MERGE INTO XD_SETTING (NAME, VAL) KEY (NAME) VALUES (?, ?)")) {
      for (int i = 0; i < names.length; i++) {
        ps.setString(1, names[i]);
        ps.setString(2, String.valueOf(values[i]));
        ps.executeUpdate();
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    ServerAdmin.log("DEBUG", "DB", "Settings of " + label + " changed: " + Arrays.asList(names));
  }
}
