/*
 * Part of the stand-in for the i2 Explore catalog server's alerts server, not of its client API:
 * the rows a query of the alerts server found, shown a batch at a time (the item sets' paging).
 */
package com.i2.explore.axapi;

import java.util.List;
import java.util.Vector;

final class AXPage {
  private final List all;
  private final int batch;
  private int start;

  /** The rows, in batches of that size (every row at once when it is not above 0). */
  AXPage(List all, int batch) {
    this.all = all;
    this.batch = batch;
  }

  /** The number of rows in the current batch. */
  int rows() {
    return batch <= 0 ? all.size() : Math.max(0, Math.min(batch, all.size() - start));
  }

  Object get(int row) {
    if (row < 0 || row >= rows()) throw new IndexOutOfBoundsException("No row " + row + " in a batch of " + rows());
    return all.get(start + row);
  }

  int start() {
    return start;
  }

  /** Every row found, in every batch. */
  List all() {
    return all;
  }

  int total() {
    return all.size();
  }

  /** Puts the rows in that order (the current batch's start stays). */
  void sort(java.util.Comparator order) {
    java.util.Collections.sort(all, order);
  }

  /** Moves to the next batch; its size, or 0 at the end (where the current batch stays). */
  int next() {
    if (batch <= 0 || start + batch >= all.size()) return 0;
    start += batch;
    return rows();
  }

  /** Moves to the previous batch; its rows. */
  Vector previous() {
    if (batch > 0 && start > 0) start = Math.max(0, start - batch);
    return current();
  }

  /** Moves to the batch starting at the row of that index; its size. */
  int startingAt(int index) {
    if (index < 0 || index >= all.size()) return 0;
    start = index;
    return rows();
  }

  Vector current() {
    Vector rows = new Vector();
    for (int i = 0; i < rows(); i++) rows.addElement(get(i));
    return rows;
  }
}
