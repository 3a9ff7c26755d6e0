/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDDataTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDDataTypeENC {
  private final String name;
  private XDDataTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDDataTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDDataTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDDataTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDDataTypeENC BOOLEAN = new XDDataTypeENC("BOOLEAN");
  public static final XDDataTypeENC DATE = new XDDataTypeENC("DATE");
  public static final XDDataTypeENC FLOAT = new XDDataTypeENC("FLOAT");
  public static final XDDataTypeENC INTEGER = new XDDataTypeENC("INTEGER");
  public static final XDDataTypeENC POINTER = new XDDataTypeENC("POINTER");
  public static final XDDataTypeENC STRING = new XDDataTypeENC("STRING");
  public static final XDDataTypeENC TIMESTAMP = new XDDataTypeENC("TIMESTAMP");
}
