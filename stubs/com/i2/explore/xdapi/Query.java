/*
 * Stand-in for the i2 Explore catalog server: the SQL of a form's query, built from the
 * form's class, the related classes its joined columns come from, the criteria set on its
 * columns (and on its helper and union forms'), the criteria of its related forms (the items
 * must have related items that meet them), and its sort. Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.Connection;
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
  /** the condition of the rows the item set shows (a distinct query shows identical rows once), and its parameters */
  private String rowsWhere = "";
  final List rowParams = new ArrayList();
  private final List sorted = new ArrayList();
  private int aliases;
  /** the alias of the items the columns without a relation path are of: Q, or a related form's items */
  private String base = "Q";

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
      StringBuffer in = new StringBuffer(), out = new StringBuffer();
      List inIds = new ArrayList(), outIds = new ArrayList();
      for (int i = 0; i < form.objectIds.size(); i++) {
        String id = ((String) form.objectIds.get(i)).trim();
        boolean not = id.startsWith("!");
        (not ? out : in).append((not ? outIds : inIds).isEmpty() ? "?" : ", ?");
        (not ? outIds : inIds).add(Long.valueOf(not ? id.substring(1).trim() : id));
      }
      params.addAll(inIds);
      params.addAll(outIds);
      if (!inIds.isEmpty()) conditions.add("Q.OBJ_ID IN (" + in + ")");
      if (!outIds.isEmpty()) conditions.add("Q.OBJ_ID NOT IN (" + out + ")");
      if (inIds.isEmpty() && outIds.isEmpty()) conditions.add("1 = 0");
    }
    if (form.hierarchyParent != null) conditions.add(hierarchy());
    if (form.cascadeForm != null) conditions.add(cascade());
    StringBuffer w = new StringBuffer();
    for (int i = 0; i < conditions.size(); i++) w.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
    where = w.toString();
    rowsWhere = where;
    rowParams.addAll(params);
    if (form.unique) distinct();
    for (int i = 0; i < all.size(); i++)
      if (((XDFormProperty) all.get(i)).sortOrder > 0) sorted.add(all.get(i));
    Collections.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) { return ((XDFormProperty) a).sortOrder - ((XDFormProperty) b).sortOrder; }
    });
  }

  /** The id of an item of a class (or of a class below it), other than except, with these column values (null: none); or null. */
  static Long find(Connection c, Store.ClassMeta cls, List names, List values, long except) throws SQLException {
    StringBuffer where = new StringBuffer("Q.OBJ_ID <> ?");
    for (int i = 0; i < names.size(); i++)
      where.append(" AND Q.").append(names.get(i)).append(values.get(i) == null ? " IS NULL" : " = ?");
    try (PreparedStatement ps = c.prepareStatement("SELECT Q.OBJ_ID FROM " + from(cls) + " WHERE " + where)) {
      int n = 1;
      ps.setLong(n++, except);
      for (int i = 0; i < values.size(); i++)
        if (values.get(i) != null) ps.setObject(n++, values.get(i));
      ResultSet rs = ps.executeQuery();
      return rs.next() ? Long.valueOf(rs.getLong(1)) : null;
    }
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
    String a = alias(path);
    joins.put(path.key(), " LEFT JOIN " + from(node.cls.meta, a) + " ON " + link(node, alias(before), a));
  }

  /** The condition that joins the items of a relation step (aliased to) to the items before it (aliased from). */
  private static String link(XDRelationNode node, String from, String to) {
    return node.direction == XDRelationDirectionENC.INCOMING
        ? to + "." + node.pointer.dbName + " = " + from + ".OBJ_ID"
        : from + "." + node.pointer.dbName + " = " + to + ".OBJ_ID";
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

  /**
   * The conditions of the criteria set on a form (and its helper form), joined by AND, and those
   * of the forms related to them.
   */
  private String criteria(XDForm f, XDForm helper) throws XDException {
    StringBuffer c = new StringBuffer(own(f, helper));
    List related = new ArrayList();
    related(f, related);
    if (helper != null) related(helper, related);
    for (int i = 0; i < related.size(); i++) {
      String r = related((XDForm) related.get(i));
      if (r.length() > 0) c.append(c.length() == 0 ? "" : " AND ").append(r);
    }
    return c.toString();
  }

  /** The conditions of the criteria set on the columns of a form (and its helper form). */
  private String own(XDForm f, XDForm helper) throws XDException {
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

  /** The forms related to a form, and the forms related to those. */
  private static void related(XDForm f, List list) {
    for (int i = 0; i < f.related.size(); i++) {
      XDForm r = (XDForm) f.related.get(i);
      list.add(r);
      related(r, list);
    }
  }

  /**
   * The condition that an item has related items (along the related form's relation path from
   * the query's class) meeting the criteria set on the related form; "" when it has none.
   */
  private String related(XDForm r) throws XDException {
    String outer = base;
    XDRelationNode[] nodes = r.relationPath.nodes;
    String[] a = new String[nodes.length];
    a[0] = outer;
    for (int i = 1; i < nodes.length; i++) a[i] = "R" + (++aliases);
    base = a[nodes.length - 1];
    String c;
    try {
      c = own(r, r.helperIfAny());
    } finally {
      base = outer;
    }
    if (c.length() == 0) return "";
    StringBuffer from = new StringBuffer(), on = new StringBuffer();
    for (int i = 1; i < nodes.length; i++) {
      from.append(i == 1 ? "" : ", ").append(from(nodes[i].cls.meta, a[i]));
      on.append(i == 1 ? "" : " AND ").append(link(nodes[i], a[i - 1], a[i]));
    }
    return "EXISTS (SELECT 1 FROM " + from + " WHERE " + on + " AND " + c + ")";
  }

  /**
   * The condition that the items are related, along the form's relation path, to the items of the
   * form the results cascade from (whose path the form's path goes on from): the chosen items, or
   * every item that form's query finds.
   */
  private String cascade() throws XDException {
    XDForm from = form.cascadeForm;
    XDRelationNode[] nodes = form.relationPath.nodes;
    int first = from.relationPath == null ? 0 : from.relationPath.nodes.length - 1, n = nodes.length;
    if (first >= n - 1) throw new XDException("The results of " + form.label + " can not cascade from " + from.label);
    String[] a = new String[n];
    a[n - 1] = base;
    for (int i = first; i < n - 1; i++) a[i] = "C" + (++aliases);
    StringBuffer tables = new StringBuffer(), on = new StringBuffer();
    for (int i = first; i < n - 1; i++) tables.append(i == first ? "" : ", ").append(from(nodes[i].cls.meta, a[i]));
    for (int i = first + 1; i < n; i++) on.append(i == first + 1 ? "" : " AND ").append(link(nodes[i], a[i - 1], a[i]));
    StringBuffer ids = new StringBuffer();
    if (form.cascadeObjects != null) {
      for (int i = 0; i < form.cascadeObjects.length; i++) {
        ids.append(i == 0 ? "?" : ", ?");
        params.add(Long.valueOf(form.cascadeObjects[i].objId));
      }
      if (ids.length() == 0) ids.append("NULL");
    } else {
      Query of = new Query(from);
      params.addAll(of.params);
      ids.append("SELECT Q.OBJ_ID FROM ").append(of.joinedFrom()).append(of.where);
    }
    return "EXISTS (SELECT 1 FROM " + tables + " WHERE " + on + " AND " + a[first] + ".OBJ_ID IN (" + ids + "))";
  }

  /**
   * Makes the rows distinct: of the items whose shown values are the same, the first only (a
   * pointed key's value is that of the item pointed at, so the pointer stands for its keys).
   */
  private void distinct() {
    Set columns = new LinkedHashSet();
    XDFormProperty[] shown = form.leaves(false);
    for (int i = 0; i < shown.length; i++) {
      if (shown[i].hiddenFromDisplay) continue;
      XDFormProperty top = shown[i];
      while (top.pointer != null) top = top.pointer;
      columns.add(top.alias() + "." + top.meta.dbName);
    }
    StringBuffer group = new StringBuffer();
    for (java.util.Iterator it = columns.iterator(); it.hasNext();) group.append(group.length() == 0 ? " GROUP BY " : ", ").append(it.next());
    rowsWhere = (where.length() == 0 ? " WHERE " : where + " AND ") + "Q.OBJ_ID IN (SELECT MIN(Q.OBJ_ID) FROM " + joinedFrom() + where + group + ")";
    rowParams.addAll(params);
  }

  /** The alias of the items a column's value is in. */
  private String aliasOf(XDFormProperty p) {
    return p.path != null ? alias(p.path) : base;
  }

  /**
   * The condition of a column's criterion; values separated by | are alternatives (\\| and \\& stand
   * for the characters themselves).
   */
  private String condition(XDFormProperty p, String criterion) throws XDException {
    String[] values = criterion.split("(?<!\\\\)\\|");
    if (values.length > 1) {
      StringBuffer or = new StringBuffer("(");
      for (int i = 0; i < values.length; i++) or.append(i == 0 ? "" : " OR ").append(condition(p, values[i]));
      return or.append(')').toString();
    }
    criterion = criterion.replace("\\|", "|").replace("\\&", "&");
    if (p.pointer == null) return compare(aliasOf(p) + "." + p.meta.dbName, p, criterion);
    String alias = "X" + (++aliases);
    String inner = compare(alias + "." + p.meta.dbName, p, criterion);
    return pointedBy(p.pointer, alias, inner);
  }

  /** The condition that the pointer column points at an item (aliased alias) meeting inner. */
  private String pointedBy(XDFormProperty pointer, String alias, String inner) {
    String select = "SELECT " + alias + ".OBJ_ID FROM " + from(pointer.meta.pointed, alias) + " WHERE " + inner;
    if (pointer.pointer == null) return aliasOf(pointer) + "." + pointer.meta.dbName + " IN (" + select + ")";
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
   * A criterion: an optional operator (=, !=, <>, <, <=, >, >=) and a value, or NULL (or @, an
   * empty value); for text columns * and ? are wildcards and the match ignores case, and a keyword
   * search (context search) matches the words in the text; for numbers a range min:max; numbers
   * are given in the column's query unit.
   */
  private String compare(String expr, XDFormProperty p, String criterion) throws XDException {
    String c = criterion.trim();
    String type = p.meta.dataType;
    if (p.contextType != null && "STRING".equals(type) && p.meta.contextSearchable) return words(expr, p, c);
    int colon = c.indexOf(':');
    if (colon > 0 && ("INTEGER".equals(type) || "FLOAT".equals(type)))
      return expr + " BETWEEN " + number(p, c.substring(0, colon)) + " AND " + number(p, c.substring(colon + 1));
    String op = "=";
    String[] ops = { ">=", "<=", "<>", "!=", ">", "<", "=" };
    for (int i = 0; i < ops.length; i++) {
      if (c.startsWith(ops[i])) {
        op = ops[i].equals("!=") ? "<>" : ops[i];
        c = c.substring(ops[i].length()).trim();
        break;
      }
    }
    if (c.equalsIgnoreCase("NULL") || c.equals("@")) return expr + (op.equals("<>") ? " IS NOT NULL" : " IS NULL");
    if ("STRING".equals(type)) {
      if (op.equals("=") && (c.indexOf('*') >= 0 || c.indexOf('?') >= 0)) {
        params.add(like(c));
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
    return expr + " " + op + " " + number(p, c);
  }

  /** A parameter for a value of the column's type (a number given in the query unit, stored in the storage unit). */
  private String number(XDFormProperty p, String text) throws XDException {
    Object v = Values.parse(text.trim(), p.meta.dataType, p.conn.getXDLocaleInfo());
    params.add(XDUOM.convert(v, p.getQueryXDUOM(), p.getStorageXDUOM()));
    return "?";
  }

  /**
   * A keyword search in a text column: the phrase (tokenize option NONE), all its words (AND) or
   * one of them (OR) appear in the text, ignoring case; the stemming, phonetic and fuzzy searches
   * match the words without their endings (s, es, ed, ing), an ABOUT search one of the words.
   */
  private String words(String expr, XDFormProperty p, String text) {
    String type = p.contextType.toString();
    String tokenize = p.tokenize == null ? "NONE" : p.tokenize.toString();
    if (type.equals("ABOUT")) tokenize = "OR";
    String[] words = tokenize.equals("NONE") ? new String[] { text } : text.split("\\s+");
    StringBuffer c = new StringBuffer("(");
    for (int i = 0; i < words.length; i++) {
      String w = words[i];
      if (!type.equals("BASIC") && !type.equals("ABOUT")) w = stem(w);
      params.add("%" + escape(w) + "%");
      c.append(i == 0 ? "" : tokenize.equals("AND") ? " AND " : " OR ").append("UPPER(" + expr + ") LIKE UPPER(?) ESCAPE '\\'");
    }
    return c.append(')').toString();
  }

  /** A text as a LIKE pattern (ESCAPE '\') that matches the text itself. */
  private static String escape(String text) {
    return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
  }

  /** A criterion with * and ? wildcards as a LIKE pattern (ESCAPE '\'). */
  static String like(String criterion) {
    return escape(criterion).replace('*', '%').replace('?', '_');
  }

  private static String stem(String word) {
    String[] endings = { "ing", "es", "ed", "s" };
    for (int i = 0; i < endings.length; i++)
      if (word.length() > endings[i].length() + 2 && word.toLowerCase().endsWith(endings[i]))
        return word.substring(0, word.length() - endings[i].length());
    return word;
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
    return "SELECT " + cols + " FROM " + joinedFrom() + rowsWhere + orderBy();
  }

  /** The number of the rows (parameters: rowParams). */
  String count() {
    return "SELECT COUNT(*) FROM " + joinedFrom() + rowsWhere;
  }

  /** The values a column has in the query's items (as column V). */
  String values(XDFormProperty p) {
    return "SELECT " + valueExpr(p) + " V FROM " + joinedFrom() + where;
  }

  /** The values a column has in the query's items (as column V), with the items' ids (as column ID). */
  String valuesAndIds(XDFormProperty p) {
    return "SELECT " + valueExpr(p) + " V, Q.OBJ_ID ID FROM " + joinedFrom() + where;
  }
}
