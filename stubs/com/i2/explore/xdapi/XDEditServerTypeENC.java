/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditServerTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDEditServerTypeENC {
  private final String name;
  private XDEditServerTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDEditServerTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDEditServerTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDEditServerTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDEditServerTypeENC JAVA = new XDEditServerTypeENC("JAVA");
}
