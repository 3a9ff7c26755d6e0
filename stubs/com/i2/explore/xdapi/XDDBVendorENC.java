/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDDBVendorENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDDBVendorENC {
  private final String name;
  private XDDBVendorENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDDBVendorENC ORACLE = new XDDBVendorENC("ORACLE");
}
