/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOrganizerItemTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDOrganizerItemTypeENC {
  private final String name;
  private XDOrganizerItemTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDOrganizerItemTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDOrganizerItemTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDOrganizerItemTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDOrganizerItemTypeENC FOLDER = new XDOrganizerItemTypeENC("FOLDER");
}
