/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRecordDelimiterENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDRecordDelimiterENC {
  private final String name;
  private XDRecordDelimiterENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDRecordDelimiterENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDRecordDelimiterENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDRecordDelimiterENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDRecordDelimiterENC CR = new XDRecordDelimiterENC("CR");
  public static final XDRecordDelimiterENC CRLF = new XDRecordDelimiterENC("CRLF");
  public static final XDRecordDelimiterENC LF = new XDRecordDelimiterENC("LF");
}
