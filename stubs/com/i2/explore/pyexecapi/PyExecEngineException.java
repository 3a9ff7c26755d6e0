/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.pyexecapi.PyExecEngineException, written from this project's callers only.
 */
package com.i2.explore.pyexecapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class PyExecEngineException extends Exception {
  public PyExecEngineException(String message) { super(message); }
}
