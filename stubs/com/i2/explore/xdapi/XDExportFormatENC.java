/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDExportFormatENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDExportFormatENC {
  private final String name;
  private XDExportFormatENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDExportFormatENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDExportFormatENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDExportFormatENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDExportFormatENC ASCII = new XDExportFormatENC("ASCII");
  public static final XDExportFormatENC CSV = new XDExportFormatENC("CSV");
  public static final XDExportFormatENC DBLOAD = new XDExportFormatENC("DBLOAD");
  public static final XDExportFormatENC ODBC = new XDExportFormatENC("ODBC");
  public static final XDExportFormatENC XML = new XDExportFormatENC("XML");
}
