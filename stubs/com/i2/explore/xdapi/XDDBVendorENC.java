/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDDBVendorENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDDBVendorENC {
  private final String name;
  private XDDBVendorENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDDBVendorENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDDBVendorENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDDBVendorENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDDBVendorENC ORACLE = new XDDBVendorENC("ORACLE");
}
