/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.PyExecManager, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PyExecManager {
  /** A connection to the Python execution engine of the server at the URL. */
  public static PyExecEngineConnection createPyExecEngineConnection(String serverUrl, String j2eeServer) throws PyExecEngineException {
    if (serverUrl == null || serverUrl.trim().length() == 0) throw new PyExecEngineException("No server URL for the Python engine");
    return new PyExecEngineConnection(serverUrl);
  }
}
