/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOrganizerItem,
 * written from this project's callers only. An entry of the organizer kept in the store
 * (XD_ORGANIZER_ITEM): a folder, or an operation with what it does and its operation info;
 * or a saved query of the user's (XD_SAVED_QUERY), an operation that runs it.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;

public class XDOrganizerItem {
  final XDConnection conn;
  /** the entry's id (0 for a saved query) and the saved query's id (0 for an entry) */
  final int id, queryId;
  final String type, action, name, label, windowsCommand, unixCommand;
  final boolean reuseWindows;
  String description, url, contents, searchForm, searchPattern, editForm, resultsFile;
  /** the class and the item it refers to, the class of its forms (0: none) */
  int clsId, formClsId;
  long objId;
  /** the folder the entry was read in; a folder's entries, read once (the client keeps the organizer as it read it) */
  XDOrganizerItem parent;
  XDOrganizerItem[] children;

  XDOrganizerItem(XDConnection conn, ResultSet rs) throws SQLException {
    this.conn = conn;
    id = rs.getInt("ITEM_ID");
    queryId = 0;
    type = rs.getString("TYPE");
    action = rs.getString("ACTION");
    name = rs.getString("NAME");
    label = rs.getString("LABEL");
    windowsCommand = rs.getString("WINDOWS_COMMAND");
    unixCommand = rs.getString("UNIX_COMMAND");
    reuseWindows = rs.getBoolean("IS_REUSE_WINDOWS");
    description = rs.getString("DESCRIPTION");
    url = rs.getString("URL");
    contents = rs.getString("CONTENTS");
    searchForm = rs.getString("SEARCH_FORM");
    searchPattern = rs.getString("SEARCH_PATTERN");
    editForm = rs.getString("EDIT_FORM");
    resultsFile = rs.getString("RESULTS_FILE");
    clsId = rs.getInt("CLS_ID");
    formClsId = rs.getInt("FORM_CLS_ID");
    objId = rs.getLong("OBJ_ID");
  }

  /** A saved query: runs its form with its criteria (applied as a pattern of its name). */
  private XDOrganizerItem(XDConnection conn, int queryId, String name) {
    this.conn = conn;
    this.id = 0;
    this.queryId = queryId;
    type = null;
    action = "OA_SR";
    this.name = name;
    label = name;
    windowsCommand = null;
    unixCommand = null;
    reuseWindows = false;
  }

  /** The saved query of a row of XD_SAVED_QUERY. */
  static XDOrganizerItem savedQuery(XDConnection conn, ResultSet rs) throws SQLException {
    XDOrganizerItem q = new XDOrganizerItem(conn, rs.getInt("QUERY_ID"), rs.getString("NAME"));
    q.clsId = rs.getInt("CLS_ID");
    q.formClsId = rs.getInt("FORM_CLS_ID");
    q.searchForm = rs.getString("FORM_NAME");
    q.searchPattern = q.name;
    return q;
  }

  /** The entry's id; a saved query's is Q and its query id. */
  public String getObjectID() { return queryId != 0 ? "Q" + queryId : String.valueOf(id); }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public String getDescription() { return description; }
  public String getURL() throws XDException { return url; }
  public boolean isReuseWindows() { return reuseWindows; }
  /** FOLDER for a folder; an operation has no type of its own. */
  public XDOrganizerItemTypeENC getType() { return type == null ? null : XDOrganizerItemTypeENC.valueOf(type); }
  /** What an operation does; a folder does nothing. */
  public XDOrganizerActionTypeENC getAction() { return action == null ? null : XDOrganizerActionTypeENC.valueOf(action); }
  /** An operation's info; a folder has none. */
  public XDOperationInfo getXDOperationInfo() { return action == null ? null : new XDOperationInfo(this); }
  /** The entries of a folder the user may see (of a folder of saved queries: the user's saved queries). */
  public XDOrganizerItem[] getChildren(XDClientTypeENC client) {
    try {
      if (children == null) {
        children = "SAVED_QUERIES".equals(contents) ? Organizer.savedQueries(conn) : Organizer.children(conn, id);
        for (int i = 0; i < children.length; i++) children[i].parent = this;
      }
      return children;
    } catch (XDException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
  /** The class the entry refers to, or null. */
  public XDClass getReferencedXDClass() throws XDException { return clsId == 0 ? null : conn.wrap(conn.store.classById(clsId)); }
  /** The item the entry refers to, or null. */
  public XDObject getReferencedXDObject() throws XDException { return objId == 0 ? null : conn.getXDObject(String.valueOf(objId)); }
  /** The store keeps no tags on organizer entries. */
  public Object getTag() throws XDException { return null; }

  /** The attachment a viewer operation opens: the referenced item when it is an attachment (S_GPH_CLASS), else null. */
  public XDAttachment getXDAttachment() throws XDException {
    XDObject o = getReferencedXDObject();
    return o != null && "S_GPH_CLASS".equals(o.cls.meta.dbName) ? new XDAttachment(conn, o.objId, 0) : null;
  }
}
