/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRelationDirectionENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDRelationDirectionENC {
  private final String name;
  private XDRelationDirectionENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDRelationDirectionENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDRelationDirectionENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDRelationDirectionENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDRelationDirectionENC INCOMING = new XDRelationDirectionENC("INCOMING");
  public static final XDRelationDirectionENC OUTGOING = new XDRelationDirectionENC("OUTGOING");
}
