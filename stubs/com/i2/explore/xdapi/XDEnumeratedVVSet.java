/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDEnumeratedVVSet, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDEnumeratedVVSet {
  public int executeQuery() throws XDException { throw new UnsupportedOperationException(); }
  public int getBatchSize() throws XDException { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() throws XDException { throw new UnsupportedOperationException(); }
  public int getPageStartingAtItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getRelativeStartingItemIndex() throws XDException { throw new UnsupportedOperationException(); }
  public int getTotalItemCount() throws XDException { throw new UnsupportedOperationException(); }
  public String getVVDescription(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty getVVDescriptionXDFormProperty() throws XDException { throw new UnsupportedOperationException(); }
  public XDVVQueryTypeENC getVVQueryType() throws XDException { throw new UnsupportedOperationException(); }
  public String getValue(int a0) { throw new UnsupportedOperationException(); }
  public XDFormProperty getValueXDFormProperty() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public XDItem getXDItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setBatchSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setColumnXDUOM(XDFormProperty a0, XDUOM a1) throws XDException { throw new UnsupportedOperationException(); }
}
