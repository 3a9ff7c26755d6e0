/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDTextAlignmentENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDTextAlignmentENC {
  private final String name;
  private XDTextAlignmentENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDTextAlignmentENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDTextAlignmentENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDTextAlignmentENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  /** text aligned left */
  static final XDTextAlignmentENC LEFT = new XDTextAlignmentENC("LEFT");
  /** text aligned right */
  static final XDTextAlignmentENC RIGHT = new XDTextAlignmentENC("RIGHT");
}
