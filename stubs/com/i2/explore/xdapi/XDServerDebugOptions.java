/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerDebugOptions, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDServerDebugOptions {
  public XDServerDebugOptions() { throw new UnsupportedOperationException(); }
  public boolean getAccessFlag() { throw new UnsupportedOperationException(); }
  public boolean getBridgeFlag() { throw new UnsupportedOperationException(); }
  public boolean getConsoleFlag() { throw new UnsupportedOperationException(); }
  public boolean getCustomFunctionsFlag() { throw new UnsupportedOperationException(); }
  public boolean getDatabaseOperationFlag() { throw new UnsupportedOperationException(); }
  public boolean getEditOperationFlag() { throw new UnsupportedOperationException(); }
  public boolean getEntityFlag() { throw new UnsupportedOperationException(); }
  public boolean getErrorFlag() { throw new UnsupportedOperationException(); }
  public boolean getPoolFlag() { throw new UnsupportedOperationException(); }
  public boolean getSQLFlag() { throw new UnsupportedOperationException(); }
  public boolean getUserLoginFlag() { throw new UnsupportedOperationException(); }
  public void setAccessFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setBridgeFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setConsoleFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setCustomFunctionsFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setDataBaseOperationFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setEditOperationFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setEntityFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setErrorFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setPoolFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setSQLFlag(boolean a0) { throw new UnsupportedOperationException(); }
  public void setUserLoginFlag(boolean a0) { throw new UnsupportedOperationException(); }
}
