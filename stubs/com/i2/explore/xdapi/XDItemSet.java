/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDItemSet,
 * written from this project's callers only. The items a form's query finds, one batch
 * (page) at a time, and the rows added to it for insertion.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDItemSet {
  final XDForm form;
  final XDConnection conn;
  List rows = new ArrayList();
  /** the index, among all the query's items, of the first row */
  int start;
  int batchSize;
  /** the query's item count, -1 until counted */
  int total = -1;
  private Query query;
  private final Map rowCache = new HashMap();
  boolean returnNoteCount;
  /** the aggregate values last computed, by Aggregates.key */
  private Map aggregates = new HashMap();
  /** the statement of the query running now, if any (cancelQuery cancels it) */
  private volatile java.sql.Statement running;

  /** The item set of a form (item sets of remote catalogs are made by their search client). */
  protected XDItemSet(XDForm form) {
    this.form = form;
    this.conn = form.conn;
    this.batchSize = conn.getDefaultBatchSize();
  }

  public XDForm getXDForm() { return form; }
  public int getBatchSize() { return batchSize; }
  /** The batch size; -1 fetches every item. */
  public void setBatchSize(int size) { batchSize = size; }
  public void setReturnNoteCountMode(boolean on) { returnNoteCount = on; }
  public boolean isReturnNoteCountMode() { return returnNoteCount; }

  /** Runs the form's query and fetches its first batch; gives the number of rows fetched. */
  public int executeQuery() throws XDException {
    conn.checkConnected();
    query = new Query(form);
    form.keepCriteria();
    total = -1;
    return fetch(0);
  }

  private int fetch(int from) throws XDException {
    List fetched = new ArrayList();
    rowCache.clear();
    String sql = query.select() + (batchSize > 0 ? " OFFSET " + from + " ROWS FETCH NEXT " + batchSize + " ROWS ONLY" : "");
    try (PreparedStatement ps = conn.jdbc.prepareStatement(sql)) {
      for (int i = 0; i < query.rowParams.size(); i++) ps.setObject(i + 1, query.rowParams.get(i));
      running = ps;
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        Map row = Store.row(rs);
        Store.ClassMeta cm = conn.store.classById(((Number) row.get("XD_CLS_ID")).intValue());
        fetched.add(item(conn.wrap(cm), ((Number) row.get("OBJ_ID")).longValue(), row));
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    rows = fetched;
    start = from;
    return fetched.size();
  }

  /** The item of a fetched row (a remote catalog's item set makes its own kind of item). */
  protected XDItem item(XDClass cls, long objId, Map row) {
    return new XDItem(this, cls, objId, row);
  }

  /** The stored row of an item the rows point at (kept while the batch is shown). */
  Map row(long id) throws XDException {
    Long key = Long.valueOf(id);
    if (!rowCache.containsKey(key)) rowCache.put(key, XDObject.fetchRow(conn, id));
    return (Map) rowCache.get(key);
  }

  void forgetRows() { rowCache.clear(); total = -1; }

  /** The number of the query's items. */
  public int getTotalItemCount() throws XDException {
    if (query == null) return rows.size();
    if (total < 0) total = Store.count(conn.jdbc, query.count(), query.rowParams);
    return total;
  }

  public int getRelativeStartingItemIndex() { return start; }

  /** Fetches the next batch; gives its size (0 at the end, where the current batch stays). */
  public int getNextPage() throws XDException {
    if (query == null || batchSize <= 0) return 0;
    int from = start + (rows.isEmpty() ? batchSize : rows.size());
    List current = rows;
    int currentStart = start;
    int n = fetch(from);
    if (n == 0) {
      rows = current;
      start = currentStart;
    }
    return n;
  }
  /** Fetches the previous batch; gives its items. */
  public Vector getPreviousPage() throws XDException {
    if (query != null && batchSize > 0 && start > 0) fetch(Math.max(0, start - batchSize));
    return new Vector(rows);
  }
  /** Fetches the batch that starts at the item of that index; gives its size. */
  public int getPageStartingAtItem(int index) throws XDException {
    if (query == null) return 0;
    return fetch(Math.max(0, index));
  }

  /** Runs the query if it has not run, and gives every item. */
  public Enumeration allItems() throws XDException {
    if (query == null) {
      int size = batchSize;
      batchSize = -1;
      try {
        executeQuery();
      } finally {
        batchSize = size;
      }
    }
    return Collections.enumeration(new ArrayList(rows));
  }

  public int getNumberOfRows() { return rows.size(); }
  public XDItem getXDItem(int row) { return (XDItem) rows.get(row); }
  public XDObject getXDObject(int row) { return getXDItem(row); }
  public int getNumberOfColumns() { return form.leaves(true).length; }
  public XDFormProperty getXDFormProperty(int column) { return form.leaves(true)[column]; }

  public String getStringValue(int row, XDFormProperty p) throws XDException { return getXDItem(row).getStringValue(p); }
  public String getFormattedValue(int row, XDFormProperty p) throws XDException { return getXDItem(row).getFormattedValue(p); }
  public XDValue getXDValue(int row, XDFormProperty p) throws XDException { return getXDItem(row).getXDValue(p); }
  public XDObject getPointerValue(int row, XDFormProperty p) throws XDException { return getXDItem(row).getPointerValue(p); }
  public boolean isValueModified(int row, XDFormProperty p) { return getXDItem(row).isValueModified(p); }
  public void markValueAsModified(int row, XDFormProperty p, boolean on) { getXDItem(row).markValueAsModified(p, on); }
  public void revertValue(int row, XDFormProperty p) throws XDException { getXDItem(row).revertValue(p); }

  public void setStringValue(int row, XDFormProperty p, String value) throws XDException { getXDItem(row).setStringValue(p, value); }
  public void setStringValue(int row, XDFormProperty p, String value, XDUOM uom) throws XDException { getXDItem(row).setNumber(p, value, uom); }
  public void setPointerValue(int row, XDFormProperty p, XDObject object) throws XDException {
    XDItem item = getXDItem(row);
    if (object instanceof XDItem) item.setPointerValue(p, (XDItem) object);
    else item.set(p, object == null ? null : Long.valueOf(object.objId));
  }
  public void setXDObject(int row, XDObject object) { getXDItem(row).setXDObject(object); }
  public void setTargetXDClass(int row, XDClass cls) { getXDItem(row).cls = cls; }
  /** Reads the row's item's stored values; false if it is not in the store. */
  public boolean fetchValues(int row) throws XDException {
    XDItem item = getXDItem(row);
    item.fetchValues();
    return item.stored != null;
  }

  /** Adds an empty row at the index; gives the index. */
  public int insertRow(int row) {
    XDItem item = new XDItem(this, form.cls, 0, null);
    item.stored = new HashMap();
    rows.add(row, item);
    return row;
  }
  public int insertRowAtBeginning() { return insertRow(0); }
  public int insertRowAtEnd() { return insertRow(rows.size()); }
  public void removeRow(int row) { rows.remove(row); }
  public void removeAllRows() { rows = new ArrayList(); }
  public void removeDeletedRows() {
    for (Iterator it = rows.iterator(); it.hasNext();)
      if (((XDItem) it.next()).status == XDEditStatusENC.DELETED) it.remove();
  }

  /** Sets the rows' values back to their stored ones: the values set on them and their edits are dropped. */
  public void revertRow() throws XDException {
    for (int i = 0; i < rows.size(); i++) {
      XDItem item = getXDItem(i);
      item.edits.clear();
      item.modified.clear();
      item.setEditOperation(XDEditOperationENC.NOOP);
    }
  }

  public void setEditOperation(XDEditOperationENC op) {
    for (int i = 0; i < rows.size(); i++) getXDItem(i).setEditOperation(op);
  }
  public void setEditOperation(int row, XDEditOperationENC op) { getXDItem(row).setEditOperation(op); }
  public XDEditStatusENC getEditStatus(int row) { return getXDItem(row).getEditStatus(); }
  public XDException getEditXDException(int row) { return getXDItem(row).getEditXDException(); }

  /** Does the rows' edits; gives whether all of them were done. */
  public boolean executeEdit() throws XDException {
    return Edits.execute(conn, new ArrayList(rows), form.failureMode);
  }
  public boolean executeEdit(int row) throws XDException { return getXDItem(row).executeEdit(); }

  /**
   * Computes the aggregate values of the columns marked for aggregation, over the items of the
   * current batch or over all the query's items.
   * @param ignoreNulls whether items without a value are left out (else they count as 0)
   */
  public void computeAggregateValues(boolean currentPage, boolean ignoreNulls) throws XDException {
    List ids = null;
    if (currentPage) {
      ids = new ArrayList();
      for (int i = 0; i < rows.size(); i++) ids.add(Long.valueOf(getXDItem(i).objId));
    }
    aggregates = Aggregates.compute(form, query != null ? query : new Query(form), ids, ignoreNulls);
  }
  /** Computes the aggregate values of the columns marked for aggregation over these items of the query. */
  public void computeAggregateValues(XDObject[] items, boolean ignoreNulls) throws XDException {
    List ids = new ArrayList();
    for (int i = 0; i < items.length; i++) ids.add(Long.valueOf(items[i].objId));
    aggregates = Aggregates.compute(form, query != null ? query : new Query(form), ids, ignoreNulls);
  }
  /** A column's aggregate value last computed (a number of its display unit), or null. */
  public String getAggregateValue(XDFormProperty p, XDAggregateFunctionTypeENC function) {
    return (String) aggregates.get(Aggregates.key(p, function));
  }
  public void clearAggregateValues() { aggregates = new HashMap(); }

  /** Cancels this item set's query if it is running now (for another request). */
  public void cancelQuery() throws XDException {
    java.sql.Statement s = running;
    running = null;
    try {
      if (s != null && !s.isClosed()) s.cancel();
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  /** An item set of a copy of the form, with copies of the rows (their values and edits). */
  public XDItemSet cloneXDItemSet() throws XDException {
    XDForm copy = form.copyStructure(false, null);
    copy.failureMode = form.failureMode;
    copy.overrideAutoSequence = form.overrideAutoSequence;
    XDItemSet set = copy.getXDItemSet();
    for (int i = 0; i < rows.size(); i++) {
      XDItem row = getXDItem(i);
      XDItem c = new XDItem(set, row.cls, row.objId, row.stored == null ? null : new HashMap(row.stored));
      c.edits.putAll(row.edits);
      c.modified.addAll(row.modified);
      c.operation = row.operation;
      set.rows.add(c);
    }
    return set;
  }
  /** The items edited with the row's item (pointing at it or pointed at by it through virtual pointers). */
  public XDVirtualPointer[] getCascadeEditList(int row) throws XDException {
    List items = new ArrayList();
    cascade(getXDItem(row), items);
    items.remove(getXDItem(row));
    XDVirtualPointer[] vps = new XDVirtualPointer[items.size()];
    for (int i = 0; i < vps.length; i++) vps[i] = ((XDItem) items.get(i)).getXDVirtualPointer();
    return vps;
  }
  private static void cascade(XDItem item, List items) {
    if (items.contains(item)) return;
    items.add(item);
    for (int i = 0; i < item.dependents.size(); i++) cascade((XDItem) item.dependents.get(i), items);
    for (Iterator it = item.edits.values().iterator(); it.hasNext();) {
      Object v = it.next();
      if (v instanceof XDVirtualPointer) cascade(((XDVirtualPointer) v).item, items);
    }
  }

  /** Queries run without a time limit. */
  public String getQueryTimeout() { return "0"; }
  /** The SQL of the last query, or null. */
  public Object getSQL() { return query == null ? null : query.select(); }
  /** Whether a row has an edit still to do. */
  public boolean isEditPending() {
    for (int i = 0; i < rows.size(); i++)
      if (getXDItem(i).operation != XDEditOperationENC.NOOP && getXDItem(i).status == XDEditStatusENC.NONE) return true;
    return false;
  }
  public boolean isFixed() { return false; }
  /** Whether no query has run yet. */
  public boolean isInactive() { return query == null; }
  public boolean isInconsistent() { return false; }
}
