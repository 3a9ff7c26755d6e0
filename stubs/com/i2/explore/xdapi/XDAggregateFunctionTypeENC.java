/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAggregateFunctionTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDAggregateFunctionTypeENC {
  private final String name;
  private XDAggregateFunctionTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDAggregateFunctionTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDAggregateFunctionTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDAggregateFunctionTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDAggregateFunctionTypeENC AVG = new XDAggregateFunctionTypeENC("AVG");
  public static final XDAggregateFunctionTypeENC MAX = new XDAggregateFunctionTypeENC("MAX");
  public static final XDAggregateFunctionTypeENC MIN = new XDAggregateFunctionTypeENC("MIN");
  public static final XDAggregateFunctionTypeENC SUM = new XDAggregateFunctionTypeENC("SUM");
}
