/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDObserverModeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDObserverModeENC {
  private final String name;
  private XDObserverModeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDObserverModeENC CONTAINER = new XDObserverModeENC("CONTAINER");
}
