/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefItemSet {
  public AXAlertDefItem getAlertDefItem(int a0) { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
  public int getPageStartingAtItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getRelativeStartingItemIndex() throws XDException { throw new UnsupportedOperationException(); }
  public int getTotalItemCount() throws XDException { throw new UnsupportedOperationException(); }
}
