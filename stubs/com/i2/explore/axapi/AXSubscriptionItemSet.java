/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionItemSet, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionItemSet {
  // Subscriptions found.
  private final List subscriptions;

  AXSubscriptionItemSet(List subscriptions) { this.subscriptions = subscriptions; }

  public int getNumberOfRows() { return subscriptions.size(); }
  public AXSubscriptionItem getItem(int row) { return (AXSubscriptionItem) subscriptions.get(row); }
}
