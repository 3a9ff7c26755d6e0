/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFieldDelimiterPlacementENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDFieldDelimiterPlacementENC {
  private final String name;
  private XDFieldDelimiterPlacementENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDFieldDelimiterPlacementENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDFieldDelimiterPlacementENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDFieldDelimiterPlacementENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDFieldDelimiterPlacementENC AFTER = new XDFieldDelimiterPlacementENC("AFTER");
  public static final XDFieldDelimiterPlacementENC BEFORE = new XDFieldDelimiterPlacementENC("BEFORE");
}
