/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDJDBCDriverTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDJDBCDriverTypeENC {
  private final String name;
  private XDJDBCDriverTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDJDBCDriverTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDJDBCDriverTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDJDBCDriverTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDJDBCDriverTypeENC ORACLE = new XDJDBCDriverTypeENC("ORACLE");
  public static final XDJDBCDriverTypeENC WEBLOGIC = new XDJDBCDriverTypeENC("WEBLOGIC");
}
