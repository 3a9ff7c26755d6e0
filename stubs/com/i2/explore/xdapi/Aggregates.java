/*
 * Stand-in for the i2 Explore catalog server: the aggregate values (sum, average, minimum,
 * maximum) of the numeric columns of an item set's form that are marked for aggregation, over
 * all the items its query finds or over some of them, computed with SQL over the form's query.
 * Not part of the client API.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Aggregates {

  private static final XDAggregateFunctionTypeENC[] FUNCTIONS = {
    XDAggregateFunctionTypeENC.SUM, XDAggregateFunctionTypeENC.AVG, XDAggregateFunctionTypeENC.MIN, XDAggregateFunctionTypeENC.MAX };

  private Aggregates() { }

  /** The key of a column's value of a function. */
  static String key(XDFormProperty p, XDAggregateFunctionTypeENC function) {
    return p.uid + "|" + function;
  }

  /**
   * The values of the marked numeric columns, in the columns' display units, by key; a column whose
   * items have no value has none.
   * @param ids the ids (Long) of the items to aggregate, or null for all the query's items
   * @param ignoreNulls whether items without a value are left out (else they count as 0)
   */
  static Map compute(XDForm form, Query query, List ids, boolean ignoreNulls) throws XDException {
    Map values = new HashMap();
    List columns = form.allColumns();
    for (int i = 0; i < columns.size(); i++) {
      XDFormProperty p = (XDFormProperty) columns.get(i);
      String type = p.meta.dataType;
      if (!p.aggregate || !("INTEGER".equals(type) || "FLOAT".equals(type))) continue;
      String v = ignoreNulls ? "A.V" : "COALESCE(A.V, 0)";
      StringBuffer sql = new StringBuffer("SELECT SUM(" + v + "), AVG(CAST(" + v + " AS DOUBLE)), MIN(" + v + "), MAX(" + v + ") FROM (")
          .append(query.valuesAndIds(p)).append(") A");
      if (ids != null) {
        sql.append(" WHERE A.ID IN (");
        for (int j = 0; j < ids.size(); j++) sql.append(j == 0 ? "?" : ", ?");
        sql.append(ids.isEmpty() ? "NULL)" : ")");
      }
      try (PreparedStatement ps = form.conn.jdbc.prepareStatement(sql.toString())) {
        int n = 0;
        for (int j = 0; j < query.params.size(); j++) ps.setObject(++n, query.params.get(j));
        for (int j = 0; ids != null && j < ids.size(); j++) ps.setObject(++n, ids.get(j));
        ResultSet rs = ps.executeQuery();
        rs.next();
        for (int f = 0; f < FUNCTIONS.length; f++) {
          Object value = rs.getObject(f + 1);
          if (value != null) values.put(key(p, FUNCTIONS[f]), display(p, (Number) value));
        }
      } catch (SQLException e) {
        throw Store.wrap(e);
      }
    }
    return values;
  }

  /** A value of the column's storage unit, as a number of its display unit. */
  private static String display(XDFormProperty p, Number value) {
    return XDUOM.convert(value, p.getStorageXDUOM(), p.getDisplayXDUOM()).toString();
  }
}
