/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDObserverModeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDObserverModeENC {
  private final String name;
  private XDObserverModeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDObserverModeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDObserverModeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDObserverModeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDObserverModeENC CONTAINER = new XDObserverModeENC("CONTAINER");
}
