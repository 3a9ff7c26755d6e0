/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerDebugOptions,
 * written from this project's callers only. The server's debug flags: what its logs record
 * (each kept as a server property, FLAGS).
 */
package com.i2.explore.xdapi;

import java.util.Properties;

public class XDServerDebugOptions {
  /** The server properties of the flags, in the order of the indexes below. */
  private static final String[] FLAGS = { "ACCESS", "BRIDGE", "CONSOLE", "CFS", "DB", "EDIT", "ENTITY", "ERROR", "POOL", "SQL", "USERLOGIN" };
  private static final int ACCESS = 0, BRIDGE = 1, CONSOLE = 2, CFS = 3, DB = 4, EDIT = 5, ENTITY = 6, ERROR = 7, POOL = 8, SQL = 9, USERLOGIN = 10;
  private final boolean[] on;

  /** All flags off. */
  public XDServerDebugOptions() {
    on = new boolean[FLAGS.length];
  }

  /** The flags as the server properties hold them. */
  XDServerDebugOptions(Properties properties) {
    this();
    for (int i = 0; i < FLAGS.length; i++) on[i] = "true".equalsIgnoreCase(properties.getProperty(FLAGS[i]));
  }

  /** The flags as server properties. */
  Properties properties() {
    Properties p = new Properties();
    for (int i = 0; i < FLAGS.length; i++) p.setProperty(FLAGS[i], String.valueOf(on[i]));
    return p;
  }

  public boolean getAccessFlag() { return on[ACCESS]; }
  public void setAccessFlag(boolean b) { on[ACCESS] = b; }
  public boolean getBridgeFlag() { return on[BRIDGE]; }
  public void setBridgeFlag(boolean b) { on[BRIDGE] = b; }
  public boolean getConsoleFlag() { return on[CONSOLE]; }
  public void setConsoleFlag(boolean b) { on[CONSOLE] = b; }
  public boolean getCustomFunctionsFlag() { return on[CFS]; }
  public void setCustomFunctionsFlag(boolean b) { on[CFS] = b; }
  public boolean getDatabaseOperationFlag() { return on[DB]; }
  public void setDataBaseOperationFlag(boolean b) { on[DB] = b; }
  public boolean getEditOperationFlag() { return on[EDIT]; }
  public void setEditOperationFlag(boolean b) { on[EDIT] = b; }
  public boolean getEntityFlag() { return on[ENTITY]; }
  public void setEntityFlag(boolean b) { on[ENTITY] = b; }
  public boolean getErrorFlag() { return on[ERROR]; }
  public void setErrorFlag(boolean b) { on[ERROR] = b; }
  public boolean getPoolFlag() { return on[POOL]; }
  public void setPoolFlag(boolean b) { on[POOL] = b; }
  public boolean getSQLFlag() { return on[SQL]; }
  public void setSQLFlag(boolean b) { on[SQL] = b; }
  public boolean getUserLoginFlag() { return on[USERLOGIN]; }
  public void setUserLoginFlag(boolean b) { on[USERLOGIN] = b; }
}
