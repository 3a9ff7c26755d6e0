/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXTimerFileTypeENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXTimerFileTypeENC {
  private final String name;
  private AXTimerFileTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXTimerFileTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXTimerFileTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXTimerFileTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXTimerFileTypeENC PYSCRIPT_FILE = new AXTimerFileTypeENC("PYSCRIPT_FILE");
}
