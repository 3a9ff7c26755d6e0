/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDTextAlignmentENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDTextAlignmentENC {
  private final String name;
  private XDTextAlignmentENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** text aligned left */
  static final XDTextAlignmentENC LEFT = new XDTextAlignmentENC("LEFT");
  /** text aligned right */
  static final XDTextAlignmentENC RIGHT = new XDTextAlignmentENC("RIGHT");
}
