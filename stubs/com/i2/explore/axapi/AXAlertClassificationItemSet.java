/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertClassificationItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertClassificationItemSet {
  // The alert classifications found, a batch at a time.
  private final AXPage page;

  AXAlertClassificationItemSet(List classifications, int batchSize) { page = new AXPage(classifications, batchSize); }

  public int getNumberOfRows() { return page.rows(); }
  public AXAlertClassification getAlertClassificationItem(int row) { return (AXAlertClassification) page.get(row); }
  /** Moves to the next batch: its size, 0 at the end. */
  public int getNextPage() throws XDException { return page.next(); }
}
