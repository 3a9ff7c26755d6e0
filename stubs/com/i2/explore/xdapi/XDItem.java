/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDItem,
 * written from this project's callers only. An item as a row of a form: its stored values,
 * the values set on it, and the edit (insert, modify, delete) to be done with it.
 */
package com.i2.explore.xdapi;

import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDItem extends XDObject {
  final XDItemSet itemSet;
  XDForm form;
  /** the stored values by column name, once fetched */
  Map stored;
  /** whether the item was set to stand for another (setXDObject) and its values not fetched since: it gives none */
  boolean unfetched;
  /** the values set on the item, by form column id */
  final Map edits = new HashMap();
  final Set modified = new HashSet();
  XDEditOperationENC operation = XDEditOperationENC.NOOP;
  XDEditStatusENC status = XDEditStatusENC.NONE;
  XDException editException;
  String editMessage;
  XDVirtualPointer virtualPointer;
  /** the items whose pointers point at this one through its virtual pointer */
  final List dependents = new ArrayList();
  boolean editing;
  /** for a MOVE: the item (of the target class's form) the item becomes; the class it was in */
  XDItem moveTarget;
  XDClass movedFrom;

  /** An item in the store, outside any item set. */
  protected XDItem(XDConnection conn, XDClass cls, long objId) {
    super(conn, cls, objId);
    this.itemSet = null;
  }

  /** A row of an item set. */
  protected XDItem(XDItemSet itemSet, XDClass cls, long objId, Map stored) {
    super(itemSet.conn, cls, objId);
    this.itemSet = itemSet;
    this.form = itemSet.form;
    this.stored = stored;
  }

  public XDConnection getConnection() { return conn; }

  /** The item's form: its item set's, or the item's class's default form. */
  public XDForm getXDForm() {
    if (form == null) {
      try {
        form = cls.getDefaultXDForm();
      } catch (XDException e) {
        throw new IllegalStateException(e.getMessage());
      }
    }
    return form;
  }

  Map row() throws XDException { return stored(); }

  Map stored() throws XDException {
    if (stored == null && objId != 0) {
      stored = fetchRow(conn, objId);
      if (stored != null) cls = conn.wrap((Store.ClassMeta) stored.get("#CLASS"));
    }
    return stored;
  }

  /** The stored row of an item this one points at. */
  private Map pointedRow(long id) throws XDException {
    if (itemSet != null) return itemSet.row(id);
    return fetchRow(conn, id);
  }

  /** The typed value of a column of the item's form. */
  Object value(XDFormProperty p) throws XDException {
    if (edits.containsKey(p.uid)) {
      Object v = edits.get(p.uid);
      if (v instanceof XDVirtualPointer) {
        long id = ((XDVirtualPointer) v).item.objId;
        return id == 0 ? null : Long.valueOf(id);
      }
      return v;
    }
    if (p.pointer == null) {
      if (p.meta.isPointer() && hasKeyEdits(p)) return resolvePointer(p, false);
      Map row = unfetched ? null : stored();
      return row == null ? null : row.get(p.path != null ? Query.column(p) : p.meta.dbName.toUpperCase());
    }
    Object ptr = value(p.pointer);
    if (!(ptr instanceof Long)) return null;
    Map row = pointedRow(((Long) ptr).longValue());
    return row == null ? null : row.get(p.meta.dbName.toUpperCase());
  }

  /** Whether key values are set under a pointer column. */
  boolean hasKeyEdits(XDFormProperty p) {
    for (int i = 0; i < p.pointedKeys.length; i++)
      if (edits.containsKey(p.pointedKeys[i].uid) || hasKeyEdits(p.pointedKeys[i])) return true;
    return false;
  }

  /**
   * The id of the item a pointer column points at by the pointed keys set on it.
   * @param strict whether keys that match no item are an error
   */
  Long resolvePointer(XDFormProperty p, boolean strict) throws XDException {
    List names = new ArrayList(), values = new ArrayList();
    boolean any = false;
    for (int i = 0; i < p.pointedKeys.length; i++) {
      Object v = value(p.pointedKeys[i]);
      any |= v != null;
      names.add(p.pointedKeys[i].meta.dbName);
      values.add(v);
    }
    if (!any) return null;
    Long id;
    try {
      id = Query.find(conn.jdbc, p.meta.pointed, names, values, 0);
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    if (id != null || !strict) return id;
    StringBuffer keys = new StringBuffer();
    for (int i = 0; i < p.pointedKeys.length; i++)
      keys.append(i == 0 ? "" : ", ").append(p.pointedKeys[i].meta.label).append(" = ").append(getStringValue(p.pointedKeys[i]));
    throw new XDException("No " + p.meta.pointed.label + " with " + keys + " exists for " + p.meta.label);
  }

  XDLocaleInfo locale() throws XDException { return conn.getXDLocaleInfo(); }

  public String getStringValue(XDFormProperty p) throws XDException {
    return Values.format(value(p), p.meta.dataType, locale());
  }
  /** Numbers in the column's display unit, with the locale's separators. */
  public String getFormattedValue(XDFormProperty p) throws XDException {
    Object v = value(p);
    if (v instanceof Number && !p.meta.isPointer()) {
      double d = ((Number) XDUOM.convert(v, p.getStorageXDUOM(), p.getDisplayXDUOM())).doubleValue();
      java.text.NumberFormat f = java.text.NumberFormat.getNumberInstance(locale().getLocale());
      f.setMaximumFractionDigits("INTEGER".equals(p.meta.dataType) ? 0 : p.meta.precision);
      return f.format(d);
    }
    return Values.format(v, p.meta.dataType, locale());
  }
  /** The value written the same way in every locale. */
  public String getCanonicalStringValue(XDFormProperty p) throws XDException {
    Object v = value(p);
    if (v instanceof Date && "DATE".equals(p.meta.dataType)) return new java.text.SimpleDateFormat("yyyy-MM-dd").format((Date) v);
    if (v instanceof java.sql.Timestamp) return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
    if (v instanceof Date) return new java.text.SimpleDateFormat("yyyy-MM-dd").format((Date) v);
    return v == null ? null : v.toString();
  }
  public XDValue getXDValue(XDFormProperty p) throws XDException {
    return new XDValue(value(p), p.getDisplayType(), p.getStorageXDUOM());
  }
  public XDUOM getColumnXDUOM(XDFormProperty p) { return p.getStorageXDUOM(); }
  public XDObject getPointerValue(XDFormProperty p) throws XDException {
    Object v = value(p);
    return v instanceof Long ? conn.getXDObject(v.toString()) : null;
  }

  /** The columns: the form's expanded columns, the hidden ones too. */
  XDFormProperty[] columns() { return getXDForm().leaves(true); }
  public int getNumberOfColumns() { return columns().length; }
  public XDFormProperty getXDFormProperty(int column) { return columns()[column]; }
  public String getColumnDBName(int column) { return columns()[column].meta.dbName; }
  public String getColumnLabel(int column) { return columns()[column].meta.label; }
  public XDDataTypeENC getColumnType(int column) { return columns()[column].getDisplayType(); }
  public String getStringValue(int column) throws XDException { return getStringValue(columns()[column]); }
  public XDValue getXDValue(int column) throws XDException { return getXDValue(columns()[column]); }

  /** Reads the item's stored values again. */
  public void fetchValues() throws XDException {
    stored = null;
    unfetched = false;
    edits.clear();
    modified.clear();
    stored();
  }

  void set(XDFormProperty p, Object v) {
    edits.put(p.uid, v);
    modified.add(p.uid);
    if (p.meta.isPointer() && v != null) clearKeyEdits(p);
  }
  private void clearKeyEdits(XDFormProperty p) {
    for (int i = 0; i < p.pointedKeys.length; i++) {
      edits.remove(p.pointedKeys[i].uid);
      clearKeyEdits(p.pointedKeys[i]);
    }
  }

  public void setStringValue(XDFormProperty p, String value) throws XDException {
    set(p, Values.parse(value, p.meta.dataType, locale()));
    if (p.pointer != null) markPointers(p.pointer);
  }
  /** Under a pointer, a new key value changes what the pointers above point at. */
  private void markPointers(XDFormProperty pointer) {
    for (XDFormProperty q = pointer; q != null; q = q.pointer) {
      edits.remove(q.uid);
      modified.add(q.uid);
    }
  }
  /** A number given in a unit, stored in the column's unit. */
  void setNumber(XDFormProperty p, String value, XDUOM uom) throws XDException {
    XDUOM storage = p.getStorageXDUOM();
    if (uom != null && storage != null && value != null && value.trim().length() > 0)
      value = storage.convertValue(uom, value);
    setStringValue(p, value);
  }
  public void setCanonicalStringValue(XDFormProperty p, String value) throws XDException {
    setStringValue(p, value);
  }
  public void setXDValue(XDFormProperty p, XDValue value) throws XDException {
    if (value == null || value.isNull()) {
      set(p, null);
    } else if (value.value instanceof Number && value.uom != null) {
      setNumber(p, Values.format(value.value, "FLOAT", XDLocaleInfo.DEFAULT), value.uom);
    } else if (value.value instanceof String) {
      setStringValue(p, (String) value.value);
    } else {
      set(p, value.value instanceof Date && "DATE".equals(p.meta.dataType) ? new java.sql.Date(((Date) value.value).getTime())
          : value.value instanceof Date ? new java.sql.Timestamp(((Date) value.value).getTime()) : value.value);
    }
    if (p.pointer != null) markPointers(p.pointer);
  }
  public void setPointerValue(XDFormProperty p, XDItem item) throws XDException {
    if (item == null) set(p, null);
    else if (item.objId == 0) setVirtualPointerValue(p, item.getXDVirtualPointer());
    else set(p, Long.valueOf(item.objId));
  }
  public void setPointerValue(XDFormProperty p, XDUser user) throws XDException {
    set(p, user == null ? null : Long.valueOf(user.objId));
  }
  public void setVirtualPointerValue(XDFormProperty p, XDVirtualPointer vp) {
    set(p, vp);
    if (vp != null && !vp.item.dependents.contains(this)) vp.item.dependents.add(this);
  }
  /** What stands for this item in other items' pointers before it is in the store. */
  public XDVirtualPointer getXDVirtualPointer() {
    if (virtualPointer == null) virtualPointer = new XDVirtualPointer(this);
    return virtualPointer;
  }

  /** This item now stands for another item of the store. */
  public void setXDObject(XDObject object) {
    objId = object == null ? 0 : object.objId;
    if (object != null) cls = object.cls;
    stored = null;
    unfetched = true;
    edits.clear();
    modified.clear();
  }
  /** Copies this item's values (the system and numbered ones aside) to the other item's columns of the same properties. */
  public void copyValues(XDItem other) throws XDException {
    XDFormProperty[] cols = other.getXDForm().getXDFormProperties(true);
    for (int i = 0; i < cols.length; i++) {
      XDFormProperty mine = getXDForm().getXDFormPropertyByDBName(cols[i].meta.dbName);
      if (mine != null && !cols[i].meta.system && !cols[i].meta.autoSequence && cols[i].path == null) other.set(cols[i], value(mine));
    }
  }

  public boolean isValueModified(XDFormProperty p) { return modified.contains(p.uid); }
  /** A pointer set to null and then marked as not modified is not set: it goes by its keys. */
  public void markValueAsModified(XDFormProperty p, boolean on) {
    if (on) modified.add(p.uid);
    else modified.remove(p.uid);
    if (!on && p.meta.isPointer() && edits.containsKey(p.uid) && edits.get(p.uid) == null) edits.remove(p.uid);
  }
  public void revertValue(XDFormProperty p) {
    edits.remove(p.uid);
    modified.remove(p.uid);
  }

  public XDEditOperationENC getEditOperation() { return operation; }
  public void setEditOperation(XDEditOperationENC op) {
    operation = op == null ? XDEditOperationENC.NOOP : op;
    status = XDEditStatusENC.NONE;
    editException = null;
    editMessage = null;
  }
  public XDEditStatusENC getEditStatus() { return status; }
  /** After the edits were done: a stored item's values are read from the store again (an unfetched one keeps those set on it). */
  void finishEdit() {
    if (status == XDEditStatusENC.INSERTED || status == XDEditStatusENC.MODIFIED) {
      stored = null;
      if (!unfetched) edits.clear();
      modified.clear();
      movedFrom = null;
      if (operation == XDEditOperationENC.NOOP) moveTarget = null;
    }
    if (itemSet != null) itemSet.forgetRows();
  }
  public XDException getEditXDException() { return editException; }
  public String getEditMessage() { return editMessage; }

  /** Does the item's edit, and the edits of the items pointing at it by its virtual pointer. */
  public boolean executeEdit() throws XDEditException.EnumValueException, XDException {
    List one = new ArrayList();
    one.add(this);
    return Edits.execute(conn, one, getXDForm().failureMode);
  }

  public void applyPattern(XDPatternDescriptor pattern) throws XDException { throw new UnsupportedOperationException(); }
  /** The attachments attached to the item (not those of its class). */
  public XDAttachment[] getAttachments() throws XDException { return getAttachments(false); }
  /** The item (a row of the target class's form) this one becomes when it is moved. */
  public XDItem getTargetXDItemForMove() throws XDException { return moveTarget; }
  public void setTargetXDItemForMove(XDItem target) throws XDException { moveTarget = target; }
  /** This item now stands for the attachment's item (of S_GPH_CLASS). */
  public void setXDObject(XDAttachment attachment) throws XDException { setXDObject(attachment.item()); }

  /** Whether the item's stored values have been read. */
  public Object getFetchStatus() { return stored != null ? "FETCHED" : "NOT_FETCHED"; }
  public boolean isFixed() { return false; }
  /** A value the user may not read. */
  public boolean isSecureValue(XDFormProperty p) { return p.meta.secureRead; }
  /** Whether a pointer column points at an item to be inserted with this one. */
  public boolean isVirtualPointer(XDFormProperty p) { return edits.get(p.uid) instanceof XDVirtualPointer; }
}
