/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDJDBCDriverTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public final class XDJDBCDriverTypeENC {
  private final String name;
  private XDJDBCDriverTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDJDBCDriverTypeENC ORACLE = new XDJDBCDriverTypeENC("ORACLE");
  public static final XDJDBCDriverTypeENC WEBLOGIC = new XDJDBCDriverTypeENC("WEBLOGIC");
}
