/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRangeVV,
 * written from this project's callers only. The range of a property's values: its valid range
 * (VALID), the range of the values the class's items have (EXISTING), or of those the items
 * selected by the form's other criteria have (QUALIFIED); numbers in a unit of the property's.
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.*;
import java.io.*;

public class XDRangeVV {
  final XDFormProperty prop;
  final XDVVQueryTypeENC type;
  /** the limits, in the property's storage unit */
  Object min, max;
  XDUOM uom;

  XDRangeVV(XDFormProperty prop, XDVVQueryTypeENC type) throws XDException {
    this.prop = prop;
    this.type = type == null ? XDVVQueryTypeENC.VALID : type;
    prop.conn.checkConnected();
    if (this.type == XDVVQueryTypeENC.VALID) {
      XDLocaleInfo locale = XDLocaleInfo.DEFAULT;
      min = Values.parse(prop.meta.rangeMin, prop.meta.dataType, locale);
      max = Values.parse(prop.meta.rangeMax, prop.meta.dataType, locale);
      return;
    }
    List params = new ArrayList();
    String source = XDEnumeratedVVSet.source(prop, this.type == XDVVQueryTypeENC.QUALIFIED, params);
    try (PreparedStatement ps = prop.conn.jdbc.prepareStatement("SELECT MIN(V), MAX(V) FROM (" + source + ") W")) {
      for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
      ResultSet rs = ps.executeQuery();
      rs.next();
      min = Values.normalize(rs.getObject(1));
      max = Values.normalize(rs.getObject(2));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
  }

  public XDVVQueryTypeENC getVVQueryType() { return type; }
  /** The limits are given in that unit (of the property's units). */
  public void setXDUOM(XDUOM uom) { this.uom = uom; }
  public String getMinimumStringValue() throws XDException { return text(min); }
  public String getMaximumStringValue() throws XDException { return text(max); }

  private String text(Object v) throws XDException {
    return Values.format(XDUOM.convert(v, prop.getStorageXDUOM(), uom), prop.meta.dataType, prop.conn.getXDLocaleInfo());
  }
}
