/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEnumeratedVVSet,
 * written from this project's callers only. The values of a form's column, a page at a time:
 * the property's valid values (VALID), the values the class's items have (EXISTING), or those
 * the items selected by the form's other criteria have (QUALIFIED); with the valid values'
 * descriptions. The set's own form has a value column and a description column: criteria set
 * on them filter the values, sorts order them; a unique form lists each value once.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDEnumeratedVVSet {
  final XDFormProperty prop;
  final XDVVQueryTypeENC type;
  final boolean withDescription;
  final XDForm form;
  final XDFormProperty valueColumn, descriptionColumn;
  int batchSize, start, total = -1;
  /** the page's values: {value, description} */
  List rows = new ArrayList();
  XDUOM columnUom;
  private boolean queried;

  XDEnumeratedVVSet(XDFormProperty prop, XDVVQueryTypeENC type, boolean withDescription) {
    this.prop = prop;
    this.type = type == null ? XDVVQueryTypeENC.VALID : type;
    this.withDescription = withDescription;
    form = new XDForm(prop.form.cls, "VALID_VALUES", prop.meta.label, XDFormTypeENC.RESULT, false, null);
    valueColumn = new XDFormProperty(form, prop.meta, null, false);
    descriptionColumn = new XDFormProperty(form, new Store.PropertyMeta(0, "XD_VV_DESCRIPTION", "Description", "STRING"), null, false);
    form.props.add(valueColumn);
    form.props.add(descriptionColumn);
    batchSize = prop.conn.getDefaultBatchSize();
  }

  /**
   * The values of a column (as column V): those the items of the column's class have, or those
   * the items the column's form selects by its other criteria have.
   */
  static String source(XDFormProperty p, boolean qualified, List params) throws XDException {
    if (!qualified) {
      Store.ClassMeta cls = p.pointer != null ? p.pointer.meta.pointed : p.path != null ? p.meta.owner : p.form.queryCls.meta;
      return "SELECT T." + p.meta.dbName + " V FROM " + Query.from(cls, "T");
    }
    XDForm main = p.form.helper && p.form.mainForm != null ? p.form.mainForm : p.form;
    XDForm[] forms = { main, main.helperIfAny() };
    List cleared = new ArrayList();
    for (int f = 0; f < forms.length; f++) {
      XDFormProperty same = forms[f] == null ? null : forms[f].column(p.uid);
      if (same != null && same.criterion != null) cleared.add(new Object[] { same, same.criterion });
      if (same != null) same.criterion = null;
    }
    try {
      Query q = new Query(main);
      params.addAll(q.params);
      return q.values(p);
    } finally {
      for (int i = 0; i < cleared.size(); i++) {
        Object[] c = (Object[]) cleared.get(i);
        ((XDFormProperty) c[0]).criterion = (String) c[1];
      }
    }
  }

  /** The query of the values (V) and descriptions (D), filtered; its parameters added to the list. */
  private String select(List params) throws XDException {
    String inner;
    if (type == XDVVQueryTypeENC.VALID) {
      inner = "SELECT VAL V, DESCRIPTION D, SEQ S FROM XD_VALID_VALUE WHERE PROP_ID = ?";
      params.add(Integer.valueOf(prop.meta.id));
    } else {
      String source = source(prop, type == XDVVQueryTypeENC.QUALIFIED, params);
      inner = "SELECT W.V, VV.DESCRIPTION D, 0 S FROM (" + source + ") W LEFT JOIN XD_VALID_VALUE VV ON VV.PROP_ID = ? AND VV.VAL = CAST(W.V AS VARCHAR(255))";
      params.add(Integer.valueOf(prop.meta.id));
    }
    StringBuffer where = new StringBuffer();
    filter(where, "V", valueColumn, params);
    filter(where, "D", descriptionColumn, params);
    String distinct = form.unique && type != XDVVQueryTypeENC.VALID ? "DISTINCT " : "";
    return "SELECT " + distinct + "V, D" + (distinct.length() == 0 ? ", S" : "") + " FROM (" + inner + ") F" + where;
  }

  /** A filter on the values or descriptions: the criterion set on the column (* and ? wildcards, any case). */
  private static void filter(StringBuffer where, String column, XDFormProperty p, List params) {
    if (p.criterion == null) return;
    String c = p.criterion.trim();
    where.append(where.length() == 0 ? " WHERE " : " AND ");
    if (c.indexOf('*') >= 0 || c.indexOf('?') >= 0) {
      where.append("UPPER(CAST(").append(column).append(" AS VARCHAR(255))) LIKE UPPER(?) ESCAPE '\\'");
      params.add(Query.like(c));
    } else {
      where.append("UPPER(CAST(").append(column).append(" AS VARCHAR(255))) = UPPER(?)");
      params.add(c);
    }
  }

  private String orderBy() {
    XDFormProperty sorted = valueColumn.sortOrder > 0 ? valueColumn : descriptionColumn.sortOrder > 0 ? descriptionColumn : null;
    if (sorted == null) return type == XDVVQueryTypeENC.VALID && !form.unique ? " ORDER BY S, V" : " ORDER BY V";
    return " ORDER BY " + (sorted == valueColumn ? "V" : "D") + (sorted.sortDirection == XDSortDirectionENC.DESCENDING ? " DESC" : " ASC") + ", V";
  }

  private int fetch(int from) throws XDException {
    prop.conn.checkConnected();
    List params = new ArrayList();
    String sql = select(params) + orderBy() + (batchSize > 0 ? " OFFSET " + from + " ROWS FETCH NEXT " + batchSize + " ROWS ONLY" : "");
    List fetched = new ArrayList();
    try (PreparedStatement ps = prop.conn.jdbc.prepareStatement(sql)) {
      for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
      ResultSet rs = ps.executeQuery();
      while (rs.next()) fetched.add(new Object[] { Values.normalize(rs.getObject(1)), rs.getString(2) });
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    rows = fetched;
    start = from;
    queried = true;
    return fetched.size();
  }

  /** Runs the query and fetches the first page; gives its number of values. */
  public int executeQuery() throws XDException {
    total = -1;
    return fetch(0);
  }
  /** Fetches the next page; gives its number of values (0 at the end, where the current page stays). */
  public int getNextPage() throws XDException {
    if (!queried || batchSize <= 0) return 0;
    List current = rows;
    int currentStart = start;
    int n = fetch(start + Math.max(rows.size(), batchSize));
    if (n == 0) {
      rows = current;
      start = currentStart;
    }
    return n;
  }
  /** Fetches the previous page; gives its values. */
  public Vector getPreviousPage() throws XDException {
    if (queried && batchSize > 0 && start > 0) fetch(Math.max(0, start - batchSize));
    Vector values = new Vector();
    for (int i = 0; i < rows.size(); i++) values.add(getValue(i));
    return values;
  }
  /** Fetches the page that starts at the value of that index; gives its number of values. */
  public int getPageStartingAtItem(int index) throws XDException { return fetch(Math.max(0, index)); }
  public int getRelativeStartingItemIndex() { return start; }

  /** The number of values the query finds. */
  public int getTotalItemCount() throws XDException {
    if (total < 0) {
      List params = new ArrayList();
      String sql = "SELECT COUNT(*) FROM (" + select(params) + ") C";
      total = Store.count(prop.conn.jdbc, sql, params);
    }
    return total;
  }

  public int getBatchSize() { return batchSize; }
  /** The page size; -1 fetches every value. */
  public void setBatchSize(int size) { batchSize = size; }
  public int getNumberOfRows() { return rows.size(); }
  public XDVVQueryTypeENC getVVQueryType() { return type; }
  public XDForm getXDForm() { return form; }
  public XDFormProperty getValueXDFormProperty() { return valueColumn; }
  public XDFormProperty getVVDescriptionXDFormProperty() { return descriptionColumn; }
  /** Numbers of the value column are given in that unit. */
  public void setColumnXDUOM(XDFormProperty column, XDUOM uom) {
    if (column == valueColumn) columnUom = uom;
  }

  /** The value of a row, as text (numbers in the column's unit); null for an empty value. */
  public String getValue(int row) {
    Object v = XDUOM.convert(((Object[]) rows.get(row))[0], prop.getStorageXDUOM(), columnUom);
    try {
      return Values.format(v, v instanceof String ? "STRING" : prop.meta.dataType, prop.conn.getXDLocaleInfo());
    } catch (XDException e) {
      return String.valueOf(v);
    }
  }
  public String getVVDescription(int row) { return withDescription || type == XDVVQueryTypeENC.VALID ? (String) ((Object[]) rows.get(row))[1] : null; }
  /** A row as an item of the set's form (the value and description columns). */
  public XDItem getXDItem(int row) {
    XDItem item = new XDItem(prop.conn, form.cls, 0);
    item.form = form;
    item.stored = new HashMap();
    Object[] r = (Object[]) rows.get(row);
    item.stored.put(prop.meta.dbName.toUpperCase(), r[0]);
    item.stored.put("XD_VV_DESCRIPTION", r[1]);
    return item;
  }
}
