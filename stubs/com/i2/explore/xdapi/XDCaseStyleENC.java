/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCaseStyleENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDCaseStyleENC {
  private final String name;
  private XDCaseStyleENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** text kept as entered */
  static final XDCaseStyleENC MIXED = new XDCaseStyleENC("MIXED");
  static final XDCaseStyleENC NONE = new XDCaseStyleENC("NONE");
}
