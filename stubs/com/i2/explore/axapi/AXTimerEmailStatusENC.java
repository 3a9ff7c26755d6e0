/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXTimerEmailStatusENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXTimerEmailStatusENC {
  private final String name;
  private AXTimerEmailStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXTimerEmailStatusENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXTimerEmailStatusENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXTimerEmailStatusENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXTimerEmailStatusENC ALWAYS = new AXTimerEmailStatusENC("ALWAYS");
  public static final AXTimerEmailStatusENC FAILURE = new AXTimerEmailStatusENC("FAILURE");
  public static final AXTimerEmailStatusENC NEVER = new AXTimerEmailStatusENC("NEVER");
  public static final AXTimerEmailStatusENC SUCCESS = new AXTimerEmailStatusENC("SUCCESS");
}
