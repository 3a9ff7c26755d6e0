/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.PyExecManager, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PyExecManager {
  public static PyExecEngineConnection createPyExecEngineConnection(String a0, String a1) throws PyExecEngineException { throw new UnsupportedOperationException(); }
}
