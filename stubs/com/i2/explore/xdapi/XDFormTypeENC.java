/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDFormTypeENC {
  private final String name;
  private XDFormTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDFormTypeENC EDIT = new XDFormTypeENC("EDIT");
  public static final XDFormTypeENC RESULT = new XDFormTypeENC("RESULT");
  public static final XDFormTypeENC SEARCH = new XDFormTypeENC("SEARCH");
}
