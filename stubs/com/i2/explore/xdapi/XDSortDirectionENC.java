/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSortDirectionENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDSortDirectionENC {
  private final String name;
  private XDSortDirectionENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDSortDirectionENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDSortDirectionENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDSortDirectionENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDSortDirectionENC ASCENDING = new XDSortDirectionENC("ASCENDING");
  public static final XDSortDirectionENC DESCENDING = new XDSortDirectionENC("DESCENDING");
}
