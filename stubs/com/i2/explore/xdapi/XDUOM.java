/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUOM,
 * written from this project's callers only. A unit of measure of the store.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDUOM {
  final Store.UomMeta meta;

  XDUOM(Store.UomMeta meta) { this.meta = meta; }

  static XDUOM wrap(Store.UomMeta meta) { return meta == null ? null : new XDUOM(meta); }

  public boolean equals(Object o) { return o instanceof XDUOM && ((XDUOM) o).meta.id == meta.id; }
  public int hashCode() { return meta.id; }

  public String getName() { return meta.name; }
  public String getLabel() { return meta.label; }
  public String getDescription() { return meta.description; }
  public String getObjectID() { return String.valueOf(meta.id); }

  /** A value in another unit of the same dimension, written in this unit. */
  public String convertValue(XDUOM from, String value) throws XDException {
    if (value == null || value.trim().length() == 0 || from == null || from.meta.id == meta.id) return value;
    if (!from.meta.dimension.equals(meta.dimension))
      throw new XDException("Cannot convert " + from.meta.label + " to " + meta.label);
    double v;
    try { v = Double.parseDouble(value.trim()); } catch (NumberFormatException e) { throw new XDException("'" + value + "' is not a number"); }
    return Values.format(Double.valueOf(fromBase(from.toBase(v))), "FLOAT", XDLocaleInfo.DEFAULT);
  }

  /** A number of one unit in another unit of its dimension; a value that is no number, or whose units are missing or the same, as it is. */
  static Object convert(Object v, XDUOM from, XDUOM to) {
    if (!(v instanceof Number) || from == null || to == null || from.equals(to)) return v;
    return Double.valueOf(to.fromBase(from.toBase(((Number) v).doubleValue())));
  }

  double toBase(double v) { return v * meta.factor; }
  /** A value in the base unit, in this unit (to 12 significant digits: 4.7 kohm is 4700 ohm). */
  double fromBase(double v) {
    return new java.math.BigDecimal(v / meta.factor).round(new java.math.MathContext(12)).doubleValue();
  }

}
