/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClientTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDClientTypeENC {
  private final String name;
  private XDClientTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDClientTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDClientTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDClientTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDClientTypeENC XNET = new XDClientTypeENC("XNET");
}
