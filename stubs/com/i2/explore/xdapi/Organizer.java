/*
 * Stand-in for the i2 Explore catalog server: the organizer items kept in the store
 * (XD_ORGANIZER_ITEM): folders and operations, an owner's or everyone's; the tools of a class
 * are the entries marked as tools of the class or of a class above it; the top folder and the
 * folders marked for the dashboard; a folder of saved queries holds the user's saved queries
 * (XD_SAVED_QUERY) as operations that run them; an operation's export settings
 * (XD_ORGANIZER_EXPORT). Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Organizer {

  private Organizer() {
  }

  /** The entries the user may see that meet the condition (on alias O, with its parameters), in their folder's order. */
  private static XDOrganizerItem[] items(XDConnection conn, String condition, Object[] params) throws XDException {
    conn.checkConnected();
    List list = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT O.* FROM XD_ORGANIZER_ITEM O WHERE " + condition
        + " AND (O.USR_NAME IS NULL OR O.USR_NAME = ?) ORDER BY O.SEQ, O.ITEM_ID")) {
      for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
      ps.setString(params.length + 1, conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) list.add(new XDOrganizerItem(conn, rs));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDOrganizerItem[]) list.toArray(new XDOrganizerItem[list.size()]);
  }

  /** The entries of a folder. */
  static XDOrganizerItem[] children(XDConnection conn, int folderId) throws XDException {
    return items(conn, "O.PARENT_ID = ?", new Object[] { Integer.valueOf(folderId) });
  }

  /** The tools of a class: the tool entries of the class and of the classes above it, the nearest class's first. */
  static XDOrganizerItem[] tools(XDClass cls) throws XDException {
    List list = new ArrayList();
    for (Store.ClassMeta c = cls.meta; c != null; c = c.parent) {
      XDOrganizerItem[] own = items(cls.conn, "O.IS_TOOL AND O.CLS_ID = ?", new Object[] { Integer.valueOf(c.id) });
      for (int i = 0; i < own.length; i++) list.add(own[i]);
    }
    return (XDOrganizerItem[]) list.toArray(new XDOrganizerItem[list.size()]);
  }

  /** The organizer's top folder (the folder in no folder). */
  static XDOrganizerItem root(XDConnection conn) throws XDException {
    XDOrganizerItem[] top = items(conn, "O.TYPE = 'FOLDER' AND O.PARENT_ID IS NULL", new Object[0]);
    if (top.length == 0) throw new XDException("The organizer has no top folder");
    return top[0];
  }

  /** The folders of the dashboard the user may see, in their order. */
  static XDOrganizerItem[] dashboardFolders(XDConnection conn) throws XDException {
    return items(conn, "O.TYPE = 'FOLDER' AND O.IS_DASHBOARD", new Object[0]);
  }

  /** The user's saved queries, by name: each an operation that runs it. */
  static XDOrganizerItem[] savedQueries(XDConnection conn) throws XDException {
    conn.checkConnected();
    List list = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement("SELECT * FROM XD_SAVED_QUERY WHERE USR_NAME = ? ORDER BY NAME, QUERY_ID")) {
      ps.setString(1, conn.getXDUser().getLabel());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) list.add(XDOrganizerItem.savedQuery(conn, rs));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDOrganizerItem[]) list.toArray(new XDOrganizerItem[list.size()]);
  }

  /** Deletes the user's saved query an entry stands for, with its criteria. */
  static void deleteSavedQuery(XDConnection conn, XDOrganizerItem item) throws XDException {
    conn.checkConnected();
    if (item == null || item.queryId == 0) throw new XDException("Only saved queries can be deleted" + (item == null ? "" : ": " + item.label));
    try (PreparedStatement values = conn.jdbc.prepareStatement("DELETE FROM XD_SAVED_QUERY_VALUE WHERE QUERY_ID IN"
            + " (SELECT QUERY_ID FROM XD_SAVED_QUERY WHERE QUERY_ID = ? AND USR_NAME = ?)");
        PreparedStatement query = conn.jdbc.prepareStatement("DELETE FROM XD_SAVED_QUERY WHERE QUERY_ID = ? AND USR_NAME = ?")) {
      PreparedStatement[] both = { values, query };
      int deleted = 0;
      for (int i = 0; i < both.length; i++) {
        both[i].setInt(1, item.queryId);
        both[i].setString(2, conn.getXDUser().getLabel());
        deleted = both[i].executeUpdate();
      }
      if (deleted == 0) throw new XDException("The saved query " + item.label + " is not there any more");
      if (item.parent != null) { // it leaves the folder it was read in
        List rest = new ArrayList(Arrays.asList(item.parent.children));
        rest.remove(item);
        item.parent.children = (XDOrganizerItem[]) rest.toArray(new XDOrganizerItem[rest.size()]);
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** An operation's export settings, or null when it has none. */
  static XDExportInfo exportInfo(XDOrganizerItem item) throws XDException {
    if (item.id == 0) return null;
    item.conn.checkConnected();
    try (PreparedStatement ps = item.conn.jdbc.prepareStatement("SELECT * FROM XD_ORGANIZER_EXPORT WHERE ITEM_ID = ?")) {
      ps.setInt(1, item.id);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? new XDExportInfo(rs) : null;
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }
}
