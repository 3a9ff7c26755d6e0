/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAggregateFunctionTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDAggregateFunctionTypeENC {
  private final String name;
  private XDAggregateFunctionTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDAggregateFunctionTypeENC AVG = new XDAggregateFunctionTypeENC("AVG");
  public static final XDAggregateFunctionTypeENC MAX = new XDAggregateFunctionTypeENC("MAX");
  public static final XDAggregateFunctionTypeENC MIN = new XDAggregateFunctionTypeENC("MIN");
  public static final XDAggregateFunctionTypeENC SUM = new XDAggregateFunctionTypeENC("SUM");
}
