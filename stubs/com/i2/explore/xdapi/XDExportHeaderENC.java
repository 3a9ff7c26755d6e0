/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDExportHeaderENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDExportHeaderENC {
  private final String name;
  private XDExportHeaderENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDExportHeaderENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDExportHeaderENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDExportHeaderENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDExportHeaderENC ASPECT = new XDExportHeaderENC("ASPECT");
  public static final XDExportHeaderENC CSV = new XDExportHeaderENC("CSV");
  public static final XDExportHeaderENC NONE = new XDExportHeaderENC("NONE");
  public static final XDExportHeaderENC ODBC = new XDExportHeaderENC("ODBC");
}
