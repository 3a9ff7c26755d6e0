/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDPatternTypeENC {
  private final String name;
  private XDPatternTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDPatternTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDPatternTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDPatternTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDPatternTypeENC EDIT = new XDPatternTypeENC("EDIT");
  public static final XDPatternTypeENC SEARCHRESULT = new XDPatternTypeENC("SEARCHRESULT");
}
