/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDStatement,
 * written from this project's callers only. SQL the client sends to the store as written.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDStatement {
  final XDConnection conn;
  String sql;
  private XDStatementItemSet itemSet;

  XDStatement(XDConnection conn) { this.conn = conn; }

  public void setSQL(String sql) { this.sql = sql; }
  public XDStatementItemSet getXDStatementItemSet() {
    if (itemSet == null) itemSet = new XDStatementItemSet(this);
    return itemSet;
  }

}
