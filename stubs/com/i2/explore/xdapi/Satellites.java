/*
 * Stand-in for the i2 Explore catalog server: what the server keeps right around the edits of
 * items: a note (an S_TXD_CLASS item, on the item whose id is its S_TXD_ENTITY_ID) gets its
 * creator and creation time, and the item's note count (S_ROT_NOTE_COUNT) follows its notes; an
 * item's attachment count (S_ROT_ATT_COUNT) follows the attachments attached to it
 * (XD_ATTACHMENT_LINK); a deleted item takes its notes and attachment links with it; an attachment
 * (an S_GPH_CLASS item) still attached somewhere can not be deleted. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class Satellites {

  private Satellites() {
  }

  private static boolean isNotes(Store.ClassMeta cls) {
    return cls != null && "S_TXD_CLASS".equals(cls.dbName);
  }

  private static void put(List names, List values, String name, Object value) {
    int at = names.indexOf(name);
    if (at >= 0) values.set(at, value);
    else {
      names.add(name);
      values.add(value);
    }
  }

  /** A new note's creator (the connection's user) and creation time. */
  static void beforeInsert(XDConnection conn, Store.ClassMeta target, List names, List values) {
    if (!isNotes(target)) return;
    put(names, values, "S_TXD_CREATE_USR_ID", Long.valueOf(conn.userId));
    put(names, values, "S_TXD_CREATE_DATE", new java.sql.Timestamp(System.currentTimeMillis()));
  }

  /** After a note was added or changed (its new values): its item's note count. */
  static void changed(XDConnection conn, Store.ClassMeta target, List names, List values) throws SQLException {
    if (!isNotes(target)) return;
    int at = names.indexOf("S_TXD_ENTITY_ID");
    if (at >= 0 && values.get(at) instanceof Number) countNotes(conn, ((Number) values.get(at)).longValue());
  }

  /** After a note was changed or deleted (its values before): its item's note count. */
  static void changed(XDConnection conn, Store.ClassMeta target, Map before) throws SQLException {
    if (!isNotes(target) || before == null) return;
    Object entity = before.get("S_TXD_ENTITY_ID");
    if (entity instanceof Number) countNotes(conn, ((Number) entity).longValue());
  }

  /** Before an item is deleted: an attachment must be attached nowhere; an item's notes and links go. */
  static void beforeDelete(XDConnection conn, Store.ClassMeta cls, long objId) throws XDException, SQLException {
    if ("S_GPH_CLASS".equals(cls.dbName)) {
      int links = count(conn, "SELECT COUNT(*) FROM XD_ATTACHMENT_LINK WHERE GPH_ID = ?", objId);
      if (links > 0) throw new XDException("RestrictDeleteException: the attachment is still attached " + links + " times");
      return;
    }
    Store.ClassMeta notes = conn.store.classByDBName("S_TXD_CLASS");
    if (notes != null) update(conn, "DELETE FROM " + notes.dbName + " WHERE S_TXD_ENTITY_ID = ?", objId);
    if (conn.store.classByDBName("S_GPH_CLASS") != null) {
      update(conn, "DELETE FROM XD_ATTACHMENT_PREFERENCE WHERE LINK_ID IN (SELECT LINK_ID FROM XD_ATTACHMENT_LINK WHERE OBJ_ID = ?)", objId);
      update(conn, "DELETE FROM XD_ATTACHMENT_LINK WHERE OBJ_ID = ?", objId);
    }
  }

  /** An item's note count: the notes on it. */
  static void countNotes(XDConnection conn, long entity) throws SQLException {
    setCount(conn, entity, "S_ROT_NOTE_COUNT", count(conn, "SELECT COUNT(*) FROM S_TXD_CLASS WHERE S_TXD_ENTITY_ID = ?", entity));
  }

  /** An item's attachment count: the attachments attached to it. */
  static void countAttachments(XDConnection conn, long objId) throws SQLException {
    setCount(conn, objId, "S_ROT_ATT_COUNT", count(conn, "SELECT COUNT(*) FROM XD_ATTACHMENT_LINK WHERE OBJ_ID = ?", objId));
  }

  private static void setCount(XDConnection conn, long objId, String column, int n) throws SQLException {
    Store.ClassMeta cls = conn.store.classOf(conn.jdbc, objId);
    if (cls == null || cls.property(column) == null) return;
    try (PreparedStatement ps = conn.jdbc.prepareStatement("UPDATE " + cls.dbName + " SET " + column + " = ? WHERE OBJ_ID = ?")) {
      ps.setInt(1, n);
      ps.setLong(2, objId);
      ps.executeUpdate();
    }
  }

  static int count(XDConnection conn, String sql, long id) throws SQLException {
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql)) {
      ps.setLong(1, id);
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getInt(1);
    }
  }

  static void update(XDConnection conn, String sql, long id) throws SQLException {
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql)) {
      ps.setLong(1, id);
      ps.executeUpdate();
    }
  }
}
