/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCommitModeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDCommitModeENC {
  private final String name;
  private XDCommitModeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDCommitModeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDCommitModeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDCommitModeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDCommitModeENC AUTO = new XDCommitModeENC("AUTO");
  public static final XDCommitModeENC MANUAL = new XDCommitModeENC("MANUAL");
}
