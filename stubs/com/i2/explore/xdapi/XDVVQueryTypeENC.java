/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDVVQueryTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDVVQueryTypeENC {
  private final String name;
  private XDVVQueryTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDVVQueryTypeENC EXISTING = new XDVVQueryTypeENC("EXISTING");
  public static final XDVVQueryTypeENC QUALIFIED = new XDVVQueryTypeENC("QUALIFIED");
  public static final XDVVQueryTypeENC VALID = new XDVVQueryTypeENC("VALID");
}
