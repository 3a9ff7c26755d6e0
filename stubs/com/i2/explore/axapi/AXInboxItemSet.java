/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItemSet {
  public void sortByPriority(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void sortByStatus(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void sortByTimeStamp(AXSortDirectionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  // Inbox entries found, a batch at a time.
  private final AXPage page;

  AXInboxItemSet(List entries, int batchSize) { page = new AXPage(entries, batchSize); }

  public int getNumberOfRows() throws XDException { return page.rows(); }
  public AXInboxItem getInboxItem(int row) throws XDException { return (AXInboxItem) page.get(row); }
  public int getTotalItemCount() throws XDException { return page.total(); }
  public int getRelativeStartingItemIndex() throws XDException { return page.start(); }
  public int getNextPage() throws XDException { return page.next(); }
  public Vector getPreviousPage() throws XDException { return page.previous(); }
  public int getPageStartingAtItem(int index) throws XDException { return page.startingAt(index); }
}
