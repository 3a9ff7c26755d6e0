/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttributeValueDataTypeENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXAttributeValueDataTypeENC {
  private final String name;
  private AXAttributeValueDataTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXAttributeValueDataTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXAttributeValueDataTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXAttributeValueDataTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXAttributeValueDataTypeENC BOOLEAN = new AXAttributeValueDataTypeENC("BOOLEAN");
  public static final AXAttributeValueDataTypeENC DATE = new AXAttributeValueDataTypeENC("DATE");
  public static final AXAttributeValueDataTypeENC NUMBER = new AXAttributeValueDataTypeENC("NUMBER");
  public static final AXAttributeValueDataTypeENC STRING = new AXAttributeValueDataTypeENC("STRING");
}
