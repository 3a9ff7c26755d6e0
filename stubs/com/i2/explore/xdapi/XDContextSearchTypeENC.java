/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDContextSearchTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDContextSearchTypeENC {
  private final String name;
  private XDContextSearchTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  public static final XDContextSearchTypeENC ABOUT = new XDContextSearchTypeENC("ABOUT");
  public static final XDContextSearchTypeENC BASIC = new XDContextSearchTypeENC("BASIC");
  public static final XDContextSearchTypeENC FUZZY = new XDContextSearchTypeENC("FUZZY");
  public static final XDContextSearchTypeENC SOUNDEX = new XDContextSearchTypeENC("SOUNDEX");
  public static final XDContextSearchTypeENC STEM = new XDContextSearchTypeENC("STEM");
}
