/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOrganizerItem,
 * written from this project's callers only. An entry of the organizer kept in the store
 * (XD_ORGANIZER_ITEM): a folder, or an operation with what it does and its operation info.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDOrganizerItem {
  final XDConnection conn;
  final int id;
  final String type, action, name, label, windowsCommand, unixCommand;
  final boolean reuseWindows;

  XDOrganizerItem(XDConnection conn, ResultSet rs) throws SQLException {
    this.conn = conn;
    id = rs.getInt("ITEM_ID");
    type = rs.getString("TYPE");
    action = rs.getString("ACTION");
    name = rs.getString("NAME");
    label = rs.getString("LABEL");
    windowsCommand = rs.getString("WINDOWS_COMMAND");
    unixCommand = rs.getString("UNIX_COMMAND");
    reuseWindows = rs.getBoolean("IS_REUSE_WINDOWS");
  }

  public String getObjectID() { return String.valueOf(id); }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public boolean isReuseWindows() { return reuseWindows; }
  /** FOLDER for a folder; an operation has no type of its own. */
  public XDOrganizerItemTypeENC getType() { return XDOrganizerItemTypeENC.valueOf(type); }
  /** What an operation does; a folder does nothing. */
  public XDOrganizerActionTypeENC getAction() { return action == null ? null : XDOrganizerActionTypeENC.valueOf(action); }
  /** An operation's info; a folder has none. */
  public XDOperationInfo getXDOperationInfo() { return action == null ? null : new XDOperationInfo(this); }
  /** The entries of a folder the user may see. */
  public XDOrganizerItem[] getChildren(XDClientTypeENC client) {
    try {
      return Organizer.children(conn, id);
    } catch (XDException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }

  public String getDescription() { throw new UnsupportedOperationException(); }
  public XDClass getReferencedXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getReferencedXDObject() throws XDException { throw new UnsupportedOperationException(); }
  public Object getTag() throws XDException { throw new UnsupportedOperationException(); }
  public String getURL() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment getXDAttachment() throws XDException { throw new UnsupportedOperationException(); }
}
