/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSortDirectionENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXSortDirectionENC {
  private final String name;
  private AXSortDirectionENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXSortDirectionENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXSortDirectionENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXSortDirectionENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXSortDirectionENC ASCENDING = new AXSortDirectionENC("ASCENDING");
  public static final AXSortDirectionENC DESCENDING = new AXSortDirectionENC("DESCENDING");
}
