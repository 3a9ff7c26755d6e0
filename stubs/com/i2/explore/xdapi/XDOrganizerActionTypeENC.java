/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOrganizerActionTypeENC, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public final class XDOrganizerActionTypeENC {
  private final String name;
  private XDOrganizerActionTypeENC(String name) { this.name = name; }
  public String toString() { return name; }
  /** The constant of this name, or null. */
  static XDOrganizerActionTypeENC valueOf(String name) {
    for (java.lang.reflect.Field f : XDOrganizerActionTypeENC.class.getFields())
      if (f.getName().equals(name)) try { return (XDOrganizerActionTypeENC) f.get(null); } catch (IllegalAccessException e) { }
    return null;
  }
  public static final XDOrganizerActionTypeENC CA_ATTACHMENTS = new XDOrganizerActionTypeENC("CA_ATTACHMENTS");
  public static final XDOrganizerActionTypeENC CA_BROWSER = new XDOrganizerActionTypeENC("CA_BROWSER");
  public static final XDOrganizerActionTypeENC CA_EDIT = new XDOrganizerActionTypeENC("CA_EDIT");
  public static final XDOrganizerActionTypeENC CA_GROUP_EDIT = new XDOrganizerActionTypeENC("CA_GROUP_EDIT");
  public static final XDOrganizerActionTypeENC CA_NOTES = new XDOrganizerActionTypeENC("CA_NOTES");
  public static final XDOrganizerActionTypeENC IA_ATTACHMENTS = new XDOrganizerActionTypeENC("IA_ATTACHMENTS");
  public static final XDOrganizerActionTypeENC IA_COMPARISON = new XDOrganizerActionTypeENC("IA_COMPARISON");
  public static final XDOrganizerActionTypeENC IA_EDIT = new XDOrganizerActionTypeENC("IA_EDIT");
  public static final XDOrganizerActionTypeENC IA_EDIT_DUPLICATE = new XDOrganizerActionTypeENC("IA_EDIT_DUPLICATE");
  public static final XDOrganizerActionTypeENC IA_GROUP_EDIT = new XDOrganizerActionTypeENC("IA_GROUP_EDIT");
  public static final XDOrganizerActionTypeENC IA_NOTES = new XDOrganizerActionTypeENC("IA_NOTES");
  public static final XDOrganizerActionTypeENC IA_PROPERTIES = new XDOrganizerActionTypeENC("IA_PROPERTIES");
  public static final XDOrganizerActionTypeENC IA_VIEWER = new XDOrganizerActionTypeENC("IA_VIEWER");
  public static final XDOrganizerActionTypeENC OA_EDIT = new XDOrganizerActionTypeENC("OA_EDIT");
  public static final XDOrganizerActionTypeENC OA_EXPORT = new XDOrganizerActionTypeENC("OA_EXPORT");
  public static final XDOrganizerActionTypeENC OA_HTML = new XDOrganizerActionTypeENC("OA_HTML");
  public static final XDOrganizerActionTypeENC OA_NS_RESULTS = new XDOrganizerActionTypeENC("OA_NS_RESULTS");
  public static final XDOrganizerActionTypeENC OA_RUN_TOOL = new XDOrganizerActionTypeENC("OA_RUN_TOOL");
  public static final XDOrganizerActionTypeENC OA_RUN_XNET_SCRIPT = new XDOrganizerActionTypeENC("OA_RUN_XNET_SCRIPT");
  public static final XDOrganizerActionTypeENC OA_SETUP_SEARCH = new XDOrganizerActionTypeENC("OA_SETUP_SEARCH");
  public static final XDOrganizerActionTypeENC OA_SR = new XDOrganizerActionTypeENC("OA_SR");
  public static final XDOrganizerActionTypeENC OA_SR_EXPORT = new XDOrganizerActionTypeENC("OA_SR_EXPORT");
  public static final XDOrganizerActionTypeENC OA_SR_GROUP_EDIT = new XDOrganizerActionTypeENC("OA_SR_GROUP_EDIT");
  public static final XDOrganizerActionTypeENC OA_SR_RUN_TOOL = new XDOrganizerActionTypeENC("OA_SR_RUN_TOOL");
}
