/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDStatementItemSet, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDStatementItemSet {
  public void executeQuery() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
  public String getStringValue(int a0, int a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setBatchSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
}
