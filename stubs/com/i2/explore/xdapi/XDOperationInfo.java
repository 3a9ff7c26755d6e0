/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOperationInfo,
 * written from this project's callers only. What an organizer operation works with: its
 * command lines (of a tool), forms and pattern, kept with the operation in the store.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDOperationInfo {
  final XDOrganizerItem item;
  private XDExportInfo exportInfo;
  private XDCommandInfo windows, unix;

  /** The operation of an organizer item. */
  XDOperationInfo(XDOrganizerItem item) {
    this.item = item;
    windows = new XDCommandInfo(item.windowsCommand, null);
    unix = new XDCommandInfo(item.unixCommand, null);
  }

  /** An export operation: its settings and the command infos giving its results file (null ones for none). */
  XDOperationInfo(XDExportInfo exportInfo, XDCommandInfo windows, XDCommandInfo unix) {
    this.item = null;
    this.exportInfo = exportInfo;
    this.windows = windows;
    this.unix = unix;
  }

  public String getEditFormName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getEditXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getFormXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchFormName() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchPatternName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getSearchXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor getSearchXDPatternDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDCommandInfo getUnixXDCommandInfo() throws XDException { return unix != null ? unix : new XDCommandInfo(null, null); }
  public XDCommandInfo getWindowsXDCommandInfo() throws XDException { return windows != null ? windows : new XDCommandInfo(null, null); }
  /** The export settings of the operation. */
  public XDExportInfo getXDExportInfo() throws XDException { return exportInfo; }
}
