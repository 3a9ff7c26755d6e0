/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXOperatorTypeENC, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public final class AXOperatorTypeENC {
  private final String name;
  private AXOperatorTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static AXOperatorTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : AXOperatorTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (AXOperatorTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final AXOperatorTypeENC AND = new AXOperatorTypeENC("AND");
  public static final AXOperatorTypeENC DIVIDE = new AXOperatorTypeENC("DIVIDE");
  public static final AXOperatorTypeENC EQUAL = new AXOperatorTypeENC("EQUAL");
  public static final AXOperatorTypeENC GREATER = new AXOperatorTypeENC("GREATER");
  public static final AXOperatorTypeENC GREATER_EQUAL = new AXOperatorTypeENC("GREATER_EQUAL");
  public static final AXOperatorTypeENC LESSER = new AXOperatorTypeENC("LESSER");
  public static final AXOperatorTypeENC LESSER_EQUAL = new AXOperatorTypeENC("LESSER_EQUAL");
  public static final AXOperatorTypeENC MINUS = new AXOperatorTypeENC("MINUS");
  public static final AXOperatorTypeENC MULTIPLY = new AXOperatorTypeENC("MULTIPLY");
  public static final AXOperatorTypeENC NOOP = new AXOperatorTypeENC("NOOP");
  public static final AXOperatorTypeENC NOTEQUAL = new AXOperatorTypeENC("NOTEQUAL");
  public static final AXOperatorTypeENC OR = new AXOperatorTypeENC("OR");
  public static final AXOperatorTypeENC PLUS = new AXOperatorTypeENC("PLUS");
}
