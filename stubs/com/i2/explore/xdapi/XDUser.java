/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUser,
 * written from this project's callers only. The connected user: an item of S_USR_CLASS.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDUser {
  final XDConnection conn;
  final long objId;

  XDUser(XDConnection conn, long objId) {
    this.conn = conn;
    this.objId = objId;
  }

  /** A value of the user's S_USR_CLASS item, as stored now. */
  String value(String column) throws XDException {
    Map row = XDObject.fetchRow(conn, objId);
    Object v = row == null ? null : row.get(column);
    return v == null ? null : v.toString();
  }

  public String getObjectID() { return String.valueOf(objId); }
  public String getLabel() throws XDException { return value("S_USR_NAME"); }
  public String getFirstName() throws XDException { return value("S_USR_FIRST_NAME"); }
  public String getMiddleName() throws XDException { return value("S_USR_MIDDLE_NAME"); }
  public String getLastName() throws XDException { return value("S_USR_LAST_NAME"); }
  public String getPrintableName() throws XDException { return value("S_USR_PRINTABLE_NAME"); }
  public Object getEmail() throws XDException { return value("S_USR_MAILADDR"); }
  public Object getTelephoneNumber() throws XDException { return value("S_USR_TELEPHONE"); }
  public Object getFax() throws XDException { return value("S_USR_FAX"); }
  public Object getCity() throws XDException { return value("S_USR_CITY"); }
  public Object getState() throws XDException { return value("S_USR_STATE"); }
  public Object getCountry() throws XDException { return value("S_USR_COUNTRY"); }
  public Object getZipCode() throws XDException { return value("S_USR_ZIP"); }
  public String[] getStreetAddress() throws XDException {
    return new String[] { value("S_USR_ADDRESS_LINE_1"), value("S_USR_ADDRESS_LINE_2"), value("S_USR_ADDRESS_LINE_3") };
  }


  public XDBaseConnection getConnection() { return conn; }
  public boolean isSuperUser() throws XDException { return ((Boolean) account()[3]).booleanValue(); }
  public Object getActiveStatus() throws XDException { return "ACTIVE"; }

  private Object[] account() throws XDException {
    try {
      Object[] a = XDManager.account(conn.jdbc, getLabel());
      if (a == null) throw new XDException("The user " + getLabel() + " has no account");
      return a;
    } catch (java.sql.SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** The days left before the password expires, when within the policy's warning days; else -1. */
  public int getPasswordWarningDays() throws XDException {
    try {
      long left = XDManager.daysLeft(conn.jdbc, account());
      int warning = XDManager.setting(conn.jdbc, "PASSWORD_WARNING_DAYS");
      return left == Long.MAX_VALUE || left > warning ? -1 : (int) Math.max(0, left);
    } catch (java.sql.SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** The groups the user is a member of (S_UPG_CLASS), by name. */
  public XDGroup[] getXDGroups() throws XDException {
    List groups = new ArrayList();
    try (java.sql.PreparedStatement ps = conn.jdbc.prepareStatement("SELECT G.OBJ_ID FROM S_UPG_CLASS M JOIN S_PMG_CLASS G ON G.OBJ_ID = M.S_UPG_PMG_ID"
        + " WHERE M.S_UPG_USR_ID = ? ORDER BY G.S_PMG_NAME")) {
      ps.setLong(1, objId);
      java.sql.ResultSet rs = ps.executeQuery();
      while (rs.next()) groups.add(XDGroup.of(conn, rs.getLong(1)));
    } catch (java.sql.SQLException e) {
      throw Store.wrap(e);
    }
    return (XDGroup[]) groups.toArray(new XDGroup[groups.size()]);
  }

  /** The user's preferred group (S_USR_PMG_ID), or null. */
  public XDGroup getPreferredGroup() throws XDException {
    String id = value("S_USR_PMG_ID");
    return id == null ? null : XDGroup.of(conn, Long.parseLong(id));
  }
}
