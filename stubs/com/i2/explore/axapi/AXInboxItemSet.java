/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItemSet {
  // Inbox entries found, a batch at a time; sorted by status, priority or time (no direction: back
  // to the order found, newest first).
  private final AXPage page;
  private final List found;

  AXInboxItemSet(List entries, int batchSize) {
    found = new ArrayList(entries);
    page = new AXPage(entries, batchSize);
  }

  public int getNumberOfRows() throws XDException { return page.rows(); }
  public AXInboxItem getInboxItem(int row) throws XDException { return (AXInboxItem) page.get(row); }
  public int getTotalItemCount() throws XDException { return page.total(); }
  public int getRelativeStartingItemIndex() throws XDException { return page.start(); }
  public int getNextPage() throws XDException { return page.next(); }
  public Vector getPreviousPage() throws XDException { return page.previous(); }
  public int getPageStartingAtItem(int index) throws XDException { return page.startingAt(index); }

  public void sortByStatus(AXSortDirectionENC direction) throws XDException { sort(STATUS, direction); }
  public void sortByPriority(AXSortDirectionENC direction) throws XDException { sort(PRIORITY, direction); }
  public void sortByTimeStamp(AXSortDirectionENC direction) throws XDException { sort(TIME, direction); }

  private static final int STATUS = 0, PRIORITY = 1, TIME = 2;

  private void sort(final int column, final AXSortDirectionENC direction) {
    page.sort(new Comparator() {
      public int compare(Object a, Object b) {
        if (direction == null) return found.indexOf(a) - found.indexOf(b);
        int c = key(column, (AXInboxItem) a).compareTo(key(column, (AXInboxItem) b));
        if (c == 0) c = found.indexOf(a) - found.indexOf(b);
        else if (direction == AXSortDirectionENC.DESCENDING) c = -c;
        return c;
      }
    });
  }

  /** What an entry is sorted by: the status's or the priority's name, or the time. */
  private static Comparable key(int column, AXInboxItem e) {
    try {
      if (column == STATUS) return String.valueOf(e.getStatus());
      if (column == PRIORITY) return String.valueOf(e.getPriority());
      return e.getTime() == null ? new java.util.Date(0) : e.getTime();
    } catch (XDException x) {
      throw AXStore.unchecked(x);
    }
  }
}
