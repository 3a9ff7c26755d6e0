/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDTokenizeOptionENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDTokenizeOptionENC {
  private final String name;
  private XDTokenizeOptionENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDTokenizeOptionENC AND = new XDTokenizeOptionENC("AND");
  public static final XDTokenizeOptionENC NONE = new XDTokenizeOptionENC("NONE");
  public static final XDTokenizeOptionENC OR = new XDTokenizeOptionENC("OR");
}
