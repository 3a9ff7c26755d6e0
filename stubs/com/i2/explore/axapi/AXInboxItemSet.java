/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItemSet {
  public AXInboxItem getInboxItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() throws XDException { throw new UnsupportedOperationException(); }
  public int getPageStartingAtItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getRelativeStartingItemIndex() throws XDException { throw new UnsupportedOperationException(); }
  public int getTotalItemCount() throws XDException { throw new UnsupportedOperationException(); }
  public void sortByPriority(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void sortByStatus(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void sortByTimeStamp(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
}
