/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDNote,
 * written from this project's callers only. A note on an item (or on a class, through its
 * S_CLS_TABLE item): an item of S_TXD_CLASS whose S_TXD_ENTITY_ID is the item's id, with a title
 * (S_TXD_NAME), a text (S_TXD_TEXT), a note type (S_TXD_ITY_ID), its creator and creation time;
 * added, changed and deleted through its edit operation.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;

public class XDNote {
  final XDConnection conn;
  /** the note as a row of the notes' detail edit form */
  final XDItem item;
  final XDForm form;

  private XDNote(XDConnection conn, long noteId) throws XDException {
    this.conn = conn;
    XDClass cls = conn.getXDClassByDBName("S_TXD_CLASS");
    if (cls == null) throw new XDException("The server keeps no notes");
    form = cls.getDetailEditXDForm();
    XDItemSet set = form.getXDItemSet();
    set.insertRowAtEnd();
    item = set.getXDItem(0);
    if (noteId != 0) {
      item.setXDObject(new XDObject(conn, cls, noteId));
      item.fetchValues();
    }
  }

  /** A new note on the object. */
  static XDNote create(XDObject on) throws XDException {
    XDNote note = new XDNote(on.conn, 0);
    note.item.setStringValue(note.column("S_TXD_ENTITY_ID"), on.getObjectID());
    return note;
  }

  /** The notes on the object, the oldest first. */
  static XDNote[] of(XDObject on) throws XDException {
    List notes = new ArrayList();
    Store.ClassMeta cls = on.conn.store.classByDBName("S_TXD_CLASS");
    if (cls == null || on.objId == 0) return new XDNote[0];
    List ids = new ArrayList();
    try (PreparedStatement ps = on.conn.jdbc.prepareStatement("SELECT OBJ_ID FROM " + cls.dbName
        + " WHERE S_TXD_ENTITY_ID = ? ORDER BY S_TXD_CREATE_DATE, OBJ_ID")) {
      ps.setLong(1, on.objId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) ids.add(Long.valueOf(rs.getLong(1)));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    for (int i = 0; i < ids.size(); i++) notes.add(new XDNote(on.conn, ((Long) ids.get(i)).longValue()));
    return (XDNote[]) notes.toArray(new XDNote[notes.size()]);
  }

  private XDFormProperty column(String dbName) { return form.getXDFormPropertyByDBName(dbName); }

  public String getObjectID() { return item.getObjectID(); }
  public String getLabel() throws XDException { return item.getStringValue(column("S_TXD_NAME")); }
  public void setLabel(String label) throws XDException { item.setStringValue(column("S_TXD_NAME"), label); }
  public String getText() throws XDException { return item.getStringValue(column("S_TXD_TEXT")); }
  public void setText(String text) throws XDException { item.setStringValue(column("S_TXD_TEXT"), text); }

  /** The note's type, or null. */
  public XDNoteType getXDNoteType() throws XDException {
    Object id = item.value(column("S_TXD_ITY_ID"));
    return id instanceof Long ? XDNoteType.of(conn, ((Long) id).longValue()) : null;
  }
  public void setXDNoteType(XDNoteType type) throws XDException {
    item.set(column("S_TXD_ITY_ID"), type == null ? null : Long.valueOf(type.objId));
  }

  /** Who wrote the note, or null. */
  public XDUser getCreateXDUser() throws XDException {
    Object id = item.value(column("S_TXD_CREATE_USR_ID"));
    return id instanceof Long ? new XDUser(conn, ((Long) id).longValue()) : null;
  }
  /** When the note was written, in the user's format ("" for a note not added yet). */
  public Object getTextCreationTimestamp() throws XDException {
    String t = item.getStringValue(column("S_TXD_CREATE_DATE"));
    return t == null ? "" : t;
  }

  /** Whether the note is on an item (not on a class, whose notes are on its S_CLS_TABLE item). */
  public boolean isAttachedToItem() throws XDException { return !isAttachedToClass(); }
  public boolean isAttachedToClass() throws XDException {
    Object id = item.value(column("S_TXD_ENTITY_ID"));
    XDObject on = id == null ? null : conn.getXDObject(id.toString());
    return on != null && "S_CLS_TABLE".equals(on.cls.meta.dbName);
  }

  public XDEditOperationENC getEditOperation() { return item.getEditOperation(); }
  public void setEditOperation(XDEditOperationENC op) { item.setEditOperation(op); }
  public XDEditStatusENC getEditStatus() { return item.getEditStatus(); }
  public XDException getEditXDException() { return item.getEditXDException(); }
  public String getEditMessage() { return item.getEditMessage(); }

  /** Adds, changes or deletes the note (by its edit operation); a failure marks it FAILED. */
  public void executeEdit() throws XDException {
    item.executeEdit();
  }

  /** The store keeps no language per note: a note is in the language of the connection that reads it. */
  public Object getLanguageCode() throws XDException { return conn.getXDLocaleInfo().getLanguageCode(); }
  /** The store keeps no private notes. */
  public boolean isPrivate() { return false; }
  /** A note of type "Warning" is urgent. */
  public boolean isUrgent() throws XDException {
    XDNoteType type = getXDNoteType();
    return type != null && "Warning".equalsIgnoreCase(type.getLabel());
  }
}
