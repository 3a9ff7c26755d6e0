/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClientTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDClientTypeENC {
  private final String name;
  private XDClientTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDClientTypeENC XNET = new XDClientTypeENC("XNET");
}
