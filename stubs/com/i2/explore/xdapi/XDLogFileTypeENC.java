/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLogFileTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public final class XDLogFileTypeENC {
  private final String name;
  private XDLogFileTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDLogFileTypeENC ACCESS = new XDLogFileTypeENC("ACCESS");
  public static final XDLogFileTypeENC DEBUG = new XDLogFileTypeENC("DEBUG");
  public static final XDLogFileTypeENC ERROR = new XDLogFileTypeENC("ERROR");
}
