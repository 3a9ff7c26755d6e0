/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOperationInfo,
 * written from this project's callers only. What an organizer operation works with: its
 * command lines (of a tool), forms and pattern, kept with the operation in the store.
 */
package com.i2.explore.xdapi;

public class XDOperationInfo {
  final XDOrganizerItem item;
  private final XDCommandInfo windows, unix;

  /** The operation of an organizer item. */
  XDOperationInfo(XDOrganizerItem item) {
    this.item = item;
    windows = new XDCommandInfo(item.windowsCommand, item.resultsFile);
    unix = new XDCommandInfo(item.unixCommand, item.resultsFile);
  }

  /** The operation's edit form as the pages name forms (by label), or null. */
  public String getEditFormName() throws XDException { return label(getEditXDFormDescriptor(), item.editForm); }
  /** The descriptor of the operation's edit form, or null. */
  public XDFormDescriptor getEditXDFormDescriptor() throws XDException { return descriptor(item.editForm, XDFormTypeENC.EDIT); }
  /** The class of the operation's forms, or null. */
  public XDClass getFormXDClass() throws XDException { return item.formClsId == 0 ? null : item.conn.wrap(item.conn.store.classById(item.formClsId)); }
  /** The operation's search form as the pages name forms (by label), or null. */
  public String getSearchFormName() throws XDException { return label(getSearchXDFormDescriptor(), item.searchForm); }
  /** The pattern (named criteria) the operation searches with, or null. */
  public String getSearchPatternName() throws XDException { return item.searchPattern; }
  /** The descriptor of the operation's search form, or null. */
  public XDFormDescriptor getSearchXDFormDescriptor() throws XDException { return descriptor(item.searchForm, XDFormTypeENC.RESULT); }
  /** The operation's search pattern as a pattern of its search form, or null. */
  public XDPatternDescriptor getSearchXDPatternDescriptor() throws XDException {
    XDFormDescriptor fd = getSearchXDFormDescriptor();
    if (fd == null || item.searchPattern == null) return null;
    XDClass cls = item.conn.wrap(fd.base);
    return new XDPatternDescriptor(item.searchPattern, item.searchPattern, XDPatternTypeENC.SEARCHRESULT, Forms.form(cls, fd, false));
  }

  /** The label of the form, else the name the operation gives. */
  private static String label(XDFormDescriptor fd, String name) { return fd != null ? fd.label : name; }

  /** The form of that name (of the forms' class, when the operation names one) of the class the operation refers to, or null. */
  private XDFormDescriptor descriptor(String formName, XDFormTypeENC type) throws XDException {
    if (formName == null) return null;
    XDClass cls = item.getReferencedXDClass();
    if (cls == null) cls = getFormXDClass();
    if (cls == null) return null;
    XDFormDescriptor[] fds = Forms.descriptors(cls, type);
    for (int i = 0; i < fds.length; i++)
      if (fds[i].name.equals(formName) && (item.formClsId == 0 || fds[i].owner.id == item.formClsId)) return fds[i];
    return null;
  }
  public XDCommandInfo getUnixXDCommandInfo() throws XDException { return unix; }
  public XDCommandInfo getWindowsXDCommandInfo() throws XDException { return windows; }
  /** The export settings the store keeps with the operation, or null. */
  public XDExportInfo getXDExportInfo() throws XDException { return Organizer.exportInfo(item); }
}
