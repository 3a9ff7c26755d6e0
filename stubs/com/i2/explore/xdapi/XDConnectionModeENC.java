/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDConnectionModeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDConnectionModeENC {
  private final String name;
  private XDConnectionModeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDConnectionModeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDConnectionModeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDConnectionModeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDConnectionModeENC DEDICATED = new XDConnectionModeENC("DEDICATED");
  public static final XDConnectionModeENC SHARED = new XDConnectionModeENC("SHARED");
}
