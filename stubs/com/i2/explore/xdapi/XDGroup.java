/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDGroup,
 * written from this project's callers only. A user group: an item of S_PMG_CLASS.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDGroup extends XDObject {
  private String name;

  XDGroup(XDConnection conn, XDClass cls, long objId) { super(conn, cls, objId); }

  static XDGroup of(XDConnection conn, long id) throws XDException {
    Map row = fetchRow(conn, id);
    if (row == null) return null;
    XDGroup g = new XDGroup(conn, conn.getXDClassByDBName("S_PMG_CLASS"), id);
    g.name = (String) row.get("S_PMG_NAME");
    return g;
  }

  public String getName() { return name; }
  public String getLabel() { return name; }
  public String toString() { return name; }

}
