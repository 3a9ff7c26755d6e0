/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEditStatusENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDEditStatusENC {
  private final String name;
  private XDEditStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDEditStatusENC CANCELLED = new XDEditStatusENC("CANCELLED");
  public static final XDEditStatusENC DELETED = new XDEditStatusENC("DELETED");
  public static final XDEditStatusENC FAILED = new XDEditStatusENC("FAILED");
  public static final XDEditStatusENC INSERTED = new XDEditStatusENC("INSERTED");
  public static final XDEditStatusENC MODIFIED = new XDEditStatusENC("MODIFIED");
  /** no edit done yet */
  public static final XDEditStatusENC NONE = new XDEditStatusENC("NONE");
}
