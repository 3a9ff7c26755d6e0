/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSortDirectionENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDSortDirectionENC {
  private final String name;
  private XDSortDirectionENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDSortDirectionENC ASCENDING = new XDSortDirectionENC("ASCENDING");
  public static final XDSortDirectionENC DESCENDING = new XDSortDirectionENC("DESCENDING");
}
