/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDValue,
 * written from this project's callers only. A typed value, with a unit of measure for numbers.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDValue {
  Object value;
  XDDataTypeENC type;
  XDUOM uom;

  public XDValue() { }
  /** A date (java.sql.Date), or a date and time (any other Date). */
  public XDValue(Date date) { value = date; type = date instanceof java.sql.Date ? XDDataTypeENC.DATE : XDDataTypeENC.TIMESTAMP; }
  public XDValue(String s) { value = s; type = XDDataTypeENC.STRING; }
  public XDValue(boolean b) { value = Boolean.valueOf(b); type = XDDataTypeENC.BOOLEAN; }
  /** A number in a unit of measure; other text (a criterion such as >=4.7 or R-1*) is kept as text, with the unit its numbers are in. */
  public XDValue(String number, XDUOM uom) throws XDException {
    if (number != null && number.trim().length() > 0) {
      try {
        value = Double.valueOf(number.trim());
      } catch (NumberFormatException e) {
        value = number;
      }
    }
    type = value instanceof String ? XDDataTypeENC.STRING : XDDataTypeENC.FLOAT;
    this.uom = uom;
  }

  XDValue(Object value, XDDataTypeENC type, XDUOM uom) {
    this.value = value;
    this.type = type;
    this.uom = uom;
  }

  public boolean isNull() { return value == null; }
  public void setNull() { value = null; }
  public XDDataTypeENC getDataType() { return type; }
  public XDUOM getXDUOM() { return uom; }
  public boolean getBoolean() { return value instanceof Boolean ? ((Boolean) value).booleanValue() : value != null && Boolean.valueOf(value.toString()).booleanValue(); }
  /** The date; a text is read as a date (and time) in the server's format, null if it is none. */
  public Date getDate() {
    if (value instanceof String) {
      try { return (Date) Values.parse((String) value, "TIMESTAMP", XDLocaleInfo.DEFAULT); } catch (XDException e) { return null; }
    }
    return value instanceof Date ? (Date) value : null;
  }
  public Object getInt() { return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null; }
  public String getString() { return getString(XDLocaleInfo.DEFAULT); }
  public String getString(XDLocaleInfo locale) { return value == null ? null : Values.format(value, type == null ? null : type.toString(), locale); }
  public String toString() { return String.valueOf(getString()); }

}
