/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDJDBCDriverImplementationENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDJDBCDriverImplementationENC {
  private final String name;
  private XDJDBCDriverImplementationENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDJDBCDriverImplementationENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDJDBCDriverImplementationENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDJDBCDriverImplementationENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDJDBCDriverImplementationENC THIN = new XDJDBCDriverImplementationENC("THIN");
}
