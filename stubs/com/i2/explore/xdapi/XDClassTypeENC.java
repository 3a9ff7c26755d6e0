/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClassTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDClassTypeENC {
  private final String name;
  private XDClassTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDClassTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDClassTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDClassTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  /** The type of a plain class (one that holds items and is none of the kinds below). */
  static final XDClassTypeENC CLASS = new XDClassTypeENC("CLASS");
  public static final XDClassTypeENC CONTAINER = new XDClassTypeENC("CONTAINER");
  public static final XDClassTypeENC FOLDER = new XDClassTypeENC("FOLDER");
  public static final XDClassTypeENC META = new XDClassTypeENC("META");
}
