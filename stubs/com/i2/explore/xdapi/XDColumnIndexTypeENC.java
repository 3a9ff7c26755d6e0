/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDColumnIndexTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDColumnIndexTypeENC {
  private final String name;
  private XDColumnIndexTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** a unique index */
  static final XDColumnIndexTypeENC UNIQUE = new XDColumnIndexTypeENC("UNIQUE");
  /** an index that allows repeated values */
  static final XDColumnIndexTypeENC NONUNIQUE = new XDColumnIndexTypeENC("NONUNIQUE");
  static final XDColumnIndexTypeENC NONE = new XDColumnIndexTypeENC("NONE");
}
