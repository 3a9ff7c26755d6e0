/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClassSet,
 * written from this project's callers only. A list of classes read a page (batch) at a
 * time: getNextPage/getPreviousPage move the page, getXDClass(i) is the i-th class of it.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDClassSet {
  private final List classes;
  private int batchSize;
  private int start = -1;

  XDClassSet(List classes, int batchSize) {
    this.classes = classes;
    this.batchSize = batchSize;
  }

  public int getBatchSize() { return batchSize; }
  public void setBatchSize(int size) { batchSize = size; }

  /** The number of classes on the current page (none before the first page is read). */
  public int getNumberOfRows() {
    return start < 0 ? 0 : Math.min(batchSize, classes.size() - start);
  }

  /** Reads the first page, or the one after the current page when there is one; returns its number of classes. */
  public int getNextPage() throws XDException {
    if (start < 0) start = 0;
    else if (start + batchSize < classes.size()) start += batchSize;
    return getNumberOfRows();
  }

  /** Goes back a page (stays on the first); returns the classes of the page. */
  public Vector getPreviousPage() throws XDException {
    start = Math.max(0, start - batchSize);
    Vector page = new Vector();
    for (int i = 0; i < getNumberOfRows(); i++) page.add(classes.get(start + i));
    return page;
  }

  /** The i-th class of the current page. */
  public XDClass getXDClass(int i) throws XDException {
    if (i < 0 || i >= getNumberOfRows()) throw new XDException("No class at " + i + " on this page");
    return (XDClass) classes.get(start + i);
  }
}
