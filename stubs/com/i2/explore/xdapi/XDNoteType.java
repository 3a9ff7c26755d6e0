/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDNoteType,
 * written from this project's callers only. A kind of note: an item of S_ITY_CLASS (S_ITY_NAME).
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.*;

public class XDNoteType {
  final long objId;
  final String label;

  private XDNoteType(long objId, String label) {
    this.objId = objId;
    this.label = label;
  }

  /** The note type of that id, or null. */
  static XDNoteType of(XDConnection conn, long id) throws XDException {
    Map row = XDObject.fetchRow(conn, id);
    return row == null ? null : new XDNoteType(id, (String) row.get("S_ITY_NAME"));
  }

  /** The server's note types, by name. */
  static XDNoteType[] all(XDConnection conn) throws XDException {
    conn.checkConnected();
    List types = new ArrayList();
    if (conn.store.classByDBName("S_ITY_CLASS") == null) return new XDNoteType[0];
    try (Statement s = conn.jdbc.createStatement()) {
      ResultSet rs = s.executeQuery("SELECT OBJ_ID, S_ITY_NAME FROM S_ITY_CLASS ORDER BY S_ITY_NAME");
      while (rs.next()) types.add(new XDNoteType(rs.getLong(1), rs.getString(2)));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDNoteType[]) types.toArray(new XDNoteType[types.size()]);
  }

  public String getLabel() throws XDException { return label; }
}
