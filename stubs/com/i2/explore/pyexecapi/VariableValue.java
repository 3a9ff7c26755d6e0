/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.VariableValue, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class VariableValue {
  // A value of a Python variable: its text and its type ('c' text, 'i' integer, 'f' float, 'b' boolean).
  private final String value;
  private final char type;

  public VariableValue(String value, char type) throws PyExecEngineException {
    if ("cifb".indexOf(type) < 0) throw new PyExecEngineException("Unknown variable type '" + type + "'");
    this.value = value;
    this.type = type;
  }

  public String getValue() throws PyExecEngineException { return value; }
  char type() { return type; }
}
