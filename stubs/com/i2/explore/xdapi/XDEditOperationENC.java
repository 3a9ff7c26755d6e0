/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditOperationENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDEditOperationENC {
  private final String name;
  private XDEditOperationENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDEditOperationENC DELETE = new XDEditOperationENC("DELETE");
  public static final XDEditOperationENC INSERT = new XDEditOperationENC("INSERT");
  public static final XDEditOperationENC INSERTORMODIFY = new XDEditOperationENC("INSERTORMODIFY");
  public static final XDEditOperationENC MODIFY = new XDEditOperationENC("MODIFY");
  public static final XDEditOperationENC MOVE = new XDEditOperationENC("MOVE");
  public static final XDEditOperationENC NOOP = new XDEditOperationENC("NOOP");
}
