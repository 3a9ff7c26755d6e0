/*
 * Stand-in for the X2 engine host: com.i2.x2.util.X2Util, written from this project's callers only.
 */
package com.i2.x2.util;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.x2.context.ExecutionContext;

public class X2Util {
  public static class LoggerType {
    public LoggerType() { }
    public boolean isDebugEnabled(Class a0) { throw new UnsupportedOperationException(); }
    public boolean isErrorEnabled(Class a0) { throw new UnsupportedOperationException(); }
    public void debug(Class a0, String a1) { throw new UnsupportedOperationException(); }
    public void error(Class a0, String a1, Throwable a2) { throw new UnsupportedOperationException(); }
  }
  public static final X2Util.LoggerType Logger = null;
}
