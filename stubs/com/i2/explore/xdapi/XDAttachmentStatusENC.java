/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAttachmentStatusENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDAttachmentStatusENC {
  private final String name;
  private XDAttachmentStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDAttachmentStatusENC CHECKEDIN = new XDAttachmentStatusENC("CHECKEDIN");
  public static final XDAttachmentStatusENC CHECKEDOUT = new XDAttachmentStatusENC("CHECKEDOUT");
  public static final XDAttachmentStatusENC NULL = new XDAttachmentStatusENC("NULL");
}
