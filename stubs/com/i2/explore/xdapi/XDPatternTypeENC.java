/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDPatternTypeENC {
  private final String name;
  private XDPatternTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDPatternTypeENC EDIT = new XDPatternTypeENC("EDIT");
  public static final XDPatternTypeENC SEARCHRESULT = new XDPatternTypeENC("SEARCHRESULT");
}
