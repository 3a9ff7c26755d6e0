/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXTimerStatusENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXTimerStatusENC {
  private final String name;
  private AXTimerStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXTimerStatusENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXTimerStatusENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXTimerStatusENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXTimerStatusENC ACTIVE = new AXTimerStatusENC("ACTIVE");
  public static final AXTimerStatusENC CREATED = new AXTimerStatusENC("CREATED");
  public static final AXTimerStatusENC DISABLED = new AXTimerStatusENC("DISABLED");
}
