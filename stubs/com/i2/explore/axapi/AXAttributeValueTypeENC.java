/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttributeValueTypeENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXAttributeValueTypeENC {
  private final String name;
  private AXAttributeValueTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXAttributeValueTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXAttributeValueTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXAttributeValueTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXAttributeValueTypeENC ATTRIBUTE = new AXAttributeValueTypeENC("ATTRIBUTE");
  public static final AXAttributeValueTypeENC COMPOUNDED = new AXAttributeValueTypeENC("COMPOUNDED");
  public static final AXAttributeValueTypeENC CONSTANT = new AXAttributeValueTypeENC("CONSTANT");
  public static final AXAttributeValueTypeENC VARIABLE = new AXAttributeValueTypeENC("VARIABLE");
}
