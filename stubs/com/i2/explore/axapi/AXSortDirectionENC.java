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
  public static final AXSortDirectionENC ASCENDING = new AXSortDirectionENC("ASCENDING");
  public static final AXSortDirectionENC DESCENDING = new AXSortDirectionENC("DESCENDING");
}
