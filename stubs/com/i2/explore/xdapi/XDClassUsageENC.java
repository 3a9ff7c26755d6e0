/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClassUsageENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDClassUsageENC {
  private final String name;
  private XDClassUsageENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDClassUsageENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDClassUsageENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDClassUsageENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDClassUsageENC FACT_WITHOUT_ROOT_ENTRIES = new XDClassUsageENC("FACT_WITHOUT_ROOT_ENTRIES");
  public static final XDClassUsageENC NON_FACT_WITHOUT_ROOT_ENTRIES = new XDClassUsageENC("NON_FACT_WITHOUT_ROOT_ENTRIES");
  /** a class of items (no special usage) */
  static final XDClassUsageENC NORMAL = new XDClassUsageENC("NORMAL");
}
