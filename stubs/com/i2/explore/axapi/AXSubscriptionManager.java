/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionManager {
  public AXSubscriptionItem createAXSubscription(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXSubscriptionItem createAXSubscriptionByGroupName(String a0, String a1, boolean a2) { throw new UnsupportedOperationException(); }
  public AXSubscriptionItem createAXSubscriptionByUserName(String a0, String a1, boolean a2) { throw new UnsupportedOperationException(); }
  public AXAlertDefItemSet getProcessedSubscribableAlerts(AXAlertDefItemSet a0) { throw new UnsupportedOperationException(); }
  public AXAlertDefItemSet getSubscribedAlerts(boolean a0) { throw new UnsupportedOperationException(); }
  public AXAlertDefItemSet getSubscribedAlertsForGroups(boolean a0) { throw new UnsupportedOperationException(); }
  public Vector getSubscribedUserGroups(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getSubscribedUsers(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXSubscriptionItem getSubscription(AXAlertDefItem a0) { throw new UnsupportedOperationException(); }
  public AXSubscriptionItem getSubscription(String a0) { throw new UnsupportedOperationException(); }
  public AXSubscriptionItemSet getSubscriptionsByAlertName(String a0) { throw new UnsupportedOperationException(); }
}
