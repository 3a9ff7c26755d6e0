/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClassSet, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDClassSet {
  public int getBatchSize() throws XDException { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getXDClass(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setBatchSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
}
