/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDRelationDirectionENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDRelationDirectionENC {
  private final String name;
  private XDRelationDirectionENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDRelationDirectionENC INCOMING = new XDRelationDirectionENC("INCOMING");
  public static final XDRelationDirectionENC OUTGOING = new XDRelationDirectionENC("OUTGOING");
}
