/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertPriorityENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXAlertPriorityENC {
  private final String name;
  private AXAlertPriorityENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXAlertPriorityENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXAlertPriorityENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXAlertPriorityENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXAlertPriorityENC NORMAL = new AXAlertPriorityENC("NORMAL");
  public static final AXAlertPriorityENC URGENT = new AXAlertPriorityENC("URGENT");
}
