/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditFailureModeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDEditFailureModeENC {
  private final String name;
  private XDEditFailureModeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDEditFailureModeENC ABORT = new XDEditFailureModeENC("ABORT");
  public static final XDEditFailureModeENC CONTINUE = new XDEditFailureModeENC("CONTINUE");
}
