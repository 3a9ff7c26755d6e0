/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLogFileTypeENC, written from this project's callers only.
 * The server's three logs; each reads as its title ("Access Log", ...), which the callers compare.
 */
package com.i2.explore.xdapi;

public final class XDLogFileTypeENC {
  private final String name;
  private XDLogFileTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDLogFileTypeENC ACCESS = new XDLogFileTypeENC("Access Log");
  public static final XDLogFileTypeENC DEBUG = new XDLogFileTypeENC("Debug Log");
  public static final XDLogFileTypeENC ERROR = new XDLogFileTypeENC("Error Log");
}
