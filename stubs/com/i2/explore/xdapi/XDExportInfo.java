/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDExportInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDExportInfo {
  public String getFieldDelimiter() throws XDException { throw new UnsupportedOperationException(); }
  public XDFieldDelimiterPlacementENC getFieldDelimiterPlacement() throws XDException { throw new UnsupportedOperationException(); }
  public XDExportFormatENC getFormat() throws XDException { throw new UnsupportedOperationException(); }
  public XDExportHeaderENC getHeaderType() throws XDException { throw new UnsupportedOperationException(); }
  public XDRecordDelimiterENC getRecordDelimiter() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isExportObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isGenerateResultsFile() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRemoveLeadingBlanks() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRemoveTrailingBlanks() throws XDException { throw new UnsupportedOperationException(); }
}
