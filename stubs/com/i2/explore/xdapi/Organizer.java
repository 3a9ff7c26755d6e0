/*
 * Stand-in for the i2 Explore catalog server: the organizer items kept in the store
 * (XD_ORGANIZER_ITEM): folders and operations, an owner's or everyone's; the tools of a class
 * are the entries marked as tools of the class or of a class above it. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class Organizer {

  private Organizer() {
  }

  /** The entries the user may see that meet the condition (on alias O), in their folder's order. */
  private static XDOrganizerItem[] items(XDConnection conn, String condition, int id) throws XDException {
    conn.checkConnected();
    List list = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT O.* FROM XD_ORGANIZER_ITEM O WHERE " + condition
        + " AND (O.USR_NAME IS NULL OR O.USR_NAME = ?) ORDER BY O.SEQ, O.ITEM_ID")) {
      ps.setInt(1, id);
      ps.setString(2, conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) list.add(new XDOrganizerItem(conn, rs));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDOrganizerItem[]) list.toArray(new XDOrganizerItem[list.size()]);
  }

  /** The entries of a folder. */
  static XDOrganizerItem[] children(XDConnection conn, int folderId) throws XDException {
    return items(conn, "O.PARENT_ID = ?", folderId);
  }

  /** The tools of a class: the tool entries of the class and of the classes above it, the nearest class's first. */
  static XDOrganizerItem[] tools(XDClass cls) throws XDException {
    List list = new ArrayList();
    for (Store.ClassMeta c = cls.meta; c != null; c = c.parent) {
      XDOrganizerItem[] own = items(cls.conn, "O.IS_TOOL AND O.CLS_ID = ?", c.id);
      for (int i = 0; i < own.length; i++) list.add(own[i]);
    }
    return (XDOrganizerItem[]) list.toArray(new XDOrganizerItem[list.size()]);
  }
}
