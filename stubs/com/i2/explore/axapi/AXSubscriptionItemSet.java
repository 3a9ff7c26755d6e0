/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionItemSet {
  public AXSubscriptionItem getItem(int a0) { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
}
