/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAttachmentStatusENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDAttachmentStatusENC {
  private final String name;
  private XDAttachmentStatusENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDAttachmentStatusENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDAttachmentStatusENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDAttachmentStatusENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDAttachmentStatusENC CHECKEDIN = new XDAttachmentStatusENC("CHECKEDIN");
  public static final XDAttachmentStatusENC CHECKEDOUT = new XDAttachmentStatusENC("CHECKEDOUT");
  public static final XDAttachmentStatusENC NULL = new XDAttachmentStatusENC("NULL");
}
