/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDProperty,
 * written from this project's callers only. A property of a catalog class.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDProperty {
  final XDConnection conn;
  final Store.PropertyMeta meta;

  XDProperty(XDConnection conn, Store.PropertyMeta meta) {
    this.conn = conn;
    this.meta = meta;
  }

  public String getDBName() { return meta.dbName; }
  public String getLabel() { return meta.label; }
  public String getHelpURL() { return meta.helpUrl; }
  public String getObjectID() { return String.valueOf(meta.id); }
  public XDDataTypeENC getDisplayType() { return XDDataTypeENC.valueOf(meta.dataType); }
  public boolean isPointer() { return meta.isPointer(); }
  public XDClass getPointedAtXDClass() { return conn.wrap(meta.pointed); }

  /** The units the property's values can be given in: its unit's dimension. */
  public XDUOM[] getXDUOMs() {
    if (meta.uom == null) return new XDUOM[0];
    List units = conn.store.uoms(meta.uom.dimension);
    XDUOM[] result = new XDUOM[units.size()];
    for (int i = 0; i < result.length; i++) result[i] = new XDUOM((Store.UomMeta) units.get(i));
    return result;
  }

}
