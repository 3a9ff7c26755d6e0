/*
 * Stand-in for the i2 Explore catalog server: how edits of items reach the store (insert,
 * modify, insert-or-modify, delete, move to another class keeping the item's id), with the checks
 * the server makes (required values, valid values, unique primary keys), the numbers of
 * auto-sequence properties, the items that point at new items through virtual pointers, and what
 * the server keeps right around them (Satellites). Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.i2.explore.xdcfapi.XDCFConnection;
import com.i2.explore.xdcfapi.XDCFDefaultEdit;

final class Edits {
  private final XDConnection conn;
  private final XDEditFailureModeENC mode;
  private final List done = new ArrayList();
  private boolean failed;

  private Edits(XDConnection conn, XDEditFailureModeENC mode) {
    this.conn = conn;
    this.mode = mode == null ? XDEditFailureModeENC.ABORT : mode;
  }

  /**
   * Does the edits of the items (and of the items pointing at them by virtual pointers) in
   * one transaction (within an open transaction of the connection, from a savepoint). With ABORT
   * the first failure undoes them all: the failed item is marked FAILED and the others CANCELLED;
   * with CONTINUE the failed items are marked and the others kept.
   * @return whether every edit was done
   */
  static boolean execute(XDConnection conn, List items, XDEditFailureModeENC mode) throws XDException {
    conn.checkConnected();
    Edits edits = new Edits(conn, mode);
    Connection c = conn.jdbc;
    boolean own;
    Savepoint start = null;
    try {
      own = c.getAutoCommit();
      if (own) c.setAutoCommit(false);
      else start = c.setSavepoint();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    try {
      for (int i = 0; i < items.size(); i++) edits.run((XDItem) items.get(i));
      if (own) c.commit();
    } catch (Aborted e) {
      edits.undo(own, start);
      return false;
    } catch (XDException e) {
      edits.undo(own, start);
      throw e;
    } catch (SQLException e) {
      edits.undo(own, start);
      throw Store.wrap(e);
    } finally {
      try {
        if (own) c.setAutoCommit(true);
      } catch (SQLException e) {
        // the connection is closed
      }
    }
    for (int i = 0; i < edits.done.size(); i++) ((XDItem) edits.done.get(i)).finishEdit();
    return !edits.failed;
  }

  /** An edit failed in ABORT mode: all are undone. */
  private static final class Aborted extends XDException {
    Aborted(XDException cause) {
      super(cause.getMessage());
    }
  }

  private void undo(boolean own, Savepoint start) {
    try {
      if (own) conn.jdbc.rollback();
      else conn.jdbc.rollback(start);
    } catch (SQLException e) {
      // nothing more to undo
    }
    for (int i = 0; i < done.size(); i++) {
      XDItem item = (XDItem) done.get(i);
      if (item.status == XDEditStatusENC.INSERTED) item.objId = 0;
      if (item.status != XDEditStatusENC.FAILED) item.status = XDEditStatusENC.CANCELLED;
      if (item.movedFrom != null) item.cls = item.movedFrom;
    }
  }

  private void run(XDItem item) throws XDException, SQLException {
    if (item.editing || item.operation == XDEditOperationENC.NOOP || item.status != XDEditStatusENC.NONE) return;
    item.editing = true;
    try {
      for (java.util.Iterator it = item.edits.values().iterator(); it.hasNext();) {
        Object v = it.next();
        if (v instanceof XDVirtualPointer && ((XDVirtualPointer) v).item != item) {
          XDItem target = ((XDVirtualPointer) v).item;
          run(target);
          if (target.objId == 0) fail(item, new XDException("The item it points at could not be added"));
        }
      }
      if (item.status == XDEditStatusENC.NONE) {
        try {
          apply(item);
          done.add(item);
        } catch (XDException e) {
          fail(item, e);
        }
      }
    } finally {
      item.editing = false;
    }
    for (int i = 0; i < item.dependents.size(); i++) run((XDItem) item.dependents.get(i));
  }

  private void fail(XDItem item, XDException e) throws XDException {
    item.status = XDEditStatusENC.FAILED;
    item.editException = e;
    item.editMessage = e.getMessage();
    failed = true;
    done.add(item);
    if (mode != XDEditFailureModeENC.CONTINUE) throw new Aborted(e);
  }

  private void apply(XDItem item) throws XDException, SQLException {
    XDEditOperationENC op = item.operation;
    XDForm form = item.getXDForm();
    if (item.objId == 0 && item.cls == null) item.cls = form.cls;
    boolean allValues = false;
    if (op == XDEditOperationENC.INSERTORMODIFY) {
      Long existing = findByKeys(item, item.cls.meta, 0);
      if (existing != null) item.objId = existing.longValue();
      op = existing != null ? XDEditOperationENC.MODIFY : XDEditOperationENC.INSERT;
      allValues = existing != null;
    }
    runCustomFunctions(item, op);
    if (op == XDEditOperationENC.INSERT) insert(item);
    else if (op == XDEditOperationENC.MODIFY) modify(item, allValues);
    else if (op == XDEditOperationENC.DELETE) delete(item);
    else if (op == XDEditOperationENC.MOVE) move(item);
    else throw new XDException("The edit " + op + " is not supported");
    item.operation = XDEditOperationENC.NOOP;
  }

  /**
   * Runs the custom functions registered (XD_CUSTOM_FUNCTION) for the item's class or a class
   * above it, for every user or for the connection's user, before the edit reaches the store.
   * Their requests to the user go to the responders registered on the connection.
   */
  private void runCustomFunctions(XDItem item, XDEditOperationENC op) throws XDException, SQLException {
    List names = new ArrayList();
    try (PreparedStatement ps = conn.jdbc.prepareStatement(
        "SELECT CLASS_NAME FROM XD_CUSTOM_FUNCTION WHERE CLS_ID = ? AND (USR_ID IS NULL OR USR_ID = ?) ORDER BY CLASS_NAME")) {
      for (Store.ClassMeta c = item.cls.meta; c != null; c = c.parent) {
        ps.setInt(1, c.id);
        ps.setLong(2, conn.userId);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) names.add(rs.getString(1));
      }
    }
    if (names.isEmpty()) return;
    XDItem orig = op == XDEditOperationENC.INSERT ? null : new XDItem(conn, item.cls, item.objId);
    XDCFConnection connection = new XDCFConnection(conn.responders);
    for (int i = 0; i < names.size(); i++) {
      XDCFDefaultEdit function;
      try {
        function = (XDCFDefaultEdit) Class.forName((String) names.get(i)).newInstance();
      } catch (Exception e) {
        throw new XDException("The custom function " + names.get(i) + " can not be loaded: " + e);
      }
      function.beforeDBModify(connection, orig, item);
    }
  }

  /** The value a top-level column is to be stored with. */
  private Object storeValue(XDItem item, XDFormProperty p) throws XDException {
    if (p.meta.isPointer() && !item.edits.containsKey(p.uid) && item.hasKeyEdits(p))
      return item.resolvePointer(p, true);
    return item.value(p);
  }

  private void check(XDItem item, XDFormProperty p, Object v) throws XDException {
    if (v == null) {
      if (p.meta.required) throw new XDException(p.meta.label + " is required"); // a key part not required may be null
      return;
    }
    if ("ENUM".equals(p.meta.vvType)) {
      String s = Values.format(v, p.meta.dataType, conn.getXDLocaleInfo());
      for (int i = 0; i < p.meta.validValues.size(); i++)
        if (((String[]) p.meta.validValues.get(i))[0].equals(s)) return;
      throw new XDEditException.EnumValueException("'" + s + "' is not a valid value of " + p.meta.label);
    }
  }

  private void insert(XDItem item) throws XDException, SQLException {
    Store.ClassMeta target = item.cls.meta;
    if (!target.hasTable()) throw new XDException("Items can not be added to the folder class " + target.label);
    XDFormProperty[] cols = item.getXDForm().getXDFormProperties(true);
    List names = new ArrayList(), values = new ArrayList();
    for (int i = 0; i < cols.length; i++) {
      XDFormProperty p = cols[i];
      if (p.path != null || target.property(p.meta.dbName) == null) continue;
      Object v = storeValue(item, p);
      if (v == null && p.meta.defaultValue != null) v = Values.parse(p.meta.defaultValue, p.meta.dataType, conn.getXDLocaleInfo());
      check(item, p, v);
      names.add(p.meta.dbName);
      values.add(v);
    }
    List keys = target.primaryKeys();
    for (int i = 0; i < keys.size(); i++)
      if (!names.contains(((Store.PropertyMeta) keys.get(i)).dbName))
        throw new XDException(((Store.PropertyMeta) keys.get(i)).label + " is required");
    numberAutoSequences(item, target, names, values);
    Satellites.beforeInsert(conn, target, names, values);
    checkUnique(item, target, names, values, 0);
    long id = Store.nextObjId(conn.jdbc);
    insertRow(target, id, names, values);
    try (PreparedStatement ps = conn.jdbc.prepareStatement("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) VALUES (?, ?)")) {
      ps.setLong(1, id);
      ps.setInt(2, target.id);
      ps.executeUpdate();
    }
    item.objId = id;
    Satellites.changed(conn, target, names, values);
    done(item, XDEditStatusENC.INSERTED, target.label + " item added");
  }

  /** Changes the item's modified values (all its values for an insert-or-modify of an item that exists). */
  private void modify(XDItem item, boolean allValues) throws XDException, SQLException {
    if (item.objId == 0) throw new XDException("There is no item to modify");
    if (item.stored() == null) throw new XDException("The item " + item.objId + " no longer exists");
    Store.ClassMeta target = item.cls.meta;
    XDFormProperty[] cols = item.getXDForm().getXDFormProperties(true);
    List names = new ArrayList(), values = new ArrayList();
    boolean keyChanged = false;
    for (int i = 0; i < cols.length; i++) {
      XDFormProperty p = cols[i];
      if (p.path != null || target.property(p.meta.dbName) == null) continue;
      if (!allValues && !item.modified.contains(p.uid) && !(p.meta.isPointer() && item.hasKeyEdits(p))) continue;
      if (allValues && p.meta.system) continue;
      Object v = storeValue(item, p);
      check(item, p, v);
      names.add(p.meta.dbName);
      values.add(v);
      keyChanged |= p.meta.pk;
    }
    if (names.isEmpty()) {
      done(item, XDEditStatusENC.MODIFIED, "Nothing to change");
      return;
    }
    if (keyChanged) {
      List keyNames = new ArrayList(), keyValues = new ArrayList();
      List keys = target.primaryKeys();
      for (int i = 0; i < keys.size(); i++) {
        String k = ((Store.PropertyMeta) keys.get(i)).dbName;
        int at = names.indexOf(k);
        keyNames.add(k);
        keyValues.add(at >= 0 ? values.get(at) : item.stored().get(k.toUpperCase()));
      }
      checkUnique(item, target, keyNames, keyValues, item.objId);
    }
    Map before = item.stored();
    StringBuffer sql = new StringBuffer("UPDATE " + target.dbName + " SET ");
    for (int i = 0; i < names.size(); i++) sql.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = ?");
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql + " WHERE OBJ_ID = ?")) {
      for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
      ps.setLong(values.size() + 1, item.objId);
      ps.executeUpdate();
    }
    Satellites.changed(conn, target, before);
    Satellites.changed(conn, target, names, values);
    done(item, XDEditStatusENC.MODIFIED, target.label + " item changed");
  }

  private void delete(XDItem item) throws XDException, SQLException {
    if (item.objId == 0 || item.stored() == null) throw new XDException("There is no item to delete");
    Map before = item.stored();
    Satellites.beforeDelete(conn, item.cls.meta, item.objId);
    deleteRow(item.cls.meta.dbName, item.objId);
    deleteRow("XD_OBJECT", item.objId);
    Satellites.changed(conn, item.cls.meta, before);
    done(item, XDEditStatusENC.DELETED, item.cls.meta.label + " item deleted");
  }

  /**
   * Moves an item to the class of the item set for it (setTargetXDItemForMove): it keeps its id;
   * its values are the target item's (for the target form's columns) and its stored ones (for the
   * other properties both classes have).
   */
  private void move(XDItem item) throws XDException, SQLException {
    XDItem target = item.moveTarget;
    if (target == null) throw new XDException("There is no item to move the item to");
    Store.ClassMeta from = item.objId == 0 ? null : conn.store.classOf(conn.jdbc, item.objId);
    if (from == null) throw new XDException("The item " + item.objId + " no longer exists");
    Store.ClassMeta to = target.getXDForm().cls.meta;
    if (!to.hasTable()) throw new XDException("Items can not be moved to the folder class " + to.label);
    Map stored = XDObject.fetchRow(conn, item.objId);
    List names = new ArrayList(), values = new ArrayList();
    List all = to.properties();
    for (int i = 0; i < all.size(); i++) {
      Store.PropertyMeta pm = (Store.PropertyMeta) all.get(i);
      XDFormProperty p = target.getXDForm().getXDFormPropertyByDBName(pm.dbName);
      Object v;
      if (p != null && p.path == null) {
        v = storeValue(target, p);
        check(target, p, v);
      } else {
        v = from.property(pm.dbName) == null ? null : stored.get(pm.dbName.toUpperCase());
        if (v == null && pm.required) throw new XDException(pm.label + " is required");
      }
      names.add(pm.dbName);
      values.add(v);
    }
    checkUnique(target, to, names, values, item.objId);
    deleteRow(from.dbName, item.objId);
    insertRow(to, item.objId, names, values);
    try (PreparedStatement ps = conn.jdbc.prepareStatement("UPDATE XD_OBJECT SET CLS_ID = ? WHERE OBJ_ID = ?")) {
      ps.setInt(1, to.id);
      ps.setLong(2, item.objId);
      ps.executeUpdate();
    }
    item.movedFrom = conn.wrap(from);
    item.cls = conn.wrap(to);
    done(item, XDEditStatusENC.MODIFIED, "Item moved to " + to.label);
    target.objId = item.objId;
    done(target, XDEditStatusENC.MODIFIED, "Item moved to " + to.label);
    done.add(target);
  }

  /** Adds the row of an item (its id and those column values) to its class's table. */
  private void insertRow(Store.ClassMeta cls, long id, List names, List values) throws SQLException {
    StringBuffer sql = new StringBuffer("INSERT INTO " + cls.dbName + " (OBJ_ID");
    StringBuffer marks = new StringBuffer("?");
    for (int i = 0; i < names.size(); i++) {
      sql.append(", ").append(names.get(i));
      marks.append(", ?");
    }
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql + ") VALUES (" + marks + ")")) {
      ps.setLong(1, id);
      for (int i = 0; i < values.size(); i++) ps.setObject(i + 2, values.get(i));
      ps.executeUpdate();
    }
  }

  private void deleteRow(String table, long id) throws SQLException {
    try (PreparedStatement ps = conn.jdbc.prepareStatement("DELETE FROM " + table + " WHERE OBJ_ID = ?")) {
      ps.setLong(1, id);
      ps.executeUpdate();
    }
  }

  /**
   * Gives the auto-sequence properties of an inserted item their next numbers (one more than the
   * highest number the owning class's items have), unless the form lets given numbers stand.
   */
  private void numberAutoSequences(XDItem item, Store.ClassMeta target, List names, List values) throws SQLException {
    List all = target.properties();
    for (int i = 0; i < all.size(); i++) {
      Store.PropertyMeta pm = (Store.PropertyMeta) all.get(i);
      if (!pm.autoSequence) continue;
      int at = names.indexOf(pm.dbName);
      if (at >= 0 && values.get(at) != null && item.getXDForm().overrideAutoSequence) continue;
      long next;
      try (Statement s = conn.jdbc.createStatement();
          ResultSet rs = s.executeQuery("SELECT MAX(Q." + pm.dbName + ") FROM " + Query.from(pm.owner))) {
        rs.next();
        next = rs.getLong(1);
      }
      if (at < 0) {
        names.add(pm.dbName);
        values.add(Long.valueOf(next + 1));
      } else {
        values.set(at, Long.valueOf(next + 1));
      }
    }
  }

  private void done(XDItem item, XDEditStatusENC status, String message) {
    item.status = status;
    item.editMessage = message;
    item.editException = null;
  }

  /** The id of an item of the class with the item's primary key values, other than except. */
  private Long findByKeys(XDItem item, Store.ClassMeta target, long except) throws XDException, SQLException {
    List keys = target.primaryKeys();
    if (keys.isEmpty()) return null;
    List names = new ArrayList(), values = new ArrayList();
    XDForm form = item.getXDForm();
    for (int i = 0; i < keys.size(); i++) {
      Store.PropertyMeta k = (Store.PropertyMeta) keys.get(i);
      XDFormProperty p = form.getXDFormPropertyByDBName(k.dbName);
      if (p == null) return null;
      names.add(k.dbName);
      values.add(storeValue(item, p));
    }
    return find(target, names, values, except);
  }

  private void checkUnique(XDItem item, Store.ClassMeta target, List names, List values, long except) throws XDException, SQLException {
    List keys = target.primaryKeys();
    if (keys.isEmpty()) return;
    List keyNames = new ArrayList(), keyValues = new ArrayList();
    for (int i = 0; i < keys.size(); i++) {
      String k = ((Store.PropertyMeta) keys.get(i)).dbName;
      int at = names.indexOf(k);
      if (at < 0) return;
      keyNames.add(k);
      keyValues.add(values.get(at));
    }
    if (find(target, keyNames, keyValues, except) != null) {
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < keys.size(); i++)
        b.append(i == 0 ? "" : ", ").append(((Store.PropertyMeta) keys.get(i)).label).append(" = ")
            .append(Values.format(keyValues.get(i), ((Store.PropertyMeta) keys.get(i)).dataType, conn.getXDLocaleInfo()));
      throw new XDEditException.PKeyUsedException("A " + target.label + " item with " + b + " already exists");
    }
  }

  /** The id of an item of the class (the key owner's items) with these column values. */
  private Long find(Store.ClassMeta target, List names, List values, long except) throws SQLException {
    return Query.find(conn.jdbc, ((Store.PropertyMeta) target.primaryKeys().get(0)).owner, names, values, except);
  }
}
