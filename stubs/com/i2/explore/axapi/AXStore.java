/*
 * Part of the stand-in for the i2 Explore catalog server's alerts server, not of its client API:
 * the alerts server's data in the store of a connection (its XD_AX_* tables and the system
 * classes S_TMA, S_TMZ, S_EXN, S_EXI, S_ALG, S_AIE and S_AAR), read and written with SQL.
 */
package com.i2.explore.axapi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.i2.explore.xdapi.StoreLink;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;

final class AXStore {
  final XDConnection conn;

  AXStore(XDConnection conn) {
    this.conn = conn;
  }

  /** The rows a query gives, each a map of its columns (by upper-case name) to values. */
  List rows(String sql, Object[] args) throws XDException {
    try (PreparedStatement ps = StoreLink.jdbc(conn).prepareStatement(sql)) {
      bind(ps, args);
      ResultSet rs = ps.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      List rows = new ArrayList();
      while (rs.next()) {
        Map row = new HashMap();
        for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
        rows.add(row);
      }
      return rows;
    } catch (SQLException e) {
      throw wrap(e);
    }
  }

  /** The first row a query gives, or null. */
  Map row(String sql, Object[] args) throws XDException {
    List rows = rows(sql, args);
    return rows.isEmpty() ? null : (Map) rows.get(0);
  }

  /** The first column of the rows a query gives, as text. */
  List strings(String sql, Object[] args) throws XDException {
    List rows = rows(sql, args), values = new ArrayList();
    for (int i = 0; i < rows.size(); i++) {
      Object v = ((Map) rows.get(i)).values().iterator().next();
      values.add(v == null ? null : v.toString());
    }
    return values;
  }

  int update(String sql, Object[] args) throws XDException {
    try (PreparedStatement ps = StoreLink.jdbc(conn).prepareStatement(sql)) {
      bind(ps, args);
      return ps.executeUpdate();
    } catch (SQLException e) {
      throw wrap(e);
    }
  }

  private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
    for (int i = 0; args != null && i < args.length; i++) ps.setObject(i + 1, args[i]);
  }

  /** A new item of a system class: its object id. */
  long newItem(String classDBName) throws XDException {
    return StoreLink.newItem(conn, classDBName);
  }

  /** Deletes an item of a system class. */
  void deleteItem(String classDBName, long objId) throws XDException {
    update("DELETE FROM " + classDBName + " WHERE OBJ_ID = ?", new Object[] { Long.valueOf(objId) });
    StoreLink.removeItem(conn, objId);
  }

  long newId() throws XDException {
    return StoreLink.newId(conn);
  }

  /** Runs edits in one transaction: all of them or none (within the connection's transaction, if one is open). */
  void inTransaction(Edit edit) throws XDException {
    Connection c = StoreLink.jdbc(conn);
    try {
      boolean auto = c.getAutoCommit();
      if (!auto) {
        edit.run();
        return;
      }
      c.setAutoCommit(false);
      try {
        edit.run();
        c.commit();
      } catch (XDException e) {
        c.rollback();
        throw e;
      } catch (RuntimeException e) {
        c.rollback();
        throw e;
      } finally {
        c.setAutoCommit(auto);
      }
    } catch (SQLException e) {
      throw wrap(e);
    }
  }

  interface Edit {
    void run() throws XDException;
  }

  /** The connected user's name. */
  String userName() throws XDException {
    return conn.getXDUser().getLabel();
  }

  /** Whether the store has an alert of that name. */
  boolean hasAlert(String name) throws XDException {
    return row("SELECT NAME FROM XD_AX_ALERT WHERE NAME = ?", new Object[] { name }) != null;
  }

  /** The form of that name of the class of that DB name, or null. */
  XDForm form(String classDBName, String formName) throws XDException {
    XDClass cls = conn.getXDClassByDBName(classDBName);
    return cls == null ? null : cls.getXDFormByName(formName);
  }

  int batchSize() {
    return conn.getDefaultBatchSize();
  }

  static XDException wrap(SQLException e) {
    XDException x = new XDException(e.getMessage());
    x.initCause(e);
    return x;
  }

  /** For members whose callers expect no checked exception: a failure of the store. */
  static IllegalStateException unchecked(Exception e) {
    return new IllegalStateException("The alerts server's store failed: " + e.getMessage(), e);
  }

  /** What a failed save or removal reports. */
  static AXException failure(Exception e) {
    AXException x = new AXException(e.getMessage());
    x.initCause(e);
    return x;
  }

  static boolean bool(Object v) {
    return v instanceof Boolean && ((Boolean) v).booleanValue();
  }

  static String text(Object v) {
    return v == null ? null : v.toString();
  }

  /** Empty text is no value. */
  static String value(String s) {
    return s == null || s.trim().length() == 0 ? null : s;
  }

  static Long id(Object v) {
    return v == null ? null : Long.valueOf(((Number) v).longValue());
  }
}
