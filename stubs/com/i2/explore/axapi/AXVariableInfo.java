/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXVariableInfo, written from this project's callers only.
 * A subscriber's value of a variable of an alert's condition (null: the variable's default).
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXVariableInfo {
  private final String name, value;

  public AXVariableInfo(String name, String value) throws XDException {
    if (name == null) throw new XDException("A variable needs a name");
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public Object getValue() { return value; }
}
