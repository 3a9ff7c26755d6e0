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

  XDOperationInfo(XDOrganizerItem item) { this.item = item; }

  public XDCommandInfo getWindowsXDCommandInfo() { return new XDCommandInfo(item.windowsCommand); }
  public XDCommandInfo getUnixXDCommandInfo() { return new XDCommandInfo(item.unixCommand); }

  public String getEditFormName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getEditXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getFormXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchFormName() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchPatternName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getSearchXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor getSearchXDPatternDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDExportInfo getXDExportInfo() throws XDException { throw new UnsupportedOperationException(); }
}
