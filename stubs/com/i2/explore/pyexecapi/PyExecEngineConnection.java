/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.PyExecEngineConnection, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PyExecEngineConnection {
  public VariableValue evaluate(Hashtable a0, String a1) throws PyExecEngineException { throw new UnsupportedOperationException(); }
}
