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
  public static final AXAttributeValueDataTypeENC BOOLEAN = new AXAttributeValueDataTypeENC("BOOLEAN");
  public static final AXAttributeValueDataTypeENC DATE = new AXAttributeValueDataTypeENC("DATE");
  public static final AXAttributeValueDataTypeENC NUMBER = new AXAttributeValueDataTypeENC("NUMBER");
  public static final AXAttributeValueDataTypeENC STRING = new AXAttributeValueDataTypeENC("STRING");
}
