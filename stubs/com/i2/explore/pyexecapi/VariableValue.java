/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.VariableValue, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class VariableValue {
  public VariableValue(String a0, char a1) throws PyExecEngineException { throw new UnsupportedOperationException(); }
  public String getValue() throws PyExecEngineException { throw new UnsupportedOperationException(); }
}
