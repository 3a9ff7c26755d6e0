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
  public static final AXTimerStatusENC ACTIVE = new AXTimerStatusENC("ACTIVE");
  public static final AXTimerStatusENC CREATED = new AXTimerStatusENC("CREATED");
  public static final AXTimerStatusENC DISABLED = new AXTimerStatusENC("DISABLED");
}
