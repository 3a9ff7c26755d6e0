/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClassFamilyENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDClassFamilyENC {
  private final String name;
  private XDClassFamilyENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDClassFamilyENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDClassFamilyENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDClassFamilyENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDClassFamilyENC APPLICATION = new XDClassFamilyENC("APPLICATION");
  public static final XDClassFamilyENC SUPPLEMENTAL = new XDClassFamilyENC("SUPPLEMENTAL");
  public static final XDClassFamilyENC SYSTEM = new XDClassFamilyENC("SYSTEM");
}
