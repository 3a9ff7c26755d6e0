/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDStatementItemSet,
 * written from this project's callers only. The rows a statement's SQL returns, as text.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.*;
import java.io.*;

public class XDStatementItemSet {
  private final XDStatement statement;
  private int batchSize = -1;
  private final List rows = new ArrayList();

  XDStatementItemSet(XDStatement statement) { this.statement = statement; }

  public void setBatchSize(int size) { batchSize = size; }

  /** Runs the statement's SQL and keeps up to a batch of its rows. */
  public void executeQuery() throws XDException {
    XDConnection conn = statement.conn;
    conn.checkConnected();
    rows.clear();
    try (Statement s = conn.jdbc.createStatement()) {
      ResultSet rs = s.executeQuery(statement.sql);
      int n = rs.getMetaData().getColumnCount();
      while (rs.next() && (batchSize <= 0 || rows.size() < batchSize)) {
        String[] row = new String[n];
        for (int i = 0; i < n; i++) {
          Object v = Values.normalize(rs.getObject(i + 1));
          row[i] = v == null ? null : v instanceof Date ? Values.format(v, null, conn.getXDLocaleInfo()) : v.toString();
        }
        rows.add(row);
      }
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  public int getNumberOfRows() { return rows.size(); }
  /** The value of a row's column; columns count from 0. */
  public String getStringValue(int row, int column) { return ((String[]) rows.get(row))[column]; }

}
