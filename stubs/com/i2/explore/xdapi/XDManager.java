/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDManager, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.i2.explore.xdapi.XDEditException.*;

public class XDManager {
  /**
   * Connects the server's administrator: the config entry's URL must reach this server's
   * administration (ServerAdmin.checkAdminAddress), and the name and password must be the
   * administrator's account.
   */
  public static XDAdminConnection createXDAdminConnection(XDConfigEntry config, String user, String password) throws XDException {
    ServerAdmin.checkAdminAddress(config);
    ServerAdmin.authenticateAdmin(user, password);
    ServerAdmin.log("ACCESS", "ACCESS", "Administrator " + user + " logged in");
    return new XDAdminConnection(user);
  }
  /**
   * Reads a client configuration file: a properties file whose key Entries lists
   * the entries' labels and whose keys &lt;label&gt;.DBLabel and &lt;label&gt;.ServerUrl
   * give each entry's database label and server address.
   */
  public static XDConfigEntry[] readConfig(File file) throws XDException {
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      throw new XDException("Cannot read the configuration file " + file + ": " + e.getMessage());
    }
    String[] labels = props.getProperty("Entries", "").trim().split("\\s*,\\s*");
    Vector entries = new Vector();
    for (int i = 0; i < labels.length; i++) {
      if (labels[i].length() == 0) continue;
      try {
        XDConfigEntry entry = new XDConfigEntry(props.getProperty(labels[i] + ".DBLabel", labels[i]), props.getProperty(labels[i] + ".ServerUrl"));
        entry.setLabel(labels[i]);
        entries.addElement(entry);
      } catch (XDPasswordException e) {
        throw new XDException(e.getMessage());
      }
    }
    return (XDConfigEntry[]) entries.toArray(new XDConfigEntry[entries.size()]);
  }

  /** A server setting, or null if unset. */
  static String settingValue(Connection c, String name) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT VAL FROM XD_SETTING WHERE NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** A server setting as a number (0 if unset). */
  static int setting(Connection c, String name) throws SQLException {
    String v = settingValue(c, name);
    return v == null ? 0 : Integer.parseInt(v.trim());
  }

  /** The account of a user name: user id, password, changed date, super user, failed attempts, last failure. */
  static Object[] account(Connection c, String user) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT U.OBJ_ID, A.PASSWORD, A.PASSWORD_CHANGED, A.IS_SUPER, A.FAILED_ATTEMPTS, A.LAST_FAILED, A.QUESTION, A.ANSWER"
        + " FROM S_USR_CLASS U JOIN XD_ACCOUNT A ON A.USR_ID = U.OBJ_ID WHERE U.S_USR_NAME = ?")) {
      ps.setString(1, user);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) return null;
      return new Object[] { Long.valueOf(rs.getLong(1)), rs.getString(2), rs.getDate(3), Boolean.valueOf(rs.getBoolean(4)),
          Integer.valueOf(rs.getInt(5)), rs.getTimestamp(6), rs.getString(7), rs.getString(8) };
    }
  }

  /** The days a password is valid, by the password policy (0: for ever). */
  static int expiryDays(Connection c, boolean superUser) throws SQLException {
    return setting(c, superUser ? "PASSWORD_SUPER_EXPIRY_DAYS" : "PASSWORD_REGULAR_EXPIRY_DAYS");
  }

  /** The days left before the password expires (negative once expired), or MAX_VALUE if it does not expire. */
  static long daysLeft(Connection c, Object[] account) throws SQLException {
    int days = expiryDays(c, ((Boolean) account[3]).booleanValue());
    if (days <= 0) return Long.MAX_VALUE;
    long age = (System.currentTimeMillis() - ((java.util.Date) account[2]).getTime()) / 86400000L;
    return days - age;
  }

  private static void update(Connection c, String sql, Object a, Object b) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      ps.setObject(1, a);
      if (b != null) ps.setObject(2, b);
      ps.executeUpdate();
    }
  }

  /**
   * Checks a user's password as the server does: an unknown user or a wrong password is
   * refused, a user with too many recent wrong passwords is locked out for a while, and
   * an expired password must be changed. Gives the user's account.
   */
  static Object[] authenticate(Connection c, String user, String password, boolean checkExpiry) throws XDException, SQLException {
    if (user == null || user.trim().length() == 0) throw new XDException("Enter a user name");
    Object[] a = account(c, user.trim());
    if (a == null) throw new XDException("Invalid user name or password");
    int attempts = setting(c, "LOCK_WRONG_ATTEMPTS"), minutes = setting(c, "LOCK_TIME_ALLOWED");
    java.sql.Timestamp last = (java.sql.Timestamp) a[5];
    boolean recent = last != null && System.currentTimeMillis() - last.getTime() < minutes * 60000L;
    if (attempts > 0 && recent && ((Integer) a[4]).intValue() >= attempts)
      throw new XDException("The account is locked after " + attempts + " wrong passwords; try again in " + minutes + " minutes");
    if (password != null && !password.equals(a[1])) {
      update(c, "UPDATE XD_ACCOUNT SET FAILED_ATTEMPTS = ?, LAST_FAILED = CURRENT_TIMESTAMP WHERE USR_ID = ?",
          Integer.valueOf(recent ? ((Integer) a[4]).intValue() + 1 : 1), a[0]);
      throw new XDException("Invalid user name or password");
    }
    if (checkExpiry && daysLeft(c, a) < 0) throw new XDException("The password has expired; change the password");
    update(c, "UPDATE XD_ACCOUNT SET FAILED_ATTEMPTS = 0 WHERE USR_ID = ?", a[0], null);
    return a;
  }

  /**
   * Connects a user to the database of the config entry. A null password is a login the web
   * tier has already authenticated (LDAP or single sign-on).
   */
  public static XDConnection createXDConnection(XDConfigEntry config, String user, String password) throws XDException {
    Store store = Store.get(config.getDBLabel());
    Connection c = store.open();
    try {
      Object[] a = authenticate(c, user, password, true);
      ServerAdmin.log("ACCESS", "ACCESS", "User " + user + " logged in to " + config.getDBLabel());
      return new XDConnection(store, c, ((Long) a[0]).longValue());
    } catch (SQLException e) {
      close(c);
      throw Store.wrap(e);
    } catch (XDException e) {
      close(c);
      ServerAdmin.log("ERROR", "ERROR", "Login of user " + user + " to " + config.getDBLabel() + " refused: " + e.getMessage());
      throw e;
    }
  }

  private static void close(Connection c) {
    try { c.close(); } catch (SQLException e) { }
  }

  /** Changes a user's password, the old one given. */
  public static void changePassword(XDConfigEntry config, String user, String oldPassword, String newPassword) throws XDException {
    if (newPassword == null || newPassword.length() == 0) throw new XDException("Enter a new password");
    if (oldPassword == null) throw new XDException("Enter the old password");
    Store store = Store.get(config.getDBLabel());
    try (Connection c = store.open()) {
      Object[] a = authenticate(c, user, oldPassword, false);
      update(c, "UPDATE XD_ACCOUNT SET PASSWORD = ?, PASSWORD_CHANGED = CURRENT_DATE WHERE USR_ID = ?", newPassword, a[0]);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /**
   * Checks who asks for a new password: the user's last and first names (and e-mail if
   * given) must match. Gives the user's password question.
   */
  public static XDPasswordResetProfile validateUser(XDConfigEntry config, String user, String lastName, String firstName, String email) throws XDPasswordException {
    try (Connection c = Store.get(config.getDBLabel()).open();
         PreparedStatement ps = c.prepareStatement("SELECT A.QUESTION FROM S_USR_CLASS U JOIN XD_ACCOUNT A ON A.USR_ID = U.OBJ_ID"
             + " WHERE U.S_USR_NAME = ? AND UPPER(U.S_USR_LAST_NAME) = UPPER(?) AND UPPER(U.S_USR_FIRST_NAME) = UPPER(?)"
             + (email == null ? "" : " AND UPPER(U.S_USR_MAILADDR) = UPPER(?)"))) {
      ps.setString(1, user);
      ps.setString(2, lastName);
      ps.setString(3, firstName);
      if (email != null) ps.setString(4, email);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) throw new XDPasswordException("The user details do not match");
      return new XDPasswordResetProfile(user, rs.getString(1));
    } catch (SQLException e) {
      throw new XDPasswordException(e);
    } catch (XDException e) {
      throw new XDPasswordException(e);
    }
  }

  /** Sets a new password for a validated user who answers the password question. */
  public static void resetPassword(XDConfigEntry config, XDPasswordResetProfile profile, String answer, String newPassword) throws XDPasswordException {
    if (profile == null) throw new XDPasswordException("The user is not validated");
    if (newPassword == null || newPassword.length() == 0) throw new XDPasswordException("Enter a new password");
    try (Connection c = Store.get(config.getDBLabel()).open()) {
      Object[] a = account(c, profile.user);
      if (a == null || answer == null || a[7] == null || !((String) a[7]).equalsIgnoreCase(answer.trim()))
        throw new XDPasswordException("The answer is not right");
      update(c, "UPDATE XD_ACCOUNT SET PASSWORD = ?, PASSWORD_CHANGED = CURRENT_DATE, FAILED_ATTEMPTS = 0 WHERE USR_ID = ?", newPassword, a[0]);
    } catch (SQLException e) {
      throw new XDPasswordException(e);
    } catch (XDException e) {
      throw new XDPasswordException(e);
    }
  }
}
