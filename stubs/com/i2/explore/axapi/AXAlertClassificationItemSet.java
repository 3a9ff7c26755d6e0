/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertClassificationItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertClassificationItemSet {
  public AXAlertClassification getAlertClassificationItem(int a0) { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
}
