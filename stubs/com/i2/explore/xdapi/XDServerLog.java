/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerLog, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDServerLog {
  public void clearLogFile() throws XDException { throw new UnsupportedOperationException(); }
  public Object getCurrentFilterDate() throws XDException { throw new UnsupportedOperationException(); }
  public int getCurrentPageNumber() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getFirstPage() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getLastPage() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getPageCount() throws XDException { throw new UnsupportedOperationException(); }
  public int getPageSize() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public XDLogFileTypeENC getXDLogFileTypeENC() throws XDException { throw new UnsupportedOperationException(); }
  public void resetFilterParameters(XDLogFileTypeENC a0, int a1, Date a2) throws XDException { throw new UnsupportedOperationException(); }
  public void setPageSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
}
