/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPreferredFormTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDPreferredFormTypeENC {
  private final String name;
  private XDPreferredFormTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDPreferredFormTypeENC EDIT = new XDPreferredFormTypeENC("EDIT");
  public static final XDPreferredFormTypeENC SEARCHRESULT = new XDPreferredFormTypeENC("SEARCHRESULT");
}
