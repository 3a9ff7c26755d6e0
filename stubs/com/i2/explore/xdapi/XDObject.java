/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDObject,
 * written from this project's callers only. An item of the store, known by its object id.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDObject {
  final XDConnection conn;
  /** the item's class; for a new item the class it will be added to */
  XDClass cls;
  /** 0 for an item not in the store yet */
  long objId;

  XDObject(XDConnection conn, XDClass cls, long objId) {
    this.conn = conn;
    this.cls = cls;
    this.objId = objId;
  }

  /** The same item of the store; an item not in the store yet is only itself. */
  public boolean equals(Object o) {
    return o == this || o instanceof XDObject && objId != 0 && ((XDObject) o).objId == objId;
  }
  public int hashCode() { return (int) objId; }

  public String getObjectID() { return objId == 0 ? null : String.valueOf(objId); }
  public boolean isNullID() { return objId == 0; }
  public XDClass getBottomXDClass() { return cls; }

  /** The item's stored values by column name, or null if it is not in the store. */
  static Map fetchRow(XDConnection conn, long objId) throws XDException {
    try {
      Store.ClassMeta cm = conn.store.classOf(conn.jdbc, objId);
      if (cm == null) return null;
      try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT * FROM " + cm.dbName + " WHERE OBJ_ID = ?")) {
        ps.setLong(1, objId);
        ResultSet rs = ps.executeQuery();
        if (!rs.next()) return null;
        Map row = Store.row(rs);
        row.put("#CLASS", cm);
        return row;
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** A note on this item, to be added (XDNote.executeEdit). */
  public XDNote createNewXDNote() throws XDException { return XDNote.create(this); }
  /** The notes on this item, the oldest first. */
  public XDNote[] getNotes() throws XDException { return XDNote.of(this); }
  /** The attachments attached to this item, then (if asked) those attached to its class and the classes above it. */
  public XDAttachment[] getAttachments(boolean withClassLevel) throws XDException { return XDAttachment.of(this, withClassLevel); }

  /**
   * What the item stands for on the server: a locale for an S_LOC_CLASS item, an attachment for
   * an S_GPH_CLASS item; else the item.
   */
  public Object getMetamodelXDObject() throws XDException {
    if (cls != null && "S_LOC_CLASS".equals(cls.meta.dbName)) return XDLocaleInfo.ofItem(conn, objId);
    if (cls != null && "S_GPH_CLASS".equals(cls.meta.dbName) && objId != 0) return new XDAttachment(conn, objId, 0);
    return this;
  }

  /** The item's stored values (null if it is not in the store). */
  Map row() throws XDException { return objId == 0 ? null : fetchRow(conn, objId); }
  private int count(String column) throws XDException {
    Map row = row();
    Object v = row == null ? null : row.get(column);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }
  /** The item's attachment and note counts (the root class's S_ROT_ATT_COUNT and S_ROT_NOTE_COUNT). */
  public int getNumberOfAttachments() throws XDException { return count("S_ROT_ATT_COUNT"); }
  public int getNumberOfNotes() throws XDException { return count("S_ROT_NOTE_COUNT"); }
}
