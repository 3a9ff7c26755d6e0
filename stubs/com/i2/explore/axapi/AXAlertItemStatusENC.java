/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertItemStatusENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXAlertItemStatusENC {
  private final String name;
  private AXAlertItemStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXAlertItemStatusENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXAlertItemStatusENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXAlertItemStatusENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXAlertItemStatusENC ARCHIVED = new AXAlertItemStatusENC("ARCHIVED");
  public static final AXAlertItemStatusENC NEW = new AXAlertItemStatusENC("NEW");
  public static final AXAlertItemStatusENC READ = new AXAlertItemStatusENC("READ");
  public static final AXAlertItemStatusENC SAVED = new AXAlertItemStatusENC("SAVED");
}
