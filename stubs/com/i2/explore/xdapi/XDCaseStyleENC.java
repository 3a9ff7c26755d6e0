/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCaseStyleENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDCaseStyleENC {
  private final String name;
  private XDCaseStyleENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDCaseStyleENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDCaseStyleENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDCaseStyleENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  /** text kept as entered */
  static final XDCaseStyleENC MIXED = new XDCaseStyleENC("MIXED");
  static final XDCaseStyleENC NONE = new XDCaseStyleENC("NONE");
}
