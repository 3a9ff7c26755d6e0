/*
 * Stand-in for the i2 Explore catalog server: the SQL of a form's query, built from the
 * form's class, the related classes its joined columns come from, the criteria set on its
 * columns (and on its helper and union forms'), and its sort. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Query {
  final XDForm form;
  final List params = new ArrayList();
  private final Map joins = new LinkedHashMap();
  private final List joinColumns = new ArrayList();
  private String where = "";
  private final List sorted = new ArrayList();
  private int aliases;

  Query(XDForm form) throws XDException {
    this.form = form;
    List all = form.allColumns();
    for (int i = 0; i < all.size(); i++) {
      XDFormProperty p = (XDFormProperty) all.get(i);
      if (p.path != null) {
        join(p.path);
        if (p.pointer == null) joinColumns.add(p);
      }
    }
    List alternatives = new ArrayList();
    alternatives.add(criteria(form, form.helperIfAny()));
    for (int i = 0; i < form.unions.size(); i++) alternatives.add(criteria((XDForm) form.unions.get(i), null));
    StringBuffer or = new StringBuffer();
    boolean unlimited = false;
    for (int i = 0; i < alternatives.size(); i++) {
      String c = (String) alternatives.get(i);
      if (c.length() == 0) unlimited = true;
      or.append(i == 0 ? "" : " OR ").append('(').append(c.length() == 0 ? "1 = 1" : c).append(')');
    }
    List conditions = new ArrayList();
    if (!unlimited) conditions.add(or.toString());
    else params.clear(); // one alternative takes every item: the others' values are not needed
    if (form.objectIds != null) {
      StringBuffer in = new StringBuffer();
      for (int i = 0; i < form.objectIds.size(); i++) {
        in.append(i == 0 ? "?" : ", ?");
        params.add(Long.valueOf(((String) form.objectIds.get(i)).trim()));
      }
      conditions.add(form.objectIds.isEmpty() ? "1 = 0" : "Q.OBJ_ID IN (" + in + ")");
    }
    if (form.hierarchyParent != null) conditions.add(hierarchy());
    StringBuffer w = new StringBuffer();
    for (int i = 0; i < conditions.size(); i++) w.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
    where = w.toString();
    for (int i = 0; i < all.size(); i++)
      if (((XDFormProperty) all.get(i)).sortOrder > 0) sorted.add(all.get(i));
    Collections.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) { return ((XDFormProperty) a).sortOrder - ((XDFormProperty) b).sortOrder; }
    });
  }

  /** The SQL alias of the items a relation path reaches. */
  static String alias(XDRelationPath path) {
    return path.isInitial() ? "Q" : "J" + path.key();
  }

  /** Joins (outer) the classes of a relation path, its shorter paths first. */
  private void join(XDRelationPath path) {
    if (path.isInitial() || joins.containsKey(path.key())) return;
    XDRelationPath before = path.parent();
    join(before);
    XDRelationNode node = path.getTerminalXDRelationNode();
    String a = alias(path), b = alias(before);
    String on = node.direction == XDRelationDirectionENC.INCOMING
        ? a + "." + node.pointer.dbName + " = " + b + ".OBJ_ID"
        : a + ".OBJ_ID = " + b + "." + node.pointer.dbName;
    joins.put(path.key(), " LEFT JOIN " + from(node.cls.meta, a) + " ON " + on);
  }

  /** The items of a class and of the classes below it, as a table aliased Q's columns. */
  static String from(Store.ClassMeta cm) {
    return from(cm, "Q");
  }

  static String from(Store.ClassMeta cm, String alias) {
    List tables = cm.tableClasses();
    if (tables.size() == 1) {
      Store.ClassMeta t = (Store.ClassMeta) tables.get(0);
      return "(SELECT " + t.id + " XD_CLS_ID, T.* FROM " + t.dbName + " T) " + alias;
    }
    List props = cm.properties();
    StringBuffer cols = new StringBuffer("OBJ_ID");
    for (int i = 0; i < props.size(); i++) cols.append(", ").append(((Store.PropertyMeta) props.get(i)).dbName);
    StringBuffer union = new StringBuffer();
    for (int i = 0; i < tables.size(); i++) {
      Store.ClassMeta t = (Store.ClassMeta) tables.get(i);
      if (i > 0) union.append(" UNION ALL ");
      union.append("SELECT ").append(t.id).append(" XD_CLS_ID, ").append(cols).append(" FROM ").append(t.dbName);
    }
    if (tables.isEmpty()) {
      union.append("SELECT 0 XD_CLS_ID, CAST(NULL AS BIGINT) OBJ_ID");
      for (int i = 0; i < props.size(); i++) {
        Store.PropertyMeta pm = (Store.PropertyMeta) props.get(i);
        union.append(", CAST(NULL AS ").append(pm.sqlType()).append(") ").append(pm.dbName);
      }
      union.append(" FROM DUAL WHERE 1 = 0");
    }
    return "(" + union + ") " + alias;
  }

  /** The conditions of the criteria set on a form (and its helper form), joined by AND. */
  private String criteria(XDForm f, XDForm helper) throws XDException {
    StringBuffer c = new StringBuffer();
    List all = new ArrayList(f.allColumns());
    if (helper != null) all.addAll(helper.allColumns());
    for (int i = 0; i < all.size(); i++) {
      XDFormProperty p = (XDFormProperty) all.get(i);
      if (p.criterion == null) continue;
      if (p.path != null) join(p.path);
      c.append(c.length() == 0 ? "" : " AND ").append(condition(p, p.criterion));
    }
    return c.toString();
  }

  /** The condition of a column's criterion; values separated by | are alternatives. */
  private String condition(XDFormProperty p, String criterion) throws XDException {
    String[] values = criterion.split("\\|");
    if (values.length > 1) {
      StringBuffer or = new StringBuffer("(");
      for (int i = 0; i < values.length; i++) or.append(i == 0 ? "" : " OR ").append(condition(p, values[i]));
      return or.append(')').toString();
    }
    if (p.pointer == null) return compare(p.alias() + "." + p.meta.dbName, p, criterion);
    String alias = "X" + (++aliases);
    String inner = compare(alias + "." + p.meta.dbName, p, criterion);
    return pointedBy(p.pointer, alias, inner);
  }

  /** The condition that the pointer column points at an item (aliased alias) meeting inner. */
  private String pointedBy(XDFormProperty pointer, String alias, String inner) {
    String select = "SELECT " + alias + ".OBJ_ID FROM " + from(pointer.meta.pointed, alias) + " WHERE " + inner;
    if (pointer.pointer == null) return pointer.alias() + "." + pointer.meta.dbName + " IN (" + select + ")";
    String outer = "X" + (++aliases);
    return pointedBy(pointer.pointer, outer, outer + "." + pointer.meta.dbName + " IN (" + select + ")");
  }

  /** The expression of a column's value, for sorting. */
  private String valueExpr(XDFormProperty p) {
    if (p.pointer == null) return p.alias() + "." + p.meta.dbName;
    String alias = "X" + (++aliases);
    return "(SELECT " + alias + "." + p.meta.dbName + " FROM " + from(p.pointer.meta.pointed, alias)
        + " WHERE " + alias + ".OBJ_ID = " + valueExpr(p.pointer) + ")";
  }

  /**
   * A criterion: an optional operator (=, !=, <>, <, <=, >, >=) and a value, or NULL; for text
   * columns * and ? are wildcards and the match ignores case.
   */
  private String compare(String expr, XDFormProperty p, String criterion) throws XDException {
    String c = criterion.trim();
    String op = "=";
    String[] ops = { ">=", "<=", "<>", "!=", ">", "<", "=" };
    for (int i = 0; i < ops.length; i++) {
      if (c.startsWith(ops[i])) {
        op = ops[i].equals("!=") ? "<>" : ops[i];
        c = c.substring(ops[i].length()).trim();
        break;
      }
    }
    String type = p.meta.dataType;
    if (c.equalsIgnoreCase("NULL")) return expr + (op.equals("<>") ? " IS NOT NULL" : " IS NULL");
    if ("STRING".equals(type)) {
      if (op.equals("=") && (c.indexOf('*') >= 0 || c.indexOf('?') >= 0)) {
        params.add(c.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace('*', '%').replace('?', '_'));
        return "UPPER(" + expr + ") LIKE UPPER(?) ESCAPE '\\'";
      }
      params.add(c);
      return "UPPER(" + expr + ") " + op + " UPPER(?)";
    }
    if ("POINTER".equals(type)) {
      try {
        params.add(Long.valueOf(c));
      } catch (NumberFormatException e) {
        throw new XDException("'" + criterion + "' is not an item id for " + p.meta.label);
      }
      return expr + " " + op + " ?";
    }
    Object v = Values.parse(c, type, p.conn.getXDLocaleInfo());
    XDUOM storage = p.getStorageXDUOM();
    if (v instanceof Number && p.queryUom != null && storage != null && !p.queryUom.equals(storage))
      v = Double.valueOf(storage.fromBase(p.queryUom.toBase(((Number) v).doubleValue())));
    params.add(v);
    return expr + " " + op + " ?";
  }

  /** The rows whose parent pointer points at the top item or at an item below it. */
  private String hierarchy() throws XDException {
    XDFormProperty parent = form.hierarchyParent, child = form.hierarchyChild;
    join(parent.path);
    Set ids = new LinkedHashSet();
    List frontier = new ArrayList();
    frontier.add(Long.valueOf(form.hierarchyTop.trim()));
    String table = from(parent.meta.owner, "H");
    while (!frontier.isEmpty()) {
      ids.addAll(frontier);
      StringBuffer in = new StringBuffer();
      for (int i = 0; i < frontier.size(); i++) in.append(i == 0 ? "" : ", ").append(frontier.get(i));
      List next = new ArrayList();
      try (PreparedStatement ps = form.conn.jdbc.prepareStatement("SELECT H." + child.meta.dbName + " FROM " + table
          + " WHERE H." + parent.meta.dbName + " IN (" + in + ")")) {
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          Long id = Long.valueOf(rs.getLong(1));
          if (!rs.wasNull() && !ids.contains(id)) next.add(id);
        }
      } catch (SQLException e) {
        throw Store.wrap(e);
      }
      frontier = next;
    }
    StringBuffer in = new StringBuffer();
    for (java.util.Iterator it = ids.iterator(); it.hasNext();) in.append(in.length() == 0 ? "" : ", ").append(it.next());
    return parent.alias() + "." + parent.meta.dbName + " IN (" + in + ")";
  }

  String orderBy() {
    StringBuffer order = new StringBuffer(" ORDER BY ");
    for (int i = 0; i < sorted.size(); i++) {
      XDFormProperty p = (XDFormProperty) sorted.get(i);
      order.append(valueExpr(p)).append(p.sortDirection == XDSortDirectionENC.DESCENDING ? " DESC" : " ASC").append(", ");
    }
    return order.append("Q.OBJ_ID").toString();
  }

  /** The column name of a joined column's value in the query's rows. */
  static String column(XDFormProperty p) {
    return (p.alias() + "_" + p.meta.dbName).toUpperCase();
  }

  private String joinedFrom() {
    StringBuffer b = new StringBuffer(from(form.queryCls.meta));
    for (java.util.Iterator it = joins.values().iterator(); it.hasNext();) b.append(it.next());
    return b.toString();
  }

  String select() {
    StringBuffer cols = new StringBuffer("Q.*");
    for (int i = 0; i < joinColumns.size(); i++) {
      XDFormProperty p = (XDFormProperty) joinColumns.get(i);
      cols.append(", ").append(p.alias()).append('.').append(p.meta.dbName).append(" \"").append(column(p)).append('"');
    }
    return "SELECT " + cols + " FROM " + joinedFrom() + where + orderBy();
  }

  String count() {
    return "SELECT COUNT(*) FROM " + joinedFrom() + where;
  }
}
