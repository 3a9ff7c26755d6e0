/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDVVTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDVVTypeENC {
  private final String name;
  private XDVVTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDVVTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDVVTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDVVTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDVVTypeENC ENUM = new XDVVTypeENC("ENUM");
  public static final XDVVTypeENC NONE = new XDVVTypeENC("NONE");
  public static final XDVVTypeENC PATTERN = new XDVVTypeENC("PATTERN");
  public static final XDVVTypeENC RANGE = new XDVVTypeENC("RANGE");
}
