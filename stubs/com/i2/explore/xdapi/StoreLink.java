/*
 * Part of the stand-in for the i2 Explore catalog server, not of its client API: lets the
 * server's other parts (the alerts server, com.i2.explore.axapi) keep their data in the store
 * of a connection: the connection's JDBC connection and new items of the store's classes; and
 * lets the other stand-ins (the CIS single sign-on service) check a user's password against the
 * accounts of a store (XD_ACCOUNT).
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class StoreLink {

  private StoreLink() { }

  /** The JDBC connection of an open connection to the store. */
  public static Connection jdbc(XDConnection conn) throws XDException {
    conn.checkConnected();
    return conn.jdbc;
  }

  /** A new object id for an item of the class (its table's row is the caller's to insert). */
  public static long newItem(XDConnection conn, String classDBName) throws XDException {
    Store.ClassMeta cm = conn.store.classByDBName(classDBName);
    if (cm == null || !cm.hasTable()) throw new XDException("The store has no class " + classDBName);
    try (PreparedStatement ps = jdbc(conn).prepareStatement("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) VALUES (?, ?)")) {
      long id = Store.nextObjId(conn.jdbc);
      ps.setLong(1, id);
      ps.setInt(2, cm.id);
      ps.executeUpdate();
      return id;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** A new id from the store's sequence, for rows that are no items. */
  public static long newId(XDConnection conn) throws XDException {
    try {
      return Store.nextObjId(jdbc(conn));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** Removes an item's object id once the caller has deleted its table's row. */
  public static void removeItem(XDConnection conn, long objId) throws XDException {
    try (PreparedStatement ps = jdbc(conn).prepareStatement("DELETE FROM XD_OBJECT WHERE OBJ_ID = ?")) {
      ps.setLong(1, objId);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** True if the store of the database label has the user, with this password. */
  public static boolean checkPassword(String dbLabel, String user, String password) throws XDException {
    try (Connection c = Store.get(dbLabel).open()) {
      Object[] a = user == null ? null : XDManager.account(c, user.trim());
      return a != null && password != null && password.equals(a[1]);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
}
