/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefItemSet {
  // The alert definitions found, a batch at a time.
  private final AXPage page;

  AXAlertDefItemSet(List alerts, int batchSize) { page = new AXPage(alerts, batchSize); }

  /** The definitions found, all of them. */
  List all() { return page.all(); }

  public int getNumberOfRows() { return page.rows(); }
  public AXAlertDefItem getAlertDefItem(int row) { return (AXAlertDefItem) page.get(row); }
  public int getTotalItemCount() throws XDException { return page.total(); }
  public int getRelativeStartingItemIndex() throws XDException { return page.start(); }
  public int getNextPage() throws XDException { return page.next(); }
  public Vector getPreviousPage() throws XDException { return page.previous(); }
  public int getPageStartingAtItem(int index) throws XDException { return page.startingAt(index); }
}
