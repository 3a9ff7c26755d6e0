/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOperationInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDOperationInfo {
  public String getEditFormName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getEditXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getFormXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchFormName() throws XDException { throw new UnsupportedOperationException(); }
  public String getSearchPatternName() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor getSearchXDFormDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor getSearchXDPatternDescriptor() throws XDException { throw new UnsupportedOperationException(); }
  public XDCommandInfo getUnixXDCommandInfo() throws XDException { throw new UnsupportedOperationException(); }
  public XDCommandInfo getWindowsXDCommandInfo() throws XDException { throw new UnsupportedOperationException(); }
  public XDExportInfo getXDExportInfo() throws XDException { throw new UnsupportedOperationException(); }
}
