/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditOperationENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDEditOperationENC {
  private final String name;
  private XDEditOperationENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDEditOperationENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDEditOperationENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDEditOperationENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDEditOperationENC DELETE = new XDEditOperationENC("DELETE");
  public static final XDEditOperationENC INSERT = new XDEditOperationENC("INSERT");
  public static final XDEditOperationENC INSERTORMODIFY = new XDEditOperationENC("INSERTORMODIFY");
  public static final XDEditOperationENC MODIFY = new XDEditOperationENC("MODIFY");
  public static final XDEditOperationENC MOVE = new XDEditOperationENC("MOVE");
  public static final XDEditOperationENC NOOP = new XDEditOperationENC("NOOP");
}
